// Stand-in for the Baidu ad SDK's start-up.
package com.baidu.mobads;

import android.content.Context;
import android.util.Log;

public class BaiduManager {

    public static void init(Context context) {
        Log.i("baidu", "init");
    }
}
