package com.selrenix.zssuper.server;

import com.google.gson.JsonObject;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the ZS game server (outside this app) that ZSGameSDK posts to: a local HTTP server on
 * 127.0.0.1 that checks each request's sign the way ZSGameHttpSignGenerator makes it (salt and time
 * from the query, the form fields, the client key and the channel key it was started with) and
 * answers {"code","msg","data"} from what it was sent: code 0 on a good sign, 1 otherwise; login
 * gives a user id and a fresh token for the account sent; pay answers the order unpaid unless
 * markPaid was called for its cp_order_sn; init and role reports are accepted. Every accepted
 * request is kept in received (its form fields plus "path").
 */
public class ZSGameServer {
	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
	public final Map<String, String> userIds = Collections.synchronizedMap(new HashMap<>());
	private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<>());
	private final String clientKey;
	private final String channelKey;
	private final HttpServer server;

	public ZSGameServer(int port, String clientKey, String channelKey) throws IOException {
		this.clientKey = clientKey;
		this.channelKey = channelKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void markPaid(String cpOrderSn) {
		paidOrders.add(cpOrderSn);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JsonObject reply = new JsonObject();
		JsonObject data = new JsonObject();
		if (!sign(query, form).equals(form.get("sign"))) {
			reply.addProperty("code", 1);
			reply.addProperty("msg", "sign error");
		} else {
			String path = exchange.getRequestURI().getPath().substring(1);
			form.put("path", path);
			received.add(form);
			if (path.equals("login")) {
				data.addProperty("publish_user_id", userIds.computeIfAbsent(form.get("account"), a -> String.valueOf(10000 + userIds.size())));
				data.addProperty("cp_user_token", UUID.randomUUID().toString());
			} else if (path.equals("pay")) {
				data.addProperty("order_sn", UUID.randomUUID().toString());
				data.addProperty("paid", paidOrders.contains(form.get("cp_order_sn")));
			}
			reply.addProperty("code", 0);
			reply.addProperty("msg", "ok");
		}
		reply.add("data", data);
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private String sign(Map<String, String> query, Map<String, String> form) {
		StringBuilder fields = new StringBuilder();
		for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
			if (!field.getKey().equals("sign")) {
				fields.append(fields.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
			}
		}
		return MD5.md5(query.get("salt") + "&" + encode(query.get("time")) + "&" + encode(fields.toString()) + "&" + clientKey + "&" + channelKey);
	}

	private static String encode(String s) {
		return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A");
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> map = new HashMap<>();
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
