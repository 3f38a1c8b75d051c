/*
 * Drives MainActivity's ad functions through the JVBridge: the interstitial, the Baidu and GDT
 * banners, and the reward video. The evidence is Robolectric's dialog shadow and the counts of log
 * lines under the stub SDKs' tags. The tests run in name order because AdUtil keeps its state from
 * one test to the next.
 */
package com.quanolor.android;

import static com.quanolor.android.MainActivityTest.args;
import static com.quanolor.android.MainActivityTest.call;
import static com.quanolor.android.MainActivityTest.count;
import static com.quanolor.android.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.quanolor.android.plugins.jvbridge.JVBridge;
import com.quanolor.ctx.BBTContext;
import com.quanolor.util.AdUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// AdUtil and the banner are static, as the app server's answer leaves them: Baidu before GDT.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTest {

    @Test
    public void a_interstitialOnlyWhenAdsAreOn() {
        MainActivityTest.start();
        call("showInterstitialAD");
        // Before setDisplayAd(true), the call shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AdUtil.setDisplayAd(true);
        call("showInterstitialAD");
        // With ads on, the interstitial appears as an alert dialog whose message names the
        // placement.
        assertEquals("GDT interstitial ad YOUR_GDT_PLACEMENT_ID", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void b_baiduBannerOnceWhenAdsAreOnAndOnline() {
        MainActivityTest.start();
        AdUtil.setDisplayAd(false);
        // With ads off, displayMd adds no banner, and neither does the offline call below, so the
        // count stays 0.
        call("displayMd");
        AdUtil.setDisplayAd(true);
        ConnectivityManager net = (ConnectivityManager) BBTContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = net.getActiveNetworkInfo();
        // With no active network, NetUtil.isNetActive is false, so displayMd skips the banner even
        // though ads are on.
        shadowOf(net).setActiveNetworkInfo(null);
        call("displayMd");
        assertEquals(0, count("baidu", "banner ad shown"));
        shadowOf(net).setActiveNetworkInfo(up);
        call("displayMd");
        // A second displayMd while a banner is up adds nothing, so the count stays at 1.
        call("displayMd");
        assertEquals(1, count("baidu", "banner ad shown"));
        call("removeMd");
        assertEquals(1, count("baidu", "banner ad destroyed"));
        // After removeMd, a new call shows a banner again, so the removal lets a later banner
        // through.
        call("displayMd");
        assertEquals(2, count("baidu", "banner ad shown"));
        // Every banner so far went to Baidu.
        assertEquals(0, count("gdt", "banner ad shown"));
        call("removeMd");
    }

    @Test
    public void c_gdtBannerAsWideAsTheShorterSide() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        AdUtil.setDisplayAd(true);
        // DISPLAY,0 gives Baidu a zero share, so the next banner comes from GDT.
        AdUtil.setAdPercentage("DISPLAY,0");
        call("displayMd");
        assertEquals(1, count("gdt", "banner ad shown"));
        DisplayMetrics display = app.get().getResources().getDisplayMetrics();
        // The banner is the frame's second child, and its width is set to the shorter screen side,
        // for example 1080 on a 1080 by 1920 screen.
        assertEquals(Math.min(display.widthPixels, display.heightPixels), MainActivityTest.frame(app.get()).getChildAt(1).getLayoutParams().width);
        // Destroying the activity also destroys the GDT banner.
        app.pause().stop().destroy();
        assertEquals(1, count("gdt", "banner ad destroyed"));
    }

    @Test
    public void d_rewardVideoReadyShownClosedAndLoadedAgain() {
        MainActivityTest.start();
        // The ad loaded at start-up is ready before any request is made.
        assertEquals("[true]", call("vWatchIsReady"));
        // Calling the bridge directly skips call's looper idle, so the readiness check runs before
        // the stub's posted play-through does.
        JVBridge.getInstance().call("vWatchRequest", args());
        assertEquals("[false]", JVBridge.getInstance().call("vWatchIsReady", args()).toString());
        // Idling runs the stub's show callbacks, which send the reward answer to Lua; by then a
        // new ad has been loaded, so it reports ready again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("jvbridge", "callLua vWatchRespond"));
        assertEquals("[true]", call("vWatchIsReady"));
    }
}
