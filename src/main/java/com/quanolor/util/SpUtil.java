/*
 * Reads and writes string values in one private SharedPreferences file named by CONFIG, obtained
 * from the given context on each call.
 */
package com.quanolor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    public static String CONFIG="bbt_config";

    private static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
    }

    public static String getString(Context context,String key, String defaultValue){

        return getSp(context).getString(key, defaultValue);
    }

    public static void putString(Context context,String key, String value){
        // commit() writes synchronously, so the value is persisted before the method returns; its
        // boolean result is not checked.
        getSp(context).edit().putString(key, value).commit();
    }

}
