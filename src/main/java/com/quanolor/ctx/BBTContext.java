/*
 * Keeps the start-up chain's process-wide state in static fields: the application context set in
 * onCreate, the device id and two done-flags. registerDeviceId posts the id, so initDeviceId has
 * to run before it. getAdDisplay hands the server's ad setting to AdUtil. The has* methods let a
 * caller skip steps that are already done, and a failed call leaves its flag false so the step can
 * be tried again.
 */
package com.quanolor.ctx;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.quanolor.util.AdUtil;
import com.quanolor.util.DeviceUtil;
import com.quanolor.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import static com.quanolor.util.Constants.npAdDisplayURL;

public class BBTContext extends Application {

    private static Context context;

    private static String deviceId;

    private static boolean registerDeviceId = false;

    private static boolean getAdDisplay = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasInitDeviceId() {
        return deviceId != null;
    }

    public static void initDeviceId() {
        deviceId = DeviceUtil.getDeviceId(context);
    }

    public static boolean hasRegisterDeviceId() {
        return registerDeviceId;
    }

    public static void registerDeviceId() {
        try {
            JSONObject json = new JSONObject();
            json.put("deviceId", deviceId);
            // Any answer that does not start with "error" counts as registered.
            registerDeviceId = !HttpUtil.doPost("registerDevice", json.toString()).startsWith("error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasGetAdDisplay() {
        return getAdDisplay;
    }

    // The server answers "NO DISPLAY" or "DISPLAY,<n>", n being the share of Baidu ads.
    public static void getAdDisplay() {
        // Only the last path segment is passed, with no parameters, and HttpUtil builds the full
        // address from it.
        String adDisplay = HttpUtil.doGet(Uri.parse(npAdDisplayURL).getLastPathSegment(), "");
        if (adDisplay.startsWith("error")) return;
        AdUtil.setDisplayAd(!adDisplay.contains("NO DISPLAY"));
        // The whole answer, prefix included, goes to setAdPercentage.
        AdUtil.setAdPercentage(adDisplay);
        getAdDisplay = true;
    }
}
