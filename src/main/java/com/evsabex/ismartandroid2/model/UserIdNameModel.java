/*
 * One row of lock_user_name in DeviceManager. deviceAddr and lockUserId together form the key, so
 * saving the same pair again replaces userName. Both ids are kept as text.
 */
package com.evsabex.ismartandroid2.model;

/** The name of one user of a lock. */
public class UserIdNameModel {
	private String deviceAddr;
	private String lockUserId;
	private String userName;

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}

	public String getLockUserId() {
		return lockUserId;
	}

	public void setLockUserId(String lockUserId) {
		this.lockUserId = lockUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
