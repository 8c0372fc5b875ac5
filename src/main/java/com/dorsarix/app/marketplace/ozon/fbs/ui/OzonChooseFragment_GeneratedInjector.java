package com.dorsarix.app.marketplace.ozon.fbs.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonChooseFragment.
 */
public interface OzonChooseFragment_GeneratedInjector {
  void injectOzonChooseFragment(OzonChooseFragment ozonChooseFragment);
}
