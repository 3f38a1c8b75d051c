// Stand-in for Umeng's analytics start-up: the served SDK fails the JVM's verifier under Robolectric.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("umeng", "init deviceType " + deviceType);
    }
}
