package com.quanolor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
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

    private static final String fileAddressMac="/sys/class/net/wlan0/address";
    private static final String marshmallowMacAddress = "02:00:00:00:00:00";


    public static String getDeviceId(Context context) {
        String str = Build.BRAND + "_" + Build.MODEL;

        String deviceId = SpUtil.getString(context,"deviceId", "");

        if(!"".equals(deviceId)) {
            return deviceId;
        }else {
            // 生成设备id
            boolean flag = false;
            String adresseMAC = getAdresseMAC(context);
            if (adresseMAC != null && !"".equals(adresseMAC.replace(" ", ""))&& !marshmallowMacAddress.equals(adresseMAC)) {
                flag= true;
                str += adresseMAC;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String masterId = tm.getDeviceId();
                if (masterId != null && !"".equals(masterId.replace(" ", "")) ) {
                    flag = true;
                    str += masterId;
                }
            }

            if(!flag) {
                // 上述2者都获取不到的空况
                String nativeId = UUID.randomUUID().toString();
                str += nativeId;
            }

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
    private static String getAdresseMAC(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();

        if (null != wifiInfo && marshmallowMacAddress.equals(wifiInfo.getMacAddress())) {
            try {
                String result = getAdressMacByInterface();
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
                return "";
            }
        }
        return marshmallowMacAddress;
    }

    /**
     * 方法1：通过文件读取的方式读取mac地址，根据Linux机子的文件目录，这个方法不完善，例如文件目录会改变则不能获取mac地址，甚至连宿主都不止一个了
     */
    private static String getAddressMacByFile(WifiManager wifiMan) throws Exception {
        String ret;
        int wifiState = wifiMan.getWifiState();
        wifiMan.setWifiEnabled(true);
        try {
            File fl = new File(fileAddressMac);
            FileInputStream fin = new FileInputStream(fl);
            ret = crunchifyGetStringFromStream(fin);
            fin.close();
        } finally {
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
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            String stringWriter = writer.toString();
            return stringWriter;

        } else {
            String stringWriter = "No Contents";
            return stringWriter;
        }
    }

    /**
     * 方法3：通过地址接口获取mac地址
     */
    private static String getAdressMacByInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    return res1.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
