// Stand-in for Umeng's analytics: each report is logged, tag "umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("umeng", "event " + eventId);
    }

    public static void onPause(Context context) {
        Log.i("umeng", "pause " + context.getClass().getSimpleName());
    }

    /**
     * Umeng's onResume and onPause time sessions; these only log.
     */
    public static void onResume(Context context) {
        Log.i("umeng", "resume " + context.getClass().getSimpleName());
    }
}
