/*
 * Chooses the SmartDevice subclass from a type and version; the Device overload unpacks a stored
 * Device first.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.Device;

public class DeviceFactory {
	public static final int TYPE_IR_FAMILY = 32;
	public static final int TYPE_LOCK = 112;
	public static final int TYPE_SMART_BULE_LOCK = 113;

	public static SmartDevice buildDevice(Device device, String gw) {
		return buildDevice(device.getDevicetype(), device.getVer(), device.getAddr(), gw);
	}

	public static SmartDevice buildDevice(int type, int ver, String addr, String gw) {
		// Only the low byte is compared: 288 & 0xff is 32, so type 288 also builds an IRemoteBase.
		if ((type & 0xff) == TYPE_IR_FAMILY)
			return new IRemoteBase(type, ver, addr, gw);
		// Type 112 at version 16 gives a SmartHotelLock, and any other version gives a SmartLock.
		if (type == TYPE_LOCK)
			return ver == 16 ? new SmartHotelLock(type, ver, addr, gw) : new SmartLock(type, ver, addr, gw);
		if (type == TYPE_SMART_BULE_LOCK)
			return new SmartBuleLock(type, ver, addr, gw);
		return new SmartDevice(type, ver, addr, gw);
	}
}
