/*
 * Declares the one method that injects a CollectionInfoFragment instance's members.
 */
package com.dorsarix.app.collection.ui;

public interface CollectionInfoFragment_GeneratedInjector {
  void injectCollectionInfoFragment(CollectionInfoFragment collectionInfoFragment);
}
