/*
 * Declares the hook a component implements to fill SettingsMenuFragment's injected fields.
 */
package com.dorsarix.app.ui;

public interface SettingsMenuFragment_GeneratedInjector {
  void injectSettingsMenuFragment(SettingsMenuFragment settingsMenuFragment);
}
