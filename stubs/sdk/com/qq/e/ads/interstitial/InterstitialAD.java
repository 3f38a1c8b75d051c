// Stand-in for the GDT ad SDK's interstitial: every load is answered with an ad, which show() puts up
// as a plain dialog.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(listener::onADReceive);
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("GDT interstitial ad " + posId).show();
    }
}
