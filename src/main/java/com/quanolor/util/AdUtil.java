/*
 * Holds process-wide ad flags as static state: whether ads are displayed, the last percentage
 * string received, and a flag that setAdPercentage can switch off.
 */
package com.quanolor.util;

public class AdUtil {

    private static boolean displayAd=false;

    private static String adPercentage;

    private static boolean showBaidu=true;

    public static boolean isDisplayAd() {
        return displayAd;
    }

    public static void setDisplayAd(boolean displayAd) {
        AdUtil.displayAd = displayAd;
    }

    public static void setAdPercentage(String adPercentage) {
        AdUtil.adPercentage = adPercentage;
        // Turns the flag off when the text lacks "NO DISPLAY" and is "0" once "DISPLAY," is
        // removed, e.g. "DISPLAY,0"; nothing here sets it back to true, and a null argument throws
        // NullPointerException.
        if(!adPercentage.contains("NO DISPLAY") && "0".equals(adPercentage.replace("DISPLAY,",""))){
            showBaidu=false;
        }
    }

    public static boolean isShowBaidu() {
        return showBaidu;
    }
}
