/*
 * Keeps lock users, handed-out user ids and device states only in in-memory maps, so they are lost
 * when the process ends. All state access goes through synchronized methods on this object, so
 * requests that reach them take turns. Every answer, refusals included, goes out with HTTP status
 * 200.
 */
package com.ixdelor.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the cloud and the home gateway, in one small HTTP server on this machine.
 * GET /lock/userid?addr= hands the signed-in user a lock user id (the next free one, then the same);
 * GET /lock/users?addr= lists the lock's users as {deviceAddr, lockId, userName};
 * POST /control takes a device command {gw, addr, type, ver, func, data, ...}: one that carries a
 * user id is refused unless the id is one of the lock's users, others are applied to the device's
 * state; the answer is {result, addr, type, ver, func}.
 */
public class CloudGatewayServer {
	private final HttpServer server;
	private final String userName;
	private final Map<String, TreeMap<Integer, String>> lockUsers = new HashMap<>();
	private final Map<String, Integer> userIds = new HashMap<>();
	private final Map<String, JSONObject> devices = new HashMap<>();
	private volatile boolean signedIn = true;

	/** Listens on localhost at the port (0: a free one); userName is the signed-in user's. */
	public CloudGatewayServer(int port, String userName) throws IOException {
		this.userName = userName;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/lock/userid", new Handler() {
			@Override
			JSONObject answer(HttpExchange exchange, String addr) {
				return lockUserId(addr);
			}
		});
		server.createContext("/lock/users", new Handler() {
			@Override
			JSONObject answer(HttpExchange exchange, String addr) {
				return lockUsers(addr);
			}
		});
		server.createContext("/control", new Handler() {
			@Override
			JSONObject answer(HttpExchange exchange, String addr) throws IOException {
				return control(JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8)));
			}
		});
	}

	public static void main(String[] args) throws IOException {
		CloudGatewayServer server = new CloudGatewayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "owner");
		server.start();
		System.out.println("cloud and gateway stand-in on http://localhost:" + server.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** While signed out, the cloud answers errno 100004. */
	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}

	public synchronized void addLockUser(String addr, int lockId, String name) {
		users(addr).put(lockId, name);
	}

	/** The device's last applied command {func, data}, or null. */
	public synchronized JSONObject getDeviceState(String addr) {
		return devices.get(addr);
	}

	private TreeMap<Integer, String> users(String addr) {
		return lockUsers.computeIfAbsent(addr, key -> new TreeMap<>());
	}

	private synchronized JSONObject lockUserId(String addr) {
		if (!signedIn)
			return refusal(100004);
		if (addr == null || addr.isEmpty())
			return refusal(100001);
		Integer id = userIds.get(addr);
		if (id == null) {
			TreeMap<Integer, String> users = users(addr);
			id = users.isEmpty() ? 1 : users.lastKey() + 1;
			users.put(id, userName);
			userIds.put(addr, id);
		}
		JSONObject answer = new JSONObject();
		answer.put("result", true);
		answer.put("value", id);
		return answer;
	}

	private synchronized JSONObject lockUsers(String addr) {
		if (!signedIn)
			return refusal(100004);
		JSONArray value = new JSONArray();
		for (Map.Entry<Integer, String> user : users(addr).entrySet()) {
			JSONObject item = new JSONObject();
			item.put("deviceAddr", addr);
			item.put("lockId", String.valueOf(user.getKey()));
			item.put("userName", user.getValue());
			value.add(item);
		}
		JSONObject answer = new JSONObject();
		answer.put("result", true);
		answer.put("value", value);
		return answer;
	}

	private synchronized JSONObject control(JSONObject cmd) {
		String addr = cmd.getString("addr");
		boolean result = !cmd.containsKey("userId") || users(addr).containsKey(cmd.getIntValue("userId"));
		if (result) {
			JSONObject state = new JSONObject();
			state.put("func", cmd.getIntValue("func"));
			state.put("data", cmd.getString("data"));
			devices.put(addr, state);
		}
		JSONObject answer = new JSONObject();
		answer.put("result", result);
		answer.put("addr", addr);
		answer.put("type", cmd.getIntValue("type"));
		answer.put("ver", cmd.getIntValue("ver"));
		answer.put("func", cmd.getIntValue("func"));
		return answer;
	}

	private static JSONObject refusal(int errno) {
		JSONObject answer = new JSONObject();
		answer.put("result", false);
		answer.put("errno", errno);
		return answer;
	}

	private abstract static class Handler implements HttpHandler {
		abstract JSONObject answer(HttpExchange exchange, String addr) throws IOException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String addr = null;
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null && query.startsWith("addr="))
				addr = URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8);
			byte[] body = answer(exchange, addr).toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
