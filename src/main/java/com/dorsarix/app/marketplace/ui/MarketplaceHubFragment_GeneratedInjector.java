/*
 * Declares the one method a Hilt component uses to inject MarketplaceHubFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface MarketplaceHubFragment_GeneratedInjector {
  void injectMarketplaceHubFragment(MarketplaceHubFragment marketplaceHubFragment);
}
