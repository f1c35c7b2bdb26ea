/*
 * Provides the shared base for a channel SDK adapter: reading application meta-data, checking
 * whether the call stack passes through a game activity, and reporting screen orientation, plus
 * no-op defaults for optional channel features that subclasses may override. Subclasses must
 * supply initSdk, showUserAgrement and onRequestPermissionsResult. The static callOnGameActivity
 * flag is shared by every instance and, once set, stays true for the process, so the stack walk
 * only repeats until the first match.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.belnotec.yegameSdk.plugin.ISDK;
import com.belnotec.yegameSdk.yegame.UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.param.ShareParams;

public abstract class ProxyAbsSdk implements ISDK {

    /**
     * Set only by checkCallOnGameActivity, and no shown code clears it.
     */
    public static boolean callOnGameActivity = false;

    /**
     * Holds the result of the initSdk method, so a subclass can tell whether the SDK was already
     * initialised and skip a second initialisation.
     */
    public boolean initSdk;

    /**
     * 读取meta值，未设置时返回空字符串
     */
    public String getValue(Context context, String key) {
        // Gives "" only when the key (or all meta-data) is missing. If the package lookup throws
        // NameNotFoundException, null is returned instead.
        String result = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is required here; without it metaData comes back null and every key
            // would read as "".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(key);
            if(value == null) {
                return "";
            }
            result = value.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static boolean checkCallOnGameActivity() {
        if(callOnGameActivity) {
            return true;
        }

        // A fresh Throwable captures the current thread's call stack. Each frame's class name is
        // matched by substring, so an inner class such as MainActivity$1 also counts as a match.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        for(StackTraceElement element : stackTraceElements) {
            String className = element.getClassName();
            if(className.contains("MainActivity") || className.contains("WebViewActivity")
            || className.contains("UnityPlayerActivity") || className.contains("Cocos2dxActivity")) {
                // Caching the match means later calls return true without walking the stack, even
                // when they come from a different caller.
                callOnGameActivity = true;

                return true;
            }
        }

        return false;
    }
    /**
     * 获取横竖屏幕（横屏：true 竖屏:false）
     */
    public boolean getLandscape(Context context) {
        boolean b;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Only ORIENTATION_LANDSCAPE gives true; portrait, square and undefined orientations all
        // count as portrait.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            b = true;
        } else{
            //竖屏
            b = false;
        }
        return b;
    }

    @Override
    public void share(ShareParams shareParams){

    }

    /**
     * Default for channels without real-name data; it returns 0 unless a subclass overrides it.
     */
    public int getTrueNameAge() {
        return 0;
    }

    public void onCpLoginRsp(String loginRsp){

    }

    public void loginCustom(String customData){

    }

    public void postGiftCode(String giftCode){

    }

    public void realNameRegister(){}

    public void queryAntiAddiction(){}

    public void switchLogin(){}

    public void showAccountCenter(){

    }
    /**
     * 初始化SDK, 需调用该方法
     *
     * @param activity 上下文Activity
     * @return true 初始化成功， false 初始化失败
     */
    public abstract boolean initSdk(Activity activity, UserAgrementCallback callback);

    /**
     * 展示用户协议
     */
    public abstract void showUserAgrement(Activity activity, UserAgrementCallback callback);

    /**
     * 发送运行时权限回调
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
