/*
 * Declares the one method a Hilt component uses to inject WbOrderDetailFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface WbOrderDetailFragment_GeneratedInjector {
  void injectWbOrderDetailFragment(WbOrderDetailFragment wbOrderDetailFragment);
}
