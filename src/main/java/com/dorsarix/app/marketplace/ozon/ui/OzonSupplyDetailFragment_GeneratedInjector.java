package com.dorsarix.app.marketplace.ozon.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonSupplyDetailFragment.
 */
public interface OzonSupplyDetailFragment_GeneratedInjector {
  void injectOzonSupplyDetailFragment(OzonSupplyDetailFragment ozonSupplyDetailFragment);
}
