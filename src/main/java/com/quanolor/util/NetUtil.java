/*
 * Reports whether a connected active network exists, and false when there is none. It reads the
 * context kept by BBTContext, so BBTContext.onCreate must have run first.
 */
package com.quanolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanolor.ctx.BBTContext;

public class NetUtil {

    public static boolean isNetActive() {
        ConnectivityManager cm = (ConnectivityManager) BBTContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
