/*
 * Declares the one method that injects a CollectionScanFragment instance's members.
 */
package com.dorsarix.app.collection.ui;

public interface CollectionScanFragment_GeneratedInjector {
  void injectCollectionScanFragment(CollectionScanFragment collectionScanFragment);
}
