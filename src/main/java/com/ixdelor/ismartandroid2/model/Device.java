/*
 * Holds a device's identity and placement, with field names matching the columns of the SDK device
 * table. The constructor sets only name, type, version and address. Until their setters run,
 * orders, roomId and visible read 0 and systemid, rctype and icon read null.
 * DeviceFactory.buildDevice reads type, version and address from it.
 */
package com.ixdelor.ismartandroid2.model;

public class Device extends DeviceInfo {
	private int devicetype;
	private int ver;
	private String addr;
	private int orders;
	private int roomId;
	private int visible;
	private String systemid;
	private String rctype;
	private String icon;

	public Device(String name, int devicetype, int ver, String addr) {
		setName(name);
		this.devicetype = devicetype;
		this.ver = ver;
		this.addr = addr;
	}

	public int getDevicetype() {
		return devicetype;
	}

	public int getVer() {
		return ver;
	}

	public String getAddr() {
		return addr;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}

	public void setRctype(String rctype) {
		this.rctype = rctype;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
