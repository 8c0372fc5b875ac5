/*
 * Gives the Dagger component a method that injects an AssemblyMenuFragment instance.
 */
package com.dorsarix.app.assembly.ui;

public interface AssemblyMenuFragment_GeneratedInjector {
  void injectAssemblyMenuFragment(AssemblyMenuFragment assemblyMenuFragment);
}
