/*
 * Declares the one method a Hilt component uses to inject MarketplaceChooseFragment.
 */
package com.dorsarix.app.marketplace.ui;

public interface MarketplaceChooseFragment_GeneratedInjector {
  void injectMarketplaceChooseFragment(MarketplaceChooseFragment marketplaceChooseFragment);
}
