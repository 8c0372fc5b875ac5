package com.dorsarix.app.marketplace.ozon.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonSuppliesFragment.
 */
public interface OzonSuppliesFragment_GeneratedInjector {
  void injectOzonSuppliesFragment(OzonSuppliesFragment ozonSuppliesFragment);
}
