/*
 * Static probes of the device and its environment: telephony identifiers, screen size, free
 * storage, locale, connection type, carrier and emulator heuristics. Most methods catch or check
 * for failure and return a fallback string or number instead of throwing, and several log what
 * they read through MelraRiaLog. getNetWork hands cellular connections to getMobileNetworkType,
 * and getDeviceID and getDeviceIMEI both read through getDeviceIDIMEI using the application
 * context.
 */
package com.melraria.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils {
    private static String sLogTag = DeviceUtils.class.getSimpleName();


    public static String getDeviceID(Activity activity) {
        Context context = activity.getApplicationContext();
        // An unavailable IMEI still yields a well-formed value, e.g. "0" becomes "0_0_0".
        return getDeviceIDIMEI(context) + "_0_0";
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIDIMEI(Context context) {
        // "0" is kept whenever getDeviceId returns null, throws SecurityException for a missing
        // permission, or fails in any other way, including a null TelephonyManager whose
        // NullPointerException lands in the generic catch.
        String imei = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            MelraRiaLog.d(sLogTag, "imei = " + imei);
            if (imei == null) {
                imei = "0";
            }
        } catch (SecurityException e) {
            MelraRiaLog.e(sLogTag, "telephonyManager.getDeviceId 权限不够");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    public static String getDeviceIMEI(Activity activity) {

        Context context = activity.getApplicationContext();
        return getDeviceIDIMEI(context);
    }

    public static String getDisplayMetrics(Context cx) {
        // "-1*-1" is returned only when no WindowManager is available; otherwise the result is
        // width*height in pixels, e.g. "1080*1920".
        String str = "-1*-1";
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager winService  = ((WindowManager) cx.getSystemService(Context.WINDOW_SERVICE));
        if(winService != null){
            winService.getDefaultDisplay().getMetrics(localDisplayMetrics);
            return localDisplayMetrics.widthPixels + "*" + localDisplayMetrics.heightPixels;
        }
        return str;
    }


    public static String getDivaceName() {
        return Build.MANUFACTURER;
    }

    public static long getFreeSpace() {
        try {
            File localFile = Environment.getDataDirectory();
            StatFs localStat = new StatFs(localFile.getPath());
            long availableBytes = localStat.getAvailableBytes();

            // Integer division truncates, e.g. 5,000,000,000 bytes / 1024 / 1024 = 4768 MB.
            long freeMegabytes = availableBytes / 1024 / 1024;
            return freeMegabytes;
        } catch (Throwable localThrowable) {
        }
        // Throwable also catches errors, so any failure while reading the data partition reports
        // 2048 MB rather than propagating.
        return 1024 * 2;
    }

    public static String getLanguage() {
        Locale aLocale = Locale.getDefault();
        // Only the language part of the default locale is returned, e.g. "zh" or "en", without the
        // country.
        return aLocale.getLanguage();
    }

    public static String getMODEL() {
        String str = Build.MODEL;
        MelraRiaLog.d("StatisticsUtil", "MODEL:=" + str);
        return str;
    }

    public static String getNetWork(Context context){
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo na = null;
        if (cm != null) {
            na = cm.getActiveNetworkInfo();
        }
        // The literal string "null" (not a null reference) means no manager, no active network, or
        // a network that is not connected.
        if (na == null || !na.isConnected()) {
            return "null";
        }
        String s = na.getTypeName();
        // The type name is compared case-insensitively; connected types other than WIFI and
        // MOBILE, such as ethernet, return an empty string.
        if (s.equalsIgnoreCase("WIFI")){
            return "WIFI";
        }else if(s.equalsIgnoreCase("MOBILE")){
            return DeviceUtils.getMobileNetworkType(context);
        }
        return "";
    }

    /**
     * 获取手机号码（固定返回 -1）
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        String str = "-1";
        MelraRiaLog.d("StatisticsUtil", "phoneNumber:=" + str);
        return str;
    }

    /**
     * 获取运营商
     */
    @SuppressLint("MissingPermission")
    public static String getProvidersName(Context ctx) {

        String ProvidersName = "";
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = null;
        if (telephonyManager != null) {
            try {
                // Without the phone-state permission this throws SecurityException, IMSI stays
                // null and the method returns "".
                IMSI = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                MelraRiaLog.e(sLogTag, "telephonyManager.getSubscriberId SecurityException");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (IMSI != null) {
            System.out.println(IMSI);
            // The first five IMSI digits are the country and network code; an unmatched prefix or
            // a null IMSI leaves the empty string.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                ProvidersName = "chinaMobile";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                ProvidersName = "chinaUnicom";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
                ProvidersName = "chinaTelecom";
            } else if (IMSI.startsWith("46020")) {
                ProvidersName = "chinaTietong";
            }
        }
        return ProvidersName;
    }

    public static String getSDKVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID(Context context) {
        // Despite its name and unused context, each call builds a new random UUID from two Random
        // longs and uppercases it, so repeated calls return different values and nothing is
        // stored.
        String androidId = new UUID(new Random().nextLong(), new Random().nextLong()).toString().toUpperCase();
        MelraRiaLog.d("StatisticsUtil", "guid:=" + androidId);
        return androidId;
    }

    /**
     * 判断是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        Intent dialIntent = new Intent();
        dialIntent.setData(Uri.parse("tel:" + "123456"));
        dialIntent.setAction(Intent.ACTION_DIAL);
        // A device with no activity able to handle ACTION_DIAL for a tel: URI is counted as an
        // emulator by the last check below.
        boolean canDial = dialIntent.resolveActivity(context.getPackageManager()) != null;

        // True as soon as any check matches; the || chain short-circuits, so the TelephonyManager
        // lookup only runs when every Build check before it is false. The "unknown" serial test
        // applies only below Android O.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName().toLowerCase()
                .equals("android")
                || !canDial;
    }

    /**
     * Maps the cellular network type to a generation label: 1xRTT, IDEN, CDMA, EDGE and GPRS give
     * 2G; EHRPD, the EVDO variants, HSDPA, HSPA, HSPAP, HSUPA and UMTS give 3G; only LTE gives 4G;
     * UNKNOWN and any unlisted type give "other".
     */
    private static String getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            // Uses the same "null" string that getNetWork returns for no connection.
            return "null";
        }

        String s ="other";
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                s = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                s = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                s = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                s = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                s = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                s = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                s = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                s = "other";
                break;
            default:
                s = "other";
        }
        return s;
    }



    /**
     * Unlike getNetWork, this checks the connection state directly and reports only a CONNECTED
     * active network as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
    /**
     * 将 | 替换为 #
     */
    public static String replace(String content) {
        // replaceAll takes a regular expression, so the pipe is escaped; an unescaped "|" would
        // match the empty string and insert "#" between every character.
        return content.replaceAll("\\|", "#");
    }

    public void setPowerSaveMode(Activity activity){
    }
}
