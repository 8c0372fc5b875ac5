package com.dorsarix.app;

/**
 * Entry point that assigns the injected fields of DorsarixApplication.
 */
public interface DorsarixApplication_GeneratedInjector {
  void injectDorsarixApplication(DorsarixApplication dorsarixApplication);
}
