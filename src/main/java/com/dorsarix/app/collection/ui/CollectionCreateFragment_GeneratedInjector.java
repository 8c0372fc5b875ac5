/*
 * Declares the one method that injects a CollectionCreateFragment instance's members.
 */
package com.dorsarix.app.collection.ui;

public interface CollectionCreateFragment_GeneratedInjector {
  void injectCollectionCreateFragment(CollectionCreateFragment collectionCreateFragment);
}
