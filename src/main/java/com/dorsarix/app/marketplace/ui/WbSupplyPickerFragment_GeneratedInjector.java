/*
 * Declares the one method a Hilt component uses to inject WbSupplyPickerFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface WbSupplyPickerFragment_GeneratedInjector {
  void injectWbSupplyPickerFragment(WbSupplyPickerFragment wbSupplyPickerFragment);
}
