/*
 * Declares the hook a component implements to fill SplashFragment's injected fields.
 */
package com.dorsarix.app.ui;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
