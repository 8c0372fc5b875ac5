package com.dorsarix.app.marketplace.ozon.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonCargoSettingsFragment.
 */
public interface OzonCargoSettingsFragment_GeneratedInjector {
  void injectOzonCargoSettingsFragment(OzonCargoSettingsFragment ozonCargoSettingsFragment);
}
