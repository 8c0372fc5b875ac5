package com.dorsarix.app.marketplace.ozon.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonCargoScanFragment.
 */
public interface OzonCargoScanFragment_GeneratedInjector {
  void injectOzonCargoScanFragment(OzonCargoScanFragment ozonCargoScanFragment);
}
