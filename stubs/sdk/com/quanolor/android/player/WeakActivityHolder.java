// Stand-in for the Gideros engine's WeakActivityHolder: a weak reference to the running Activity.
package com.quanolor.android.player;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class WeakActivityHolder {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void set(Activity a) {
        activity = new WeakReference<>(a);
    }

    public static Activity get() {
        return activity.get();
    }
}
