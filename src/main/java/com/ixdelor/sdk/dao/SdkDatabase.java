/*
 * Owns the one SQLiteOpenHelper behind every DAO in this package. open() caches the helper per
 * application context and returns its writable database, so all DAOs share one connection.
 * onCreate lays out the schema: a device table with the Device fields, plus an id-and-name table
 * for each entry in TABLES.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's SQLite database: the device table and one (id, name) table for each other DAO. */
class SdkDatabase extends SQLiteOpenHelper {
	/**
	 * Adding a name here creates that table only in new database files, because onCreate runs once
	 * and onUpgrade does nothing.
	 */
	private static final String[] TABLES = { "room", "action", "scene", "scene_action", "gateway",
			"device_keys", "device_keys_hxw", "device_group", "rl_device_gateway", "reminder",
			"reminder_item", "location_scene", "location_scene_config", "scene_timer",
			"constant_temperature", "night_helper", "night_helper_item", "constant_humidity",
			"constant_humidity_device", "smart_lock_magic_helper", "smart_lock_magic_helper_item",
			"pir_linkage_helper", "pir_linkage_helper_item", "environment_linkage", "security_linkage" };

	private static SdkDatabase sHelper;
	private static Context sContext;

	private SdkDatabase(Context context) {
		super(context, "ismart_sdk.db", null, 1);
	}

	/** The database of the context's application, shared by all DAOs. */
	static synchronized SQLiteDatabase open(Context context) {
		Context app = context.getApplicationContext();
		// A different application context closes the old helper before replacing it; the same
		// context reuses the cached helper.
		if (sContext != app) {
			if (sHelper != null)
				sHelper.close();
			sHelper = new SdkDatabase(app);
			sContext = app;
		}
		return sHelper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY, name TEXT, devicetype INTEGER, ver INTEGER,"
				+ " addr TEXT, orders INTEGER, roomId INTEGER, visible INTEGER, systemid TEXT, rctype TEXT, icon TEXT)");
		for (String table : TABLES)
			db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
