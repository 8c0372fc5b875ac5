package com.dorsarix.app.ui;

/**
 * Entry point that fills the injected fields of a CompanySwitchFragment.
 */
public interface CompanySwitchFragment_GeneratedInjector {
  void injectCompanySwitchFragment(CompanySwitchFragment companySwitchFragment);
}
