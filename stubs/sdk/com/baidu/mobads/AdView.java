// Stand-in for the Baidu ad SDK's banner: a plain View that shows a blue bar once its ad has come.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String adPlaceId) {
        super(context);
        setMinimumHeight(100);
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("baidu", "banner ad shown, place " + adPlaceId);
            setBackgroundColor(Color.BLUE);
        });
    }

    public static void setAppSid(Context context, String appSid) {
        Log.i("baidu", "appSid " + appSid);
    }

    public void destroy() {
        Log.i("baidu", "banner ad destroyed");
        setBackgroundColor(Color.TRANSPARENT);
    }
}
