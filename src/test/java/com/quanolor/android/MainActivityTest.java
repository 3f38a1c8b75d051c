/*
 * Starts MainActivity under Robolectric and checks what the JVBridge functions, as the game's Lua
 * side would call them, reach: the engine's touch and key events, the device id, manifest values,
 * dialogs, intents, installed packages, the WeChat share and Umeng events. The engine and SDKs log
 * what reaches them under their own tags, so most checks read ShadowLog by tag. The static helpers
 * here are shared with AdTest and PayTest.
 */
package com.quanolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quanolor.android.player.GiderosApplication;
import com.quanolor.android.plugins.jvbridge.JVBridge;
import com.quanolor.android.plugins.jvbridge.JVBridgeParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every function the test expects on the bridge; startsTheEngineAndRegistersEveryFunction
     * calls each one once with argument x.
     */
    static final String[] FUNCTIONS = {"dmcs", "appexit", "appicon", "download", "displayMd", "removeMd",
        "displayMy", "removeMy", "installApps", "isWechatInstall", "getDeviceId", "getChannelId", "getVersionName",
        "coinPayOrder", "vWatchRequest", "vWatchIsReady", "addUMCountEvent", "showInterstitialAD", "wechatShare"};

    /**
     * Wraps each value as a string parameter, in the given order; with no values the params are
     * empty.
     */
    public static JVBridgeParams args(String... values) {
        JVBridgeParams params = new JVBridgeParams();
        for (String value : values) params.addString(value);
        return params;
    }

    /**
     * True when any message under the tag contains the text anywhere, whereas count matches only
     * at the start of a message.
     */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    static long count(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    /**
     * Gives the bridge result as text, for example "[true]" for one boolean or "null" for no
     * result. It then idles the main looper, so whatever the function posted has run before the
     * caller checks.
     */
    public static String call(String name, String... values) {
        String answer = String.valueOf(JVBridge.getInstance().call(name, args(values)));
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    public static MainActivity start() {
        // setup runs create, start and resume, and leaves the activity running.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ViewGroup frame(MainActivity activity) {
        // The first child of the content view is the app's frame. Inside the frame, the first
        // child takes touches and AdTest reads the banner as the second.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Registers a fake installed package with the given ApplicationInfo flags, such as
     * FLAG_SYSTEM, in the shadow package manager.
     */
    static void install(Context context, String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void startsTheEngineAndRegistersEveryFunction() {
        start().onWindowFocusChanged(true);
        assertNotNull(GiderosApplication.getInstance());
        assertTrue(logged("gideros", "onResume"));
        // Argument x runs every function once; the answers are not checked, so only a thrown error
        // fails the test.
        for (String name : FUNCTIONS) call(name, "x");
        // appicon answers with the package name.
        assertEquals("[com.quanolor.android]", call("appicon"));
    }

    @Test
    public void touchesReachTheEngine() {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[0].id = 0;
        // Ids 0 and 7 show that pointer ids are passed on, not pointer indexes.
        ids[1].id = 7;
        at[0].x = 10; at[0].y = 20; at[0].pressure = 1;
        at[1].x = 30; at[1].y = 40; at[1].pressure = 0.5f;
        // POINTER_DOWN is shifted into the action's index bits for index 1, so the engine gets
        // actionIndex 1. POINTER_UP with no shift means index 0.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL};
        // Each event goes to the first frame child of a fresh activity and carries both pointers.
        for (int action : actions) frame(start()).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Each pointer is logged as its id, x,y and pressure, for example 7 30,40 0.5.
        assertTrue(logged("gideros", "onTouchesBegin [0 10,20 1.0] [7 30,40 0.5] actionIndex 1"));
        assertTrue(logged("gideros", "onTouchesMove [0 10,20 1.0] [7 30,40 0.5]"));
        assertTrue(logged("gideros", "onTouchesEnd [0 10,20 1.0] [7 30,40 0.5] actionIndex 0"));
        assertTrue(logged("gideros", "onTouchesCancel [0 10,20 1.0] [7 30,40 0.5]"));
    }

    @Test
    public void keyTheEngineLeavesGoesToTheActivity() {
        MainActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("gideros", "onKeyDown 4"));
        assertTrue(logged("gideros", "onKeyUp 4"));
        // After the engine has seen the back key, code 4, the key still reaches the activity, and
        // the activity's default handling finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceIdIsKeptAndAnsweredAgain() {
        MainActivity activity = start();
        // The id is stored in the bbt_config preferences, so a second call answers with the same
        // value.
        String id = call("getDeviceId");
        assertEquals(id, call("getDeviceId"));
        assertEquals(id, "[" + activity.getSharedPreferences("bbt_config", Context.MODE_PRIVATE).getString("deviceId", "") + "]");
        // With no Wi-Fi MAC or IMEI set, the id begins with brand and model joined by an
        // underscore.
        assertTrue(id.startsWith("[" + Build.BRAND + "_" + Build.MODEL));
    }

    @Test
    public void deviceIdHoldsMacAndImeiWhenThereAreAny() {
        MainActivity activity = start();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("11:22:33:44:55:66");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86 0001");
        // Spaces are removed, so IMEI "86 0001" becomes 860001, and the MAC and IMEI follow
        // brand_model with nothing between them.
        assertEquals("[" + (Build.BRAND + "_" + Build.MODEL).replace(" ", "") + "11:22:33:44:55:66860001]", call("getDeviceId"));
    }

    @Test
    public void manifestGivesChannelAndVersion() {
        start();
        // Both values come from the test manifest: the UMENG_CHANNEL meta-data and the
        // versionName.
        assertEquals("[official]", call("getChannelId"));
        assertEquals("[1.0]", call("getVersionName"));
    }

    @Test
    public void appexitAsksAndCancelDismisses() {
        start();
        call("appexit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认要退出应用吗？", shadowOf(dialog).getMessage());
        // The negative button is the cancel button.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadOpensTheMarket() {
        MainActivity activity = start();
        call("download", "com.example.game");
        // download turns its argument into a market details URI.
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void installAppsListsOnlyMatchingUserPackages() {
        MainActivity activity = start();
        install(activity, "com.examplestudio.puzzle", 0);
        install(activity, "com.examplebrand.run", 0);
        install(activity, "com.examplebrand.system", ApplicationInfo.FLAG_SYSTEM);
        install(activity, "com.other.game", 0);
        // The system package and the non-matching package are left out; each match ends with a
        // semicolon, in install order.
        assertEquals("[com.examplestudio.puzzle;com.examplebrand.run;]", call("installApps"));
    }

    @Test
    public void isWechatInstallSeesWechat() {
        MainActivity activity = start();
        assertEquals("[false]", call("isWechatInstall"));
        install(activity, "com.tencent.mm", 0);
        assertEquals("[true]", call("isWechatInstall"));
    }

    @Test
    public void wechatShareCompressesTheImageForWechat() throws Exception {
        MainActivity activity = start();
        // A name that is not found among the app's files shows a toast and sends nothing.
        call("wechatShare", "missing.png");
        assertEquals("分享异常，找不到分享的文件", ShadowToast.getTextOfLatestToast());
        int[] noise = new int[1200 * 900];
        Random random = new Random(1);
        // Opaque random pixels barely compress, so the 1200 by 900 PNG starts far over the limit
        // and needs several tries.
        for (int i = 0; i < noise.length; i++) noise[i] = random.nextInt() | 0xff000000;
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "shot.png"))) {
            Bitmap.createBitmap(noise, 1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing the log leaves only the second share's tries to check.
        ShadowLog.clear();
        call("wechatShare", "shot.png");
        // Util logs each try that is still too big; one more try ends the loop, under the limit unless at quality 10.
        assertTrue(logged("demoapp", "bmp maxLength is 512000"));
        assertFalse(logged("demoapp", "quality is 20"));
        assertFalse(logged("demoapp", "bmp maxLength is 32000"));
        // A sendReq line under the WeChat SDK tag shows that the request was sent.
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
    }

    @Test
    public void umengHearsEventsPausesAndResumes() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        call("addUMCountEvent", "level_done");
        // Pause and resume must each reach Umeng; resume is logged twice, once by setup and once
        // here.
        app.pause().resume();
        assertTrue(logged("umeng", "event level_done"));
        assertTrue(logged("umeng", "pause"));
        assertEquals(2, count("umeng", "resume"));
    }
}
