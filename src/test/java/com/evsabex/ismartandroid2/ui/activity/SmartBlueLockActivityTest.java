/*
 * Runs SmartBlueLockActivity under Robolectric against a fresh local CloudGatewayServer from
 * StandIn. launch passes a device with id 7 and a gateway in the intent. rows reads back what the
 * activity stored in its SQLite database, and toasted compares the latest toast with a string
 * resource. The activity finishes its work in the background, so every check polls through
 * StandIn.waitFor, which also runs the main looper.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.SmartBuleLock;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.standin.CloudGatewayServer;
import com.ixdelor.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmartBlueLockActivityTest {
	/**
	 * The key under which the server holds lock users and the last command state.
	 */
	private static final String ADDR = "B0:0C:00:00:00:01";
	private CloudGatewayServer cloud;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test keeps lock users and device states from leaking between tests.
		// StandIn.start also points the app's server and gateway properties at it.
		cloud = StandIn.start();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	private SmartBlueLockActivity launch(String addr) {
		Device device = new Device("Front door", DeviceFactory.TYPE_SMART_BULE_LOCK, 1, addr);
		device.setId(7);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartBlueLockActivity.class);
		intent.putExtra("deviceinfo", device);
		intent.putExtra("gateway", "GW:00:00:00:00:01");
		// setup() takes the activity through create, start and resume, so the work it begins on
		// creation is already under way when launch returns.
		return Robolectric.buildActivity(SmartBlueLockActivity.class, intent).setup().get();
	}

	/** The rows of a query on the app's database, each row's columns joined by spaces. */
	private static String rows(String sql) {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("ismart_app.db").getPath();
		// Opened read-only and closed after every call, so each poll inside waitFor sees what the
		// app has written by then.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder out = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++)
					out.append(i == 0 ? (out.length() == 0 ? "" : ",") : " ").append(c.getString(i));
			}
		} finally {
			db.close();
		}
		return out.toString();
	}

	/**
	 * Ordered by lockUserId so the joined string has a fixed order to compare.
	 */
	private static final String USERS = "SELECT lockUserId, userName FROM lock_user_name ORDER BY lockUserId";

	private static boolean toasted(int resId) {
		// Only the most recent toast counts, so a matching toast that a later one replaced does
		// not satisfy the wait.
		return RuntimeEnvironment.getApplication().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startStoresTheLockUserAndNamesAndOpensTheLock() throws Exception {
		cloud.addLockUser(ADDR, 1, "alice");
		SmartBlueLockActivity first = launch(ADDR);
		assertEquals("Front door", ((TextView) first.findViewById(R.id.mainTitle)).getText().toString());
		// The lock row stored for device 7 ends up with user 2 and an empty pwd, not the user 1
		// that was added before launch.
		StandIn.waitFor(() -> rows("SELECT userId, pwd FROM smart_lock WHERE deviceId = 7").equals("2 "));
		// startsWith is used because user 2's row may follow.
		StandIn.waitFor(() -> rows(USERS).startsWith("1 alice"));

		// Renaming user 1 and launching again must update the stored name, not add a row. The
		// table ends with exactly two rows.
		cloud.addLockUser(ADDR, 1, "alicia");
		SmartBlueLockActivity second = launch(ADDR);
		StandIn.waitFor(() -> rows(USERS).equals("1 alicia,2 owner"));
		second.findViewById(R.id.openBtn).performClick();
		StandIn.waitFor(() -> toasted(R.string.successfully));
		// The open button's command reaches the server as FUNC_REMOTE_OPEN.
		assertEquals(SmartBuleLock.FUNC_REMOTE_OPEN, cloud.getDeviceState(ADDR).getIntValue("func"));
	}

	@Test
	public void temporaryPasswordIsGrantedAndDeletedAndBackCloses() throws Exception {
		SmartBlueLockActivity activity = launch(ADDR);
		// With no user added beforehand, the single stored row has user 1. Waiting for it means
		// the activity holds its user before the menu is used.
		StandIn.waitFor(() -> rows("SELECT userId FROM smart_lock").equals("1"));

		activity.findViewById(R.id.menu_permission).performClick();
		// getDeviceState is null until the server gets a command for ADDR, so it is checked before
		// the lines below read from it.
		StandIn.waitFor(() -> cloud.getDeviceState(ADDR) != null && toasted(R.string.successfully));
		JSONObject grant = JSONObject.parseObject(cloud.getDeviceState(ADDR).getString("data"));
		assertEquals(SmartBuleLock.FUNC_ADD_PWD, cloud.getDeviceState(ADDR).getIntValue("func"));
		// The temporary password is valid for six minutes: end minus start must be 360000 ms.
		assertEquals(6 * 60 * 1000L, grant.getLongValue("end") - grant.getLongValue("start"));
		// showedToast searches every toast, so the password toast is found whatever order it came
		// in relative to the success toast.
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.temp_password) + ": " + grant.getString("pwd")));

		activity.findViewById(R.id.menu_cancle).performClick();
		// Cancelling leaves FUNC_DELETE_PWD as the server's last command for the lock.
		StandIn.waitFor(() -> cloud.getDeviceState(ADDR).getIntValue("func") == SmartBuleLock.FUNC_DELETE_PWD);

		activity.findViewById(R.id.backBtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cloudErrorsAreToldAndARefusedOpenFails() throws Exception {
		// A signed-out server makes the activity show the relogin toast and start LoginActivity.
		cloud.setSignedIn(false);
		SmartBlueLockActivity signedOut = launch(ADDR);
		StandIn.waitFor(() -> toasted(R.string.relogin));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

		cloud.setSignedIn(true);
		// With an empty address the server refuses the user lookup, giving get_user_id_failed2,
		// and a later open fails too.
		SmartBlueLockActivity refused = launch("");
		StandIn.waitFor(() -> toasted(R.string.get_user_id_failed2));
		refused.findViewById(R.id.openBtn).performClick();
		StandIn.waitFor(() -> toasted(R.string.failed));

		// With the server stopped, the title still comes from the intent's device, but the lookup
		// ends in get_user_id_failed, a different message from the refused case. tearDown then
		// calls stop a second time.
		cloud.stop();
		SmartBlueLockActivity offline = launch(ADDR);
		assertEquals("Front door", ((TextView) offline.findViewById(R.id.mainTitle)).getText().toString());
		StandIn.waitFor(() -> toasted(R.string.get_user_id_failed));
	}
}
