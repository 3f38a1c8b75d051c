/*
 * Receives WeChat's payment answer. onCreate hands the launching intent to a WeChat API object
 * made with Constants.APP_ID, and that object calls back onReq or onResp on this activity. A pay
 * answer restarts MainActivity with the error code in the payOrderResult extra, and every answer
 * then closes this activity.
 */
package com.quanolor.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanolor.android.MainActivity;
import com.quanolor.util.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// WeChat opens this activity with its answer to coinPayOrder's PayReq.
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings a running MainActivity forward and passes this
            // intent to it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("payOrderResult", resp.errCode);
            startActivity(intent);
        }
        // finish runs for every answer type, so an answer that is not a pay answer only closes the
        // activity.
        finish();
    }
}
