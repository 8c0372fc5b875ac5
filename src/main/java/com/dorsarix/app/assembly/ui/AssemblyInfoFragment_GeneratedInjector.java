/*
 * Gives the Dagger component a method that injects an AssemblyInfoFragment instance.
 */
package com.dorsarix.app.assembly.ui;

public interface AssemblyInfoFragment_GeneratedInjector {
  void injectAssemblyInfoFragment(AssemblyInfoFragment assemblyInfoFragment);
}
