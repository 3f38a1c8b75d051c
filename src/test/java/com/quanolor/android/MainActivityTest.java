package com.quanolor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanolor.android.player.GiderosApplication;
import com.quanolor.android.plugins.jvbridge.JVBridge;
import com.quanolor.android.plugins.jvbridge.JVBridgeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String[] FUNCTIONS = {"dmcs", "appexit", "appicon", "download", "displayMd", "removeMd",
        "displayMy", "removeMy", "installApps", "isWechatInstall", "getDeviceId", "getChannelId", "getVersionName",
        "coinPayOrder", "vWatchRequest", "vWatchIsReady", "addUMCountEvent", "showInterstitialAD", "wechatShare"};

    public static JVBridgeParams args(String... values) {
        JVBridgeParams params = new JVBridgeParams();
        for (String value : values) params.addString(value);
        return params;
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startsTheEngineAndRegistersEveryFunction() {
        Robolectric.buildActivity(MainActivity.class).setup().get().onWindowFocusChanged(true);
        assertNotNull(GiderosApplication.getInstance());
        assertTrue(logged("gideros", "onResume"));
        for (String name : FUNCTIONS) JVBridge.getInstance().call(name, args("x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("umeng", "event x"));
    }
}
