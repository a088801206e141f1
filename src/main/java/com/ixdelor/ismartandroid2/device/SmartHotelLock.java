/*
 * Adds no behaviour to SmartLock, so it sends exactly the same commands.
 */
package com.ixdelor.ismartandroid2.device;

/** Version 16 of the lock type: it takes a user id alone. */
public class SmartHotelLock extends SmartLock {
	public SmartHotelLock(int type, int ver, String addr, String gw) {
		super(type, ver, addr, gw);
	}
}
