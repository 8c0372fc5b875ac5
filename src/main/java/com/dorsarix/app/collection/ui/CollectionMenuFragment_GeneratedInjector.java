/*
 * Declares the one method that injects a CollectionMenuFragment instance's members.
 */
package com.dorsarix.app.collection.ui;

public interface CollectionMenuFragment_GeneratedInjector {
  void injectCollectionMenuFragment(CollectionMenuFragment collectionMenuFragment);
}
