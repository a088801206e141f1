/*
 * Checks DaoFactory against the Robolectric app's database. Rows are inserted with raw SQL through
 * each DAO's db and read back with getAll. The DEVICE DAO must return a DeviceGroup for the group
 * row and a plain Device for the lamp. Every other code from ROOM to SECURITY_LINKAGE must give a
 * DAO over its own table, and an unknown code must give null.
 */
package com.ixdelor.sdk.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceGroup;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DaoFactoryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deviceDaoReadsDevicesAndGroups() {
		AbstractDao<DeviceInfo> dao = (AbstractDao<DeviceInfo>) DaoFactory.<DeviceInfo>getDao(DaoFactory.DEVICE, context);
		String insert = "INSERT INTO device (id, name, devicetype, ver, addr, orders, roomId, visible, systemid, rctype, icon)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		dao.db.execSQL(insert, new Object[] { 1, "Lamp", 1, 2, "AA:01", 3, 4, 1, "sys", "rc", "lamp.png" });
		// The test expects a row of device type 63264 to come back as a DeviceGroup, and type 1 as
		// a plain Device.
		dao.db.execSQL(insert, new Object[] { 2, "Lights", 63264, 1, "GR:01", 5, 4, 1, "sys", "rc", "group.png" });

		// The assertions rely on the lamp row coming back before the group row.
		List<DeviceInfo> devices = dao.getAll();
		assertEquals(2, devices.size());
		Device lamp = (Device) devices.get(0);
		// assertSame on the class checks the exact class, so a subclass such as DeviceGroup would
		// fail here.
		assertSame(Device.class, lamp.getClass());
		assertEquals(1, lamp.getId());
		assertEquals("Lamp", lamp.getName());
		assertEquals(1, lamp.getDevicetype());
		assertEquals(2, lamp.getVer());
		assertEquals("AA:01", lamp.getAddr());
		assertEquals(4, lamp.getRoomId());
		Device group = (Device) devices.get(1);
		assertSame(DeviceGroup.class, group.getClass());
		assertEquals("Lights", group.getName());
		assertEquals("GR:01", group.getAddr());
	}

	@Test
	public void everyCodeGivesADaoOfItsOwnTable() {
		Set<String> tables = new HashSet<>();
		// DEVICE is skipped because the test above covers it.
		for (int code = DaoFactory.ROOM; code <= DaoFactory.SECURITY_LINKAGE; code++) {
			if (code == DaoFactory.DEVICE)
				continue;
			AbstractDao<BaseModel> dao = (AbstractDao<BaseModel>) DaoFactory.<BaseModel>getDao(code, context);
			tables.add(dao.tableName);
			// Only id and name are filled, so every other column of each table must accept having
			// no value given.
			dao.db.execSQL("INSERT INTO " + dao.tableName + " (id, name) VALUES (?, ?)", new Object[] { code, "item" + code });
			List<BaseModel> items = dao.getAll();
			// Exactly one row is expected, which also fails if two codes share a table, since the
			// second pass would find the first pass's row.
			assertEquals(1, items.size());
			assertEquals(code, items.get(0).getId());
			assertEquals("item" + code, items.get(0).getName());
			if (code == DaoFactory.SCENE)
				assertSame(SceneInfo.class, items.get(0).getClass());
		}
		// SECURITY_LINKAGE minus 1 equals the number of codes tested only when ROOM is 1: for
		// example, with ROOM 1 and SECURITY_LINKAGE 10, codes 1 to 10 minus DEVICE is 9. Distinct
		// names then show that no two codes share a table.
		assertEquals(DaoFactory.SECURITY_LINKAGE - 1, tables.size());
	}

	@Test
	public void unknownCodeGivesNull() {
		// 0x7f is taken to be outside the codes DaoFactory knows.
		assertNull(DaoFactory.getDao(0x7f, context));
	}
}
