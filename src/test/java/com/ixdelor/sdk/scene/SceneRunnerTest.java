/*
 * Drives SceneRunner through an adapter over a varargs array of actions, against a fresh local
 * server. Every listener report is recorded as "deviceMac:sendState" in arrival order, so both the
 * states and their interleaving are checked. The server's stored state for each MAC shows what the
 * command carried.
 */
package com.ixdelor.sdk.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdelor.standin.CloudGatewayServer;
import com.ixdelor.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneRunnerTest {
	private CloudGatewayServer gateway;
	private final List<String> reports = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		gateway = StandIn.start();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	static ActionData action(String mac, int type, int ver, int func, String data) {
		ActionData action = new ActionData();
		// Every action goes through gateway GW:01.
		action.setGatewayMac("GW:01");
		action.setDeviceMac(mac);
		action.setDeviceType(type);
		action.setDeviceVer(ver);
		action.setFunc(func);
		action.setData(data);
		return action;
	}

	private static ActionData irAction(String irbox, String key) {
		// The action names TV:01, but its key is stored under the IR box MAC, as the first test's
		// check on IRBOX:01 shows.
		ActionData action = action("TV:01", 32, 1, 0, "7");
		action.setIrboxMac(irbox);
		action.setIrKey(key);
		return action;
	}

	private static ActionData lockAction(int userId) {
		ActionData action = action("LOCK:01", 112, 1, 1, "");
		action.setUserId(userId);
		action.setPwd("1234");
		return action;
	}

	/**
	 * The adapter reads the array directly. The reports list belongs to the test, so it gathers
	 * reports from every run within one test.
	 */
	private SceneRunner runner(final ActionData... actions) {
		SceneRunner runner = new SceneRunner();
		runner.setAdapter(new SceneAdapter() {
			@Override
			public int getActionCount() {
				return actions.length;
			}

			@Override
			public ActionData getActionData(int i) {
				return actions[i];
			}
		});
		runner.setListener(data -> reports.add(data.getDeviceMac() + ":" + data.getSendState()));
		return runner;
	}

	@Test
	public void runsEachActionOnItsDevice() throws Exception {
		gateway.addLockUser("LOCK:01", 1, "alice");
		SceneRunner runner = runner(action("LAMP:01", 1, 1, 1, "on"), lockAction(1), irAction("IRBOX:01", "POWER"));
		runner.execute(false);
		StandIn.waitFor(() -> !runner.isRunning());

		// Each device is reported first with 1 and later with 2, and the exact interleaving of the
		// three actions is part of what is checked.
		assertEquals(Arrays.asList("LAMP:01:1", "LOCK:01:1", "LAMP:01:2", "TV:01:1", "LOCK:01:2", "TV:01:2"), reports);
		assertEquals("on", gateway.getDeviceState("LAMP:01").getString("data"));
		// The lock command reaches the server only because user 1 was added beforehand.
		assertEquals(1, gateway.getDeviceState("LOCK:01").getIntValue("func"));
		assertEquals("POWER", gateway.getDeviceState("IRBOX:01").getString("data"));
	}

	@Test
	public void missingIrKeyOrBoxAndUnknownLockUserFail() throws Exception {
		// The three failures are an IR key of null, an empty IR box MAC, and lock user 9, whom the
		// server does not know.
		SceneRunner runner = runner(irAction("IRBOX:01", null), irAction("", "POWER"), lockAction(9));
		runner.execute(false);
		StandIn.waitFor(() -> !runner.isRunning());

		// All three are first reported with 1, then end with 5, 4 and 3 in that order. The lock
		// command never reaches the server.
		assertEquals(Arrays.asList("TV:01:1", "TV:01:1", "LOCK:01:1", "TV:01:5", "TV:01:4", "LOCK:01:3"), reports);
		assertNull(gateway.getDeviceState("LOCK:01"));
	}

	@Test
	public void stopMarksTheRestAndExecuteWhileRunningIsIgnored() throws Exception {
		SceneRunner runner = runner(action("A", 1, 1, 1, ""), action("B", 1, 1, 1, ""), action("C", 1, 1, 1, ""));
		runner.execute(false);
		// A second execute while the first run is still going adds no reports.
		runner.execute(false);
		// Stopping at once lets A finish with 2, while C and then B are reported with 6, and B
		// never reaches the server.
		runner.stop();
		StandIn.waitFor(() -> !runner.isRunning());

		assertEquals(Arrays.asList("A:1", "C:6", "B:6", "A:2"), reports);
		assertNull(gateway.getDeviceState("B"));

		// A stopped runner can run again, and this time B is sent.
		runner.execute(false);
		StandIn.waitFor(() -> !runner.isRunning());
		assertEquals(1, gateway.getDeviceState("B").getIntValue("func"));
	}
}
