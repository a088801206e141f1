/*
 * One row of DeviceManager's smart_lock table, keyed by deviceId. A second insert for the same
 * deviceId fails, while an update overwrites userId and pwd.
 */
package com.evsabex.ismartandroid2.model;

/** What the app keeps of a lock: the lock user id of this user and the stored (encrypted) password. */
public class SmartLockModel {
	private int deviceId;
	private int userId;
	private String pwd;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
