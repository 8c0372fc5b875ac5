package com.dorsarix.app.marketplace.ozon.fbs.ui;

/**
 * Entry point that fills the injected fields of the given fragment.
 */
public interface OzonFbsBatchAssemblyFragment_GeneratedInjector {
  void injectOzonFbsBatchAssemblyFragment(
      OzonFbsBatchAssemblyFragment ozonFbsBatchAssemblyFragment);
}
