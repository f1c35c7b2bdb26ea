package com.ralvilia.server;

import com.ralvilia.core.plugin_update.PluginFileUtils;
import com.ralvilia.core.utils.encrypt.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for ralvilia's SDK server (outside code): hot update, agreement URLs, role/pay
 * reports and the backup-host file, on 127.0.0.1. Encrypted posts are opened with the project's
 * own EncryptUtil and answered the same way. Every request is kept, decrypted, in requests.
 */
public class SdkServer {
    public final List<JSONObject> requests = new ArrayList<>();
    private final HttpServer server;
    private final String regAgreeUrl;
    private final String privacyUrl;
    private int xieyistate = 1;
    private File plugin;
    private String pluginVersion;
    private String backupHost;

    public SdkServer(int port, String regAgreeUrl, String privacyUrl) throws Exception {
        this.regAgreeUrl = regAgreeUrl;
        this.privacyUrl = privacyUrl;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 0 tells the SDK that no agreement needs to be shown. */
    public void setXieyistate(int state) {
        xieyistate = state;
    }

    /** A plug-in the hot update offers to clients that run another SDK version. */
    public void servePlugin(File apk, String version) {
        plugin = apk;
        pluginVersion = version;
    }

    public void setBackupHost(String hostname) {
        backupHost = hostname;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            JSONObject params = form.containsKey(EncryptUtil.DATA_KEY)
                    ? new JSONObject(EncryptUtil.decryptData(form.get(EncryptUtil.DATA_KEY))) : new JSONObject(form);
            params.put("path", path);
            synchronized (requests) {
                requests.add(params);
            }
            byte[] body;
            if (path.endsWith("/plugin.apk")) {
                body = Files.readAllBytes(plugin.toPath());
            } else if (path.endsWith(".json")) {
                body = new JSONObject().put("hostname", backupHost == null ? "" : backupHost)
                        .put("switch", backupHost != null).toString().getBytes("UTF-8");
            } else if (path.endsWith("/getAgreement")) {
                JSONObject data = new JSONObject().put("reg_agree_url", regAgreeUrl).put("privacy_url", privacyUrl)
                        .put("xieyistate", xieyistate);
                body = answer(data).toString().getBytes("UTF-8");
            } else {
                JSONObject data = new JSONObject();
                if (path.endsWith("/hotUpdate") && plugin != null && !pluginVersion.equals(params.optString("sdkVersion"))) {
                    data.put("apk_url", baseUrl() + "/plugin.apk").put("sdk_version", pluginVersion)
                            .put("md5_str", PluginFileUtils.computeMd5(plugin)).put("updateType", 0);
                }
                Map<String, Object> reply = new HashMap<>();
                reply.put("state", answer(null).getJSONObject("state"));
                reply.put("data", data);
                body = ((String) EncryptUtil.encryptData(reply).get(EncryptUtil.DATA_KEY)).getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(JSONObject data) throws Exception {
        return new JSONObject().put("state", new JSONObject().put("code", 1).put("msg", "ok")).put("data", data);
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
