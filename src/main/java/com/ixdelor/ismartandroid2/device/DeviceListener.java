/*
 * Receives a device's parsed answer; SmartDevice calls exactly one method per answer.
 */
package com.ixdelor.ismartandroid2.device;

public interface DeviceListener<T> {
	void onSuccess(T status);

	void onFail(T status);
}
