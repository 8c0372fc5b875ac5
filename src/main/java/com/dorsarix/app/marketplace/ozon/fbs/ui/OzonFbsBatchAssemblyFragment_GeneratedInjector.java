package com.dorsarix.app.marketplace.ozon.fbs.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonFbsBatchAssemblyFragment.
 */
public interface OzonFbsBatchAssemblyFragment_GeneratedInjector {
  void injectOzonFbsBatchAssemblyFragment(OzonFbsBatchAssemblyFragment ozonFbsBatchAssemblyFragment);
}
