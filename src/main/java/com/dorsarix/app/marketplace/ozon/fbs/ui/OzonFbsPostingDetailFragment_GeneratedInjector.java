package com.dorsarix.app.marketplace.ozon.fbs.ui;

/**
 * The fragment component implements this to fill the injected members of a OzonFbsPostingDetailFragment.
 */
public interface OzonFbsPostingDetailFragment_GeneratedInjector {
  void injectOzonFbsPostingDetailFragment(OzonFbsPostingDetailFragment ozonFbsPostingDetailFragment);
}
