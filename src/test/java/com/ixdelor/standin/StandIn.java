/*
 * Gives tests a local CloudGatewayServer and points the app at it through the ismart.server and
 * ismart.gateway properties. waitFor keeps the Robolectric main looper running, so callbacks
 * posted from background work get to run.
 */
package com.ixdelor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the cloud and gateway stand-in for a test, and waits for background work. */
public final class StandIn {
	public static CloudGatewayServer start() throws IOException {
		CloudGatewayServer server = new CloudGatewayServer(0, "owner");
		server.start();
		// The port is read after start, and both properties point at the same server.
		System.setProperty("ismart.server", "http://localhost:" + server.getPort());
		System.setProperty("ismart.gateway", "http://localhost:" + server.getPort());
		return server;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Tasks posted to the main looper run only when it is idled here, so the condition is
			// checked after each idle.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The deadline is checked after the condition, so a condition that becomes true on the
			// last poll still passes.
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out waiting");
			// Polls every 10 ms. For example, the 10000 ms limit allows about a thousand polls.
			Thread.sleep(10);
		}
	}
}
