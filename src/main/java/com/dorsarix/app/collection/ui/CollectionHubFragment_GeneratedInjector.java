/*
 * Declares the one method that injects a CollectionHubFragment instance's members.
 */
package com.dorsarix.app.collection.ui;

public interface CollectionHubFragment_GeneratedInjector {
  void injectCollectionHubFragment(CollectionHubFragment collectionHubFragment);
}
