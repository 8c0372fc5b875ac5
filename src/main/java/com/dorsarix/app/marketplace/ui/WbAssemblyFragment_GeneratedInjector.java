/*
 * Declares the one method a Hilt component uses to inject WbAssemblyFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface WbAssemblyFragment_GeneratedInjector {
  void injectWbAssemblyFragment(WbAssemblyFragment wbAssemblyFragment);
}
