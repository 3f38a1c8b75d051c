// Stand-in for the Pangle ad SDK's ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.i("pangle", "requestPermissionIfNecessary");
    }
}
