/*
 * Checks both ends of WeChat payment. coinPayOrder hands an order to WeChat only when the order is
 * complete. WXPayEntryActivity turns WeChat's answer into a payOrderResult extra for MainActivity.
 * On resume, MainActivity tells Lua which outcome came back.
 */
package com.quanolor.android.wxapi;

import static com.quanolor.android.MainActivityTest.call;
import static com.quanolor.android.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanolor.android.MainActivity;
import com.quanolor.android.MainActivityTest;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payAnswerStartsMainActivityWithItsErrCode() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // -2 is the cancel code, the same value the payOrderCancel case below uses.
        resp.errCode = -2;
        activity.onResp(resp);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(-2, started.getIntExtra("payOrderResult", 0));
        // The entry activity closes itself after answering.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeTellsLuaThePayResult() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Each pair is an extra value and the Lua function expected for it; a null value delivers
        // no new intent before resume.
        String[][] cases = {{"0", "payOrderOK"}, {"-2", "payOrderCancel"}, {"-1", "payOrderFail"}, {null, "payOrderOther"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            app.pause();
            // newIntent delivers the extra the way WXPayEntryActivity's CLEAR_TOP and SINGLE_TOP
            // start would.
            if (c[0] != null) app.newIntent(new Intent().putExtra("payOrderResult", Integer.parseInt(c[0])));
            app.resume();
            assertTrue(c[1], logged("jvbridge", "callLua " + c[1]));
            // Every resume also calls wechatShareOk in Lua, whatever the pay result.
            assertTrue(logged("jvbridge", "callLua wechatShareOk"));
        }
    }

    @Test
    public void coinPayOrderHandsAWholeOrderToWechat() {
        MainActivityTest.start();
        // An order that lacks fields must not reach WeChat.
        call("coinPayOrder", "{\"appId\":\"wx1\"}");
        assertFalse(logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
        // With all seven fields present, the request is sent.
        call("coinPayOrder", "{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"wx2\","
                + "\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
    }
}
