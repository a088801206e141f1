/*
 * Reads rows of the device table into Device objects. The constructor names the table for
 * AbstractDao, and parseItem converts the cursor's current row into a Device or DeviceGroup.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;
import android.database.Cursor;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;
import com.ixdelor.ismartandroid2.model.DeviceInfo;


public class DeviceDao extends AbstractDao<DeviceInfo> {
	public DeviceDao(Context context) {
		super(context);
		tableName = "device";
	}

	@Override
	public void initData() {

	}

	@Override
	public Device parseItem(Cursor cursor) {
		// Returns Device, a narrower type than the declared one, as Java allows for overrides. The
		// cursor must sit on a row that contains every column read here; name-based lookups make
		// column order irrelevant.
		int devicetype = cursor.getInt(cursor
				.getColumnIndex("devicetype"));
		int version = cursor.getInt(cursor.getColumnIndex("ver"));
		String addr = cursor.getString(cursor
				.getColumnIndex("addr"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		Device device;
		// device groups are stored in the same table with this type
		if (devicetype == 63264) {
			// Both branches receive the same four values, so only the concrete class differs; the
			// fields set below apply to either.
			device = new DeviceGroup(name, devicetype, version, addr);
		} else {
			device = new Device(name, devicetype, version, addr);
		}

		device.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
		device.setRoomId(cursor.getInt(cursor.getColumnIndex("roomId")));
		device.setVisible(cursor.getInt(cursor.getColumnIndex("visible")));
		device.setId(cursor.getInt(cursor.getColumnIndex("id")));
		device.setSystemid(cursor.getString(cursor
				.getColumnIndex("systemid")));
		device.setRctype(cursor.getString(cursor
				.getColumnIndex("rctype")));
		device.setIcon(cursor.getString(cursor
				.getColumnIndex("icon")));
		return device;
	}

}
