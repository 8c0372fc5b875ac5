package com.dorsarix.app.marketplace.ozon.fbs.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonFbsHubFragment.
 */
public interface OzonFbsHubFragment_GeneratedInjector {
  void injectOzonFbsHubFragment(OzonFbsHubFragment ozonFbsHubFragment);
}
