/*
 * Interface whose one method takes a MainActivity to inject its fields.
 */
package com.dorsarix.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
