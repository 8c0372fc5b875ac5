/*
 * Declares the injection hook for HomeFragment instances.
 */
package com.dorsarix.app.ui;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
