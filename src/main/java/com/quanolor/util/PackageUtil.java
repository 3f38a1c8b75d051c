/*
 * Reads two values for this app from the package manager: the UMENG_CHANNEL meta-data entry and
 * the version name. A lookup that finds no package gives an empty string instead of an exception.
 */
package com.quanolor.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static String getChannelId(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
