package com.dorsarix.app.marketplace.ozon.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonCargoMenuFragment.
 */
public interface OzonCargoMenuFragment_GeneratedInjector {
  void injectOzonCargoMenuFragment(OzonCargoMenuFragment ozonCargoMenuFragment);
}
