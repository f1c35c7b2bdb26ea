package com.belnotec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.belnotec.server.ChannelServer;
import com.belnotec.yegameSdk.SHGameListener;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.ralvilia.RalviliaTestBase;
import com.renrabex.kmhx.AppSession;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app as the player starts it, with ralvilia's SDK server and ChannelOption's ChannelServer
 * stand-ins on free ports.
 */
public abstract class BelnotecTestBase extends RalviliaTestBase {
    protected ChannelServer channelServer;
    protected AppSession session;
    /** Every result that reached the game's listener, once recordResults put one in MgnSdk's place. */
    protected final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startApp() throws Exception {
        channelServer = new ChannelServer(0, "kmhx-app-key", "");
        channelServer.pointAt(metaData());
        beforeStart();
        session = AppSession.start();
    }

    /** Settings a test class needs before the app starts. */
    protected void beforeStart() throws Exception {
    }

    @After
    public void stopChannelServer() {
        channelServer.stop();
    }

    protected Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    protected String drained() {
        return String.join("\n", session.drain());
    }

    protected Map<String, String> channelPost(String pathEnd) {
        return post(channelServer.received, pathEnd);
    }

    /** The first of these posts whose path ends so, or null. */
    protected static Map<String, String> post(List<Map<String, String>> posts, String pathEnd) {
        synchronized (posts) {
            for (Map<String, String> post : posts) {
                if (post.get("path").endsWith(pathEnd)) {
                    return post;
                }
            }
        }
        return null;
    }

    /** For results MgnSdk drops: a listener in its place records each one. */
    protected void recordResults() {
        SHGameSDK.getInstance().setSdkListener(new SHGameListener() {
            public void onInit() { results.add("init"); }
            public void onLoginResult(SDKToken token) { results.add("login " + token.getUserID() + " " + token.getToken()); }
            public void onLogout() { results.add("logout"); }
            public void onPayResult(String orderId) { results.add("paid " + orderId); }
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onExit() { results.add("exit"); }
        });
    }
}
