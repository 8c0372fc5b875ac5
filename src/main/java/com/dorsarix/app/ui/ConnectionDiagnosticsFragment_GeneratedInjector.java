package com.dorsarix.app.ui;

/**
 * Entry point that fills the injected fields of a ConnectionDiagnosticsFragment.
 */
public interface ConnectionDiagnosticsFragment_GeneratedInjector {
  void injectConnectionDiagnosticsFragment(ConnectionDiagnosticsFragment connectionDiagnosticsFragment);
}
