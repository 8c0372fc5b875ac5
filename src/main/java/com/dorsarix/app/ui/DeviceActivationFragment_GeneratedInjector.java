/*
 * Declares the injection hook for DeviceActivationFragment instances.
 */
package com.dorsarix.app.ui;

public interface DeviceActivationFragment_GeneratedInjector {
  void injectDeviceActivationFragment(DeviceActivationFragment deviceActivationFragment);
}
