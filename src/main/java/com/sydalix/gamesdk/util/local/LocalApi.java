/*
 * Gives the SDK one shared way to read and write values kept in local preferences: device id, OAID
 * with its fetch time and in-progress flag, extra string and boolean entries, and the last init
 * time. Each method passes its call to a single AppPreference instance. That instance is built
 * from InnerSdkManager's app context when getInstance is first called, so the context must be set
 * by then. isFirstInitToday and updateLastInitTime work as a pair to detect the first init of each
 * local day.
 */
package com.sydalix.gamesdk.util.local;

import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.util.local.preference.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LocalApi {

    private final AppPreference appPreference;
    private final SimpleDateFormat dateFormat;

    public static class SingletonHolder {
        /**
         * Built once, when getInstance first touches the holder class; JVM class initialization
         * makes that creation thread-safe.
         */
        private static LocalApi instance = new LocalApi();

        private SingletonHolder() {}
    }

    private LocalApi() {
        appPreference = new AppPreference(InnerSdkManager.getInstance().getAppContext());
        // 日期格式
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public static LocalApi getInstance() {
        return LocalApi.SingletonHolder.instance;
    }

    // 获取deviceId
    public String getDeviceId() {
        return appPreference.getDeviceId();
    }

    // 获取OAID
    public String getOaid() {
        return appPreference.getOaid();
    }

    // 获取OAID获取时间
    public long getOaidGetTime() {
        return appPreference.getOaidGetTime();
    }

    // 获取OAID是否正在读取
    public boolean getOaidReading() {
        return appPreference.getOaidReading();
    }

    /**
     * Returns true when the stored last init time is before today's local midnight. For example, a
     * last init at 23:30 yesterday gives true, while one after updateLastInitTime earlier today
     * gives false.
     */
    public boolean isFirstInitToday() {
        long lastTime = appPreference.getLastInitTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Calendar.set with hours, minutes and seconds leaves the current milliseconds in place,
        // so they are cleared here to land exactly on midnight.
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        if (lastTime < today) {
            return true;
        }
        return false;
    }

    /**
     * The returned string is whatever AppPreference.appendExtraStr produces from key, defVal and
     * val.
     */
    public String prefAppendExtra(String key, String defVal, String val) {
        return  appPreference.appendExtraStr(key, defVal, val);
    }

    // 从Preference存取值 key: 获取的键
    public String prefGetExtra(String key) {
        return  appPreference.getExtraStr(key);
    }

    public boolean prefGetExtraBoolean(String key) {
        return appPreference.getExtraBoolean(key);
    }

    // 存入Preference key: 保存的键, ext: 保存的内容
    public void prefSetExtra(String key, String ext) {
        appPreference.setExtraStr(key, ext);
    }

    public void prefSetExtraBoolean(String key, boolean ext) {
        appPreference.setExtraBoolean(key, ext);
    }

    // 保存deviceId
    public void setDeviceId(String deviceId) {
        appPreference.setDeviceId(deviceId);
    }

    // 保存OAID
    public void setOaid(String oaid) {
        appPreference.setOaid(oaid);
    }

    // 保存OAID获取时间
    public void setOaidGetTime(long time) {
        appPreference.setOaidGetTime(time);
    }

    // 保存OAID是否正在读取
    public void setOaidReading(boolean reading) {
        appPreference.setOaidReading(reading);
    }

    public void updateLastInitTime() {
        appPreference.updateLastInitTime();
    }


}
