/*
 * Declares the one method a Hilt component uses to inject WbSettingsFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface WbSettingsFragment_GeneratedInjector {
  void injectWbSettingsFragment(WbSettingsFragment wbSettingsFragment);
}
