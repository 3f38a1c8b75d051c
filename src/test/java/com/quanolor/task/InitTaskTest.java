/*
 * Runs MainActivity's start-up chain first with no server and then against AppServer, and finally
 * checks HttpUtil.doGet on its own. Each chain step logs its name under the demoapp tag, and tries
 * counts those lines to see how often a step ran.
 */
package com.quanolor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.quanolor.android.MainActivity;
import com.quanolor.ctx.BBTContext;
import com.quanolor.util.AdUtil;
import com.quanolor.util.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import example.appserver.AppServer;

import java.net.InetSocketAddress;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The chain's state is static: the server is down in the first test, up in the second.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InitTaskTest {

    /**
     * Counts exact matches only, so a line counts only if it is just the step name.
     */
    private static long tries(String step) {
        return ShadowLog.getLogsForTag("demoapp").stream().filter(log -> log.msg.equals(step)).count();
    }

    @Test
    public void a_serverDownRetriesAndReachesNothing() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 times at 100 ms, about 10 seconds, until the registration step has been
        // tried twice.
        for (int i = 0; i < 100 && tries("initTask registerDeviceId") < 2; i++) Thread.sleep(100);
        app.pause().stop().destroy();
        // The device id is read on the device, so it is set even with the server down, while both
        // server steps and the ad switch stay off.
        assertTrue(BBTContext.hasInitDeviceId());
        assertEquals(2, tries("initTask registerDeviceId"));
        assertFalse(BBTContext.hasRegisterDeviceId());
        assertFalse(BBTContext.hasGetAdDisplay());
        assertFalse(AdUtil.isDisplayAd());
    }

    @Test
    public void b_chainRegistersTheDeviceAndFetchesTheAdSetting() throws Exception {
        AppServer server = new AppServer("DISPLAY,0");
        try {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 100 && !BBTContext.hasGetAdDisplay(); i++) Thread.sleep(100);
            // The server keeps each registered id; one start registers one device, and its id
            // begins with brand_model.
            assertEquals(1, server.devices.size());
            assertTrue(server.devices.iterator().next().startsWith(Build.BRAND + "_" + Build.MODEL));
            assertTrue(AdUtil.isDisplayAd());
            // DISPLAY,0 turns ads on with a zero Baidu share, so isShowBaidu is false.
            assertFalse(AdUtil.isShowBaidu());
            app.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    @Test
    public void c_getSendsItsParameters() throws Exception {
        // Listens on the address HttpUtil sends to for npAdDisplay and answers with the method and
        // the query it received.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8180), 0);
        server.createContext("/appPay/npAdDisplay", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // doGet joins the name and the parameters into /appPay/npAdDisplay?deviceId=a and
            // sends a GET.
            assertEquals("GET deviceId=a", HttpUtil.doGet("npAdDisplay", "deviceId=a"));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
