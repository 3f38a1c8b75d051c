// Stand-in for the GDT ad SDK's banner: a plain View that shows a green bar once its ad has come.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class BannerView extends View {
    private final String posId;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
        setMinimumHeight(100);
    }

    public void setRefresh(int seconds) {
        Log.i("gdt", "banner refresh " + seconds + "s");
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("gdt", "banner ad shown, position " + posId);
            setBackgroundColor(Color.GREEN);
        });
    }

    public void destroy() {
        Log.i("gdt", "banner ad destroyed");
        setBackgroundColor(Color.TRANSPARENT);
    }
}
