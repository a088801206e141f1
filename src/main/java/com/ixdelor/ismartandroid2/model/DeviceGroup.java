/*
 * A Device subtype with the same fields; its constructor only forwards to Device.
 */
package com.ixdelor.ismartandroid2.model;

public class DeviceGroup extends Device {
	public DeviceGroup(String name, int devicetype, int ver, String addr) {
		super(name, devicetype, ver, addr);
	}
}
