/*
 * Holds one scene action as plain mutable fields with getters and setters. clone() copies each
 * field value into a new object. The strings are shared but immutable, so setting sendState or any
 * other field on the copy leaves the original unchanged.
 */
package com.ixdelor.sdk.scene;

/**
 * One action of a scene: the device it runs on and its command. sendState: 1 sending, 2 done,
 * 3 failed, 4 no IR key, 5 no IR box, 6 stopped.
 */
public class ActionData implements Cloneable {
	private String gatewayMac;
	private String deviceMac;
	private int deviceType;
	private int deviceVer;
	private int func;
	private String data;
	/**
	 * pwd and userId use the same names as the keys SmartLock adds to a lock command.
	 */
	private String pwd;
	private int userId;
	private String irboxMac;
	private String irKey;
	/**
	 * A new object starts at 0, which is not one of the listed states.
	 */
	private int sendState;

	public String getGatewayMac() {
		return gatewayMac;
	}

	public void setGatewayMac(String gatewayMac) {
		this.gatewayMac = gatewayMac;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceVer() {
		return deviceVer;
	}

	public void setDeviceVer(int deviceVer) {
		this.deviceVer = deviceVer;
	}

	public int getFunc() {
		return func;
	}

	public void setFunc(int func) {
		this.func = func;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getIrboxMac() {
		return irboxMac;
	}

	public void setIrboxMac(String irboxMac) {
		this.irboxMac = irboxMac;
	}

	public String getIrKey() {
		return irKey;
	}

	public void setIrKey(String irKey) {
		this.irKey = irKey;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	/**
	 * Object.clone copies every field. The class is Cloneable, so the call succeeds here, though
	 * callers must still handle the declared exception.
	 */
	@Override
	public ActionData clone() throws CloneNotSupportedException {
		return (ActionData) super.clone();
	}
}
