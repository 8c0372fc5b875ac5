package com.dorsarix.app.marketplace.ozon.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonCargoInfoFragment.
 */
public interface OzonCargoInfoFragment_GeneratedInjector {
  void injectOzonCargoInfoFragment(OzonCargoInfoFragment ozonCargoInfoFragment);
}
