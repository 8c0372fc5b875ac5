/*
 * Gives the Dagger component a method that injects an AssemblyScanFragment instance.
 */
package com.dorsarix.app.assembly.ui;

public interface AssemblyScanFragment_GeneratedInjector {
  void injectAssemblyScanFragment(AssemblyScanFragment assemblyScanFragment);
}
