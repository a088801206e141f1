/*
 * Receives DeviceManager results; error is set only when the database work threw.
 */
package com.ixdelor.ismartandroid2.manager;

public interface DataModifyHandler<T> {
	void onResult(T data, Exception error);
}
