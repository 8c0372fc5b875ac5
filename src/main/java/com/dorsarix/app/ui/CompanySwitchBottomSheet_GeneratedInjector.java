/*
 * Declares the hook that injects fields into a CompanySwitchBottomSheet.
 */
package com.dorsarix.app.ui;

public interface CompanySwitchBottomSheet_GeneratedInjector {
  void injectCompanySwitchBottomSheet(CompanySwitchBottomSheet companySwitchBottomSheet);
}
