/*
 * Keeps per-device lock credentials and lock user names in the app's own SQLite file, and runs
 * every query as a Callable on one worker thread. Callers pass a DataModifyHandler, and run()
 * wraps each Callable so the handler gets either the result or the thrown exception. init must
 * have run before any request, because the Callables read db only when they execute. With a single
 * worker thread, requests finish in the order they were submitted, so an add followed by a get
 * sees the new row.
 */
package com.evsabex.ismartandroid2.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.model.UserIdNameModel;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own tables: smart_lock (this user's lock user id and password per device) and
 * lock_user_name (the names of each lock's users). All database work runs on one background
 * thread, and each handler is called on that thread.
 */
public class DeviceManager {
	private static DeviceManager instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * volatile so the worker thread sees the database that init assigned on the main thread.
	 */
	private volatile SQLiteDatabase db;

	public static synchronized DeviceManager getInstance() {
		if (instance == null)
			instance = new DeviceManager();
		return instance;
	}

	public void init(Context context) {
		// Calling init a second time closes the previous connection and opens a fresh one on the
		// same file.
		if (db != null)
			db.close();
		// The version is 1 and onUpgrade is empty, so onCreate builds the tables only when the
		// file is first made.
		db = new SQLiteOpenHelper(context, "ismart_app.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE smart_lock (deviceId INTEGER PRIMARY KEY, userId INTEGER, pwd TEXT)");
				db.execSQL("CREATE TABLE lock_user_name (deviceAddr TEXT, lockUserId TEXT, userName TEXT,"
						+ " PRIMARY KEY (deviceAddr, lockUserId))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void getSmartLockInfo(final int deviceId, DataModifyHandler<SmartLockModel> handler) {
		run(handler, new Callable<SmartLockModel>() {
			@Override
			public SmartLockModel call() {
				try (Cursor c = db.rawQuery("SELECT userId, pwd FROM smart_lock WHERE deviceId = ?",
						new String[] { String.valueOf(deviceId) })) {
					// When no row has this deviceId, the handler gets null data and a null error.
					if (!c.moveToFirst())
						return null;
					SmartLockModel model = new SmartLockModel();
					model.setDeviceId(deviceId);
					model.setUserId(c.getInt(0));
					model.setPwd(c.getString(1));
					return model;
				}
			}
		});
	}

	public void addSmartLockInfo(final SmartLockModel model, DataModifyHandler<SmartLockModel> handler) {
		run(handler, new Callable<SmartLockModel>() {
			@Override
			public SmartLockModel call() {
				// A second insert for an existing deviceId throws, and the handler then gets null
				// data and the SQLException.
				db.insertOrThrow("smart_lock", null, values(model));
				return model;
			}
		});
	}

	public void updateSmartLockInfo(final SmartLockModel model, DataModifyHandler<SmartLockModel> handler) {
		run(handler, new Callable<SmartLockModel>() {
			@Override
			public SmartLockModel call() {
				// If no row matches, nothing changes, yet the handler still gets the model and no
				// error.
				db.update("smart_lock", values(model), "deviceId = ?",
						new String[] { String.valueOf(model.getDeviceId()) });
				return model;
			}
		});
	}

	public void getSmartLockUserIDByUserId(final String deviceAddr, final String lockUserId,
			DataModifyHandler<UserIdNameModel> handler) {
		run(handler, new Callable<UserIdNameModel>() {
			@Override
			public UserIdNameModel call() {
				try (Cursor c = db.rawQuery(
						"SELECT userName FROM lock_user_name WHERE deviceAddr = ? AND lockUserId = ?",
						new String[] { deviceAddr, lockUserId })) {
					if (!c.moveToFirst())
						return null;
					UserIdNameModel model = new UserIdNameModel();
					model.setDeviceAddr(deviceAddr);
					model.setLockUserId(lockUserId);
					model.setUserName(c.getString(0));
					return model;
				}
			}
		});
	}

	public void addOrUpdateSmartLockUserIdName(final UserIdNameModel model,
			DataModifyHandler<UserIdNameModel> handler) {
		run(handler, new Callable<UserIdNameModel>() {
			@Override
			public UserIdNameModel call() {
				ContentValues values = new ContentValues();
				values.put("deviceAddr", model.getDeviceAddr());
				values.put("lockUserId", model.getLockUserId());
				values.put("userName", model.getUserName());
				// CONFLICT_REPLACE overwrites the name stored for an existing (deviceAddr,
				// lockUserId) pair instead of failing.
				db.insertWithOnConflict("lock_user_name", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				return model;
			}
		});
	}

	/**
	 * deviceId is written too, so an update rewrites the key with the same value it matched on.
	 */
	private static ContentValues values(SmartLockModel model) {
		ContentValues values = new ContentValues();
		values.put("deviceId", model.getDeviceId());
		values.put("userId", model.getUserId());
		values.put("pwd", model.getPwd());
		return values;
	}

	private <T> void run(final DataModifyHandler<T> handler, final Callable<T> work) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				T data = null;
				Exception error = null;
				try {
					data = work.call();
				} catch (Exception e) {
					error = e;
				}
				// With a null handler the work still runs and only its result is dropped. UI code
				// must post to the main thread itself.
				if (handler != null)
					handler.onResult(data, error);
			}
		});
	}
}
