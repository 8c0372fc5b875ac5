/*
 * Declares the one method a Hilt component uses to inject WbBatchAssemblyFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface WbBatchAssemblyFragment_GeneratedInjector {
  void injectWbBatchAssemblyFragment(WbBatchAssemblyFragment wbBatchAssemblyFragment);
}
