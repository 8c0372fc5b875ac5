/*
 * Declares the injection hook for PrivacyConsentFragment instances.
 */
package com.dorsarix.app.ui;

public interface PrivacyConsentFragment_GeneratedInjector {
  void injectPrivacyConsentFragment(PrivacyConsentFragment privacyConsentFragment);
}
