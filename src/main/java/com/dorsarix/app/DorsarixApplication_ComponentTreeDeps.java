/*
 * An empty final class with no fields or methods.
 */
package com.dorsarix.app;

public final class DorsarixApplication_ComponentTreeDeps {
}
