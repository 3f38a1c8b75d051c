/*
 * Builds a persistent device identifier and caches it in preferences through SpUtil. getDeviceId
 * returns the cached value when present; otherwise it joins brand and model with the Wi-Fi MAC
 * address and the telephony device id, falls back to a random UUID when neither is available, and
 * stores the result. The MAC lookup asks WifiManager first and, when that reports the fixed
 * placeholder address, tries the wlan0 network interface and then the sysfs address file.
 */
package com.quanolor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceUtil {

    /**
     * sysfs file exposing the wlan0 hardware address, read by getAddressMacByFile.
     */
    private static final String fileAddressMac="/sys/class/net/wlan0/address";
    /**
     * Fixed address WifiManager can report instead of the real one; getDeviceId treats it as
     * having no MAC.
     */
    private static final String marshmallowMacAddress = "02:00:00:00:00:00";


    public static String getDeviceId(Context context) {
        String str = Build.BRAND + "_" + Build.MODEL;

        // An empty string means nothing is cached yet; any non-empty stored value is returned
        // unchanged, so the id is computed once and reused until the preferences are cleared.
        String deviceId = SpUtil.getString(context,"deviceId", "");

        if(!"".equals(deviceId)) {
            return deviceId;
        }else {
            // 生成设备id
            boolean hasHardwareId = false;
            String addressMac = getAddressMac(context);
            // A MAC counts only when it is non-null, not blank after removing spaces, and not the
            // placeholder address.
            if (addressMac != null && !"".equals(addressMac.replace(" ", ""))&& !marshmallowMacAddress.equals(addressMac)) {
                hasHardwareId = true;
                str += addressMac;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // If the manager returns null or a blank value, nothing is appended.
                String imei = tm.getDeviceId();
                if (imei != null && !"".equals(imei.replace(" ", "")) ) {
                    hasHardwareId = true;
                    str += imei;
                }
            }

            // With no hardware value the id is random and stays stable only because it is saved
            // below; e.g. brand "Acme", model "Pro 5" and no MAC or device id yields "Acme_Pro5"
            // followed by a UUID.
            if(!hasHardwareId) {
                // 上述2者都获取不到的空况
                str += UUID.randomUUID().toString();
            }

            // Strips spaces, including those from brand and model, before the id is stored.
            str = str.replace(" ","");

            SpUtil.putString(context, "deviceId", str);
        }
        return str;
    }

    /**
     * 获取MAC地址，mac地址可以用于去重的标识
     * （注意：mac地址在手机重置后会改变，非永久唯一
     * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
     * <uses-permission android:name="android.permission.CHANGE_WIFI_STATE" />）
     */
    @SuppressLint("MissingPermission")
    private static String getAddressMac(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();

        // The placeholder means WifiManager hides the real MAC, so the interface list and then the
        // sysfs file are tried instead.
        if (null != wifiInfo && marshmallowMacAddress.equals(wifiInfo.getMacAddress())) {
            try {
                String result = getAddressMacByInterface();
                // getAddressMacByInterface returns null when no wlan0 interface exists or
                // enumeration fails, which sends the lookup to the file.
                if (result!=null) {
                    return result;
                } else {
                    return getAddressMacByFile(wifiMan);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (wifiInfo!=null && wifiInfo.getMacAddress() != null) {
                return wifiInfo.getMacAddress();
            } else {
                // An empty string is likewise rejected by getDeviceId.
                return "";
            }
        }
        // Reached only when a fallback threw; the placeholder is returned, which getDeviceId then
        // ignores.
        return marshmallowMacAddress;
    }

    /**
     * 方法1：通过文件读取的方式读取mac地址，根据Linux机子的文件目录，这个方法不完善，例如文件目录会改变则不能获取mac地址，甚至连宿主都不止一个了
     */
    private static String getAddressMacByFile(WifiManager wifiMan) throws Exception {
        String ret;
        // Saves the current Wi-Fi state so the finally block can restore it after Wi-Fi is
        // switched on for the read.
        int wifiState = wifiMan.getWifiState();
        wifiMan.setWifiEnabled(true);
        try {
            FileInputStream fin = new FileInputStream(fileAddressMac);
            // The returned text is the whole file content, including any trailing newline.
            ret = crunchifyGetStringFromStream(fin);
            fin.close();
        } finally {
            // Restores enabled only if Wi-Fi was fully enabled before; any other saved state ends
            // with Wi-Fi off.
            boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
            wifiMan.setWifiEnabled(enabled);
        }
        return ret;
    }

    /**
     * 通过读取流方式将文本内容以字符串显示出来
     * <p>
     * 此方法单独出来，主要是用于方法1中
     *
     * @param is 输入流
     * @return 显示内容
     * @throws IOException 相关异常抛出
     */
    private static String crunchifyGetStringFromStream(InputStream is) throws IOException {
        // A null stream yields the literal "No Contents" rather than an exception.
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                // Copies the stream in 2048-char chunks until end of stream; the input stream is
                // closed even if reading fails.
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();

        } else {
            return "No Contents";
        }
    }

    /**
     * 方法3：通过地址接口获取mac地址
     */
    private static String getAddressMacByInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is used; the first match
                // decides the result.
                if (nif.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 interface without a hardware address yields an empty string, which
                    // prevents the fallback to the file.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon; %X treats a
                        // negative byte as unsigned, e.g. bytes 0x0A and (byte)0xBC give "0A:BC:".
                        mac.append(String.format("%02X:",b));
                    }

                    if (mac.length() > 0) {
                        // Drops the trailing colon, so "0A:BC:" becomes "0A:BC".
                        mac.deleteCharAt(mac.length() - 1);
                    }

                    return mac.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
