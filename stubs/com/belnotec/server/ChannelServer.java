package com.belnotec.server;

import android.os.Bundle;

import com.belnotec.yegameSdk.crypto.AesUtil;
import com.belnotec.yegameSdk.crypto.RandomUtil;
import com.belnotec.yegameSdk.crypto.RsaUtil;
import com.belnotec.yegameSdk.crypto.ZwCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the SDK server that ChannelOption posts to (outside code): a local HTTP server on
 * 127.0.0.1 for init, login, event, createOrder, checkOrderStatus and getAgreement. A post's form
 * is read the way ZwCrypto.decryptParams reads, with the app key the server was started with, and
 * answered from what was read: login gives a uid and a fresh token for the account in chnExt,
 * createOrder an order id for the cpOrder (unpaid until a test's own markPaid), checkOrderStatus
 * that order's state, init, event and getAgreement are accepted. The answer is encrypted as
 * ZwCrypto.decryptParams reads it (the RSA half with publicKey, the partner of the app's
 * RsaUtil.privateKeyStr). The project's crypto keys are blank, so a post cannot be read; it is
 * answered {"state":{"code":0}} in plain text. Every post is kept in received: its path and form.
 */
public class ChannelServer {
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> orders = Collections.synchronizedMap(new HashMap<>());
    private final String appKey;
    private final String publicKey;
    private final HttpServer server;

    public ChannelServer(int port, String appKey, String publicKey) throws IOException {
        this.appKey = appKey;
        this.publicKey = publicKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points ChannelOption's URL meta-data at this server. */
    public void pointAt(Bundle metaData) {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        metaData.putString("INIT_URL", base + "/api/game/init");
        metaData.putString("LOGIN_URL", base + "/channel/user/login");
        metaData.putString("EVENT_URL", base + "/api/game/event");
        metaData.putString("CREATE_ORDER_URL", base + "/channel/order/createOrder");
        metaData.putString("CONFIRM_ORDER_URL", base + "/channel/order/checkOrderStatus");
        metaData.putString("SDK_AGREEMENT_URL", base + "/api/game/getAgreement");
    }

    public void markPaid(String orderId) {
        orders.put(orderId, "paid");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        Map<String, String> kept = new HashMap<>(form);
        kept.put("path", path);
        received.add(kept);
        Map<String, String> sent = parse(ZwCrypto.decryptParams(new JSONObject(form).toString(), appKey));
        String answer = "{\"state\":{\"code\":0,\"msg\":\"request not readable\"}}";
        if (!sent.isEmpty()) {
            try {
                answer = encrypt(new JSONObject().put("state", new JSONObject().put("code", 1))
                        .put("data", data(path, sent)).toString());
            } catch (Exception e) {
                answer = "{\"state\":{\"code\":0,\"msg\":\"" + e + "\"}}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private JSONObject data(String path, Map<String, String> sent) throws Exception {
        JSONObject data = new JSONObject();
        if (path.endsWith("/login")) {
            String account = new JSONObject(sent.get("chnExt")).optString("uid");
            data.put("uid", sent.get("chnId") + "_" + account).put("username", account).put("token", UUID.randomUUID().toString());
        } else if (path.endsWith("/createOrder")) {
            String orderId = "SH" + (orders.size() + 1) + "_" + sent.get("cpOrder");
            orders.put(orderId, "unpaid");
            data.put("order_id", orderId);
        } else if (path.endsWith("/checkOrderStatus")) {
            data.put("order_id", sent.get("orderId")).put("status", String.valueOf(orders.get(sent.get("orderId"))));
        }
        return data;
    }

    /** The answer's two fields as ZwCrypto.decryptParams reads them: AES data and the RSA-sealed time_random. */
    private String encrypt(String json) throws Exception {
        String time = System.currentTimeMillis() / 1000 + "";
        String random = RandomUtil.randomString(32);
        String key = ZwCrypto.md5(time + random + ZwCrypto.salt).substring(8, 24);
        String iv = ZwCrypto.sha256(random + time + ZwCrypto.salt + appKey).substring(0, 16);
        JSONObject answer = new JSONObject();
        answer.put("", AesUtil.encrypt(json, key, iv));
        answer.put("", RsaUtil.rsaEncrypt(time + "_" + random, (RSAPublicKey) RsaUtil.loadPublicKey(publicKey)));
        return answer.toString();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
