/*
 * Passes the game's calls on to an SDK implementation loaded at runtime. Most public methods
 * resolve com.quadelix.SdkInner through mDexClassLoader and invoke one of its static methods,
 * passing their arguments along. State lives in static fields shared by every caller: app id and
 * key, channel, update type, OAID and UDID. sdkInit registers the protocol objects and the channel
 * with SdkInner, starts the update check and then calls the inner sdkInit. Agreement display, OAID
 * lookup and the loop service are handled here without going through SdkInner.
 */
package com.ralvilia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralvilia.core.agreement.AgreementManager;
import com.ralvilia.core.agreement.PermissionActivity;
import com.ralvilia.core.agreement.SHAgrementCallback;
import com.ralvilia.core.listener.OaidInitCallBack;
import com.ralvilia.core.plugin_update.PluginLoader;
import com.ralvilia.core.proxy.BuglyRef;
import com.ralvilia.core.proxy.ProxyImpl;
import com.ralvilia.core.proxy.ReportProxyImpl;
import com.ralvilia.core.app.AppInfoProvider;
import com.ralvilia.core.service.AgreementUrlManager;
import com.ralvilia.core.ui.ForceUpdateDialog;
import com.ralvilia.core.utils.AppUpdater;
import com.ralvilia.core.utils.ChannelUtils;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.SDKTools;
import com.ralvilia.core.utils.SdkConfigReader;
import com.ralvilia.gamesdk.UnionCallBack;
import com.ralvilia.gamesdk.callback.SHExitCallback;
import com.ralvilia.gamesdk.listener.ChannelListener;
import com.ralvilia.gamesdk.protocol.IReportProtocol;
import com.ralvilia.gamesdk.protocol.ISdkProtocol;
import com.u2020.sdk.sched.LoopBuilder;
import com.u2020.sdk.sched.LoopService;

import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

/**
 * Static front for the game: each call is looked up by name on com.quadelix.SdkInner through
 * mDexClassLoader and invoked as a static method. Exceptions never reach the caller; most are
 * printed and posted to BuglyRef, and value-returning calls fall back to null or 0.
 */
public class QuadeLixApi {

    /**
     * Set by sdkInit, and sent by showUserAgrement when it fetches agreement URLs; it is null if
     * that fetch runs before sdkInit.
     */
    public static String mAppid;
    public static String mAppKey;

    /**
     * Loader for the plugin dex; every lookup of SdkInner goes through it. Methods guarded by a
     * null check do nothing while it is null, and unguarded ones end in their catch block.
     */
    public static DexClassLoader mDexClassLoader;
    /**
     * Set by loadPluginApk from the context it receives.
     */
    public static Context mContext;
    /**
     * A new instance is created on each sdkInit call and handed to SdkInner as its ISdkProtocol.
     */
    public static ProxyImpl mProxyImpl;
    /**
     * Created in onApplicationCreate. sdkInit registers it with SdkInner and
     * sdkOnRequestPermissionsResult notifies it, so it is still null if onApplicationCreate has
     * not run.
     */
    private static IReportProtocol mReportProtocol;
    /**
     * Keeps the callback from the latest showUserAgrement call; each call overwrites it.
     */
    public static SHAgrementCallback mSHAgrementCallback;
    /**
     * Empty until sdkInit reads the channel name. showUserAgrement sends this value with its URL
     * fetch, so a fetch made before sdkInit sends an empty channel.
     */
    public static String mChannelId = "";
    // 1 starts the updater, 2 shows the forced update dialog
    public static int mUpdateType;
    /**
     * OaidHelper writes this only with a non-empty OAID; otherwise the empty value is what gets
     * saved and passed to onInit.
     */
    public static String mOaid = "";
    /**
     * Set to a generated UUID by initOaid, then replaced by the OAID when a non-empty one is
     * returned.
     */
    public static String mUDID = "";

    /**
     * Built lazily by getLoopService; volatile so the double-checked lock there publishes a fully
     * built instance to other threads.
     */
    private static volatile LoopService mLoopService = null;


    /**
     * mUDID is set before the OAID request so the UUID stays as the identifier when no OAID
     * arrives. OaidHelper calls the callback on success and on failure.
     */
    public static void initOaid(final Context context, OaidInitCallBack callback) {
        mUDID = SDKTools.creatUUID(context);
        OaidHelper.requestOaid(context, callback);
    }



    /** Initializes the SDK implementation loaded from the plugin dex. */
    private static void initSdkInner(final Activity activity, final String appid, final String appkey) {
        // App info is initialized before the reflective call, so it happens even when SdkInner
        // cannot be loaded.
        AppInfoProvider.getInstance().init(activity);
        try {
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("sdkInit", Activity.class, String.class, String.class);
            m.invoke(null, activity, appid, appkey);
        } catch (Exception e) {
            // Failures here are only printed; unlike most forwarding methods, nothing is posted to
            // BuglyRef.
            e.printStackTrace();
        }
    }

    /**
     * sdkInit passes mReportProtocol to SdkInner, so this must run first or a null report protocol
     * is registered.
     */
    public static void onApplicationCreate(Application application) {
        mReportProtocol = new ReportProxyImpl();
        mReportProtocol.applicationInit(application);
        LogUtil.d("zwhost onApplicationCreate");

    }

    /**
     * getMethod needs the exact parameter types ISdkProtocol and IReportProtocol; changing the
     * declared types on either side stops the lookup from matching.
     */
    private static void registerProtocols(ISdkProtocol sdkProtocol, IReportProtocol reportProtocol) {
        try {
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("registerSdkProtocol", ISdkProtocol.class, IReportProtocol.class);
            m.invoke(null, sdkProtocol, reportProtocol);
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * Saves the context and starts plugin loading. The logged timestamp marks the start of plugin
     * initialization.
     */
    public static void loadPluginApk(Context context) {
        LogUtil.d("plugin init start time:"+System.currentTimeMillis());
        mContext = context;
        PluginLoader.startLoadPlugin(context);
    }

    /**
     * Steps run in a fixed order: protocols are registered, then the channel is stored and pushed
     * to SdkInner, then tools are set up, the update check is started, and SdkInner's own sdkInit
     * is called last.
     */
    public static void sdkInit(final Activity activity, final String appid, final String appkey){

        mProxyImpl = new ProxyImpl();
        registerProtocols(mProxyImpl, mReportProtocol);
        mAppid = appid;
        mAppKey = appkey;
        // The channel name comes from the activity and is pushed to SdkInner at once through
        // setChannelID.
        mChannelId = ChannelUtils.getChannelName(activity);
        setChannelID(activity, mChannelId);
        SDKTools.init(activity);
        // The update result is not passed to the handler; onSuccess acts only on mUpdateType as it
        // stands when the callback runs, and onFailure does nothing.
        PluginLoader.update(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                // 1 runs AppUpdater and 2 shows the forced update dialog; any other value,
                // including the default 0, does nothing.
                switch (mUpdateType) {
                    case 1:
                        AppUpdater.update(activity);
                        break;
                    case 2:
                        new ForceUpdateDialog(activity).show();
                        break;
                }
            }
            @Override
            public void onFailure(String errorMsg) {
            }
        });

        // Called as soon as PluginLoader.update returns; it does not wait for the update callback.
        initSdkInner(activity, appid, appkey);
    }

    /**
     * There is no null check on the loader here. With a null mDexClassLoader, Class.forName
     * searches the bootstrap loader, the lookup throws, and the error is posted to BuglyRef.
     */
    public static void setChannelID(final Activity activity, String channelID) {
        try {
            LogUtil.d("setChannelID");
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("setChannelID", Activity.class, String.class);
            m.invoke(null, activity, channelID);
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * When SDKTools asks for a check, agreement URLs are fetched and a stored "xieyistate" of 0
     * counts as agreed. Otherwise a stored "sh_request_agreement" of false counts as agreed. In
     * every other case the agreement UI is shown.
     */
    public static void showUserAgrement(final Context context, final SHAgrementCallback callback){
        Log.d("gameSDK","raise showUserAgrement");
        // Stored before any branch, so the callback is kept even on the paths that call onAgree at
        // once.
        mSHAgrementCallback = callback;
        if (SDKTools.shouldCheckAgreement(context)) {
            String url = SdkConfigReader.getConfigString(context, "SDK_AGREEMENT_URL");
            // An empty config value selects the built-in agreement endpoint.
            if (url.equals("")) {
                url = "https://api.agreement-host.example/api/game/getAgreement";
            }
            AgreementUrlManager.getInstance(context).fetchAgreementUrls(context, mAppid, mChannelId, url);
            // A value of 0 calls onAgree and ends here; any other value falls through to the
            // display checks below.
            int transferType = PreferenceUtil.getInt(context, "xieyistate");
            if (transferType==0){
                callback.onAgree();
                return;
            }
        }

        // Defaults to true, so the agreement is shown unless this key was saved as false.
        boolean isAgreementDisplayed = PreferenceUtil.getBoolean(context, "sh_request_agreement", true);
        if (!isAgreementDisplayed) {
            callback.onAgree();
            return;
        }
        String isshowFlag = SdkConfigReader.getConfigString(context, "SDK_SHOW_PERMISSION_ACTIVITY");
        if(!TextUtils.isEmpty(isshowFlag)) {
            // Only the exact string "true" opens PermissionActivity, and the callback is not
            // passed to it. Any other non-empty value shows the dialog with the callback, the same
            // as an empty one.
            if (isshowFlag.equals("true")) {
                Intent intent = new Intent(context, PermissionActivity.class);
                context.startActivity(intent);
            }else{
                AgreementManager.getInstance().showAgreement(context, callback);
            }
        }else{
            AgreementManager.getInstance().showAgreement(context, callback);
        }

    }


    /**
     * Calls SdkInner's no-argument sdkLogin and does nothing while mDexClassLoader is null. Most
     * forwarding methods below use this same guard, lookup and BuglyRef reporting.
     */
    public static void sdkLogin(){
        Log.i("gameSDK","sdkLogin");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkLogin");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    public static void sdkOnCpLoginRsp(String loginRsp){

    }

    /**
     * Overload that passes custom data; it resolves sdkLogin(String) on SdkInner.
     */
    public static void sdkLogin(String customData){

        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkLogin", String.class);
                m.invoke(null, customData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * Every value is passed as a String in this order. The getMethod list holds twelve String
     * types, so adding or reordering a value means changing both lists together.
     */
    public static void sdkPay(String price,String serverName,String ServerID,String roleName,String roleID,String roleLevel,String goodsNAME,String goodsDesc,
                              String goodsID,String cpOrder,String extendstr,String payurl){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkPay", String.class,String.class,String.class,String.class,String.class,String.class,
                        String.class,String.class,String.class,String.class, String.class, String.class);
                m.invoke(null, price, serverName, ServerID, roleName, roleID, roleLevel,
                        goodsNAME, goodsDesc, goodsID, cpOrder, extendstr, payurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * There is no null check on the loader, so a call made before setDexClassLoader ends in the
     * catch block and is posted to BuglyRef.
     */
    public static void setPackageName(String packageName){
        try {
            LogUtil.d("setPackageName");
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("setPackageName", String.class);
            m.invoke(null, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * Three of the twenty values, balance, moneyNum and power, are long. getMethod lists
     * long.class at positions eight to ten to match a primitive signature, and invoke boxes the
     * values for the call.
     */
    public static void sdkSubExtraData(String type,String serverID,String serverName,String roleID,String roleName,String roleLV,String payLevel,long balance, long moneyNum,
                                       long power,String gender,String professionId,String profession,String guildId,String guildName, String guildLevel,
                                       String guildLeader,String extendstr,String roleCTime,String roleZsLevel){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkSubExtraData", String.class,String.class,String.class,String.class,String.class,
                        String.class,String.class,long.class, long.class,
                        long.class,String.class, String.class,String.class,String.class,String.class, String.class,
                        String.class,String.class, String.class,String.class);
                m.invoke(null, type, serverID, serverName, roleID, roleName, roleLV,
                        payLevel, balance, moneyNum, power, gender,
                        professionId, profession, guildId, guildName, guildLevel,
                        guildLeader,extendstr,roleCTime,roleZsLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }



    public static void sdkLogout(){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkLogout");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * The exit callback goes to SdkInner unchanged. When the loader is null or the call fails,
     * nothing here invokes it, so the caller gets no answer.
     */
    public static void sdkExit(Activity activity,SHExitCallback SHExitCallback){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkExit", Activity.class, SHExitCallback.class);
                m.invoke(null, activity, SHExitCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * Returns SdkInner.getUid's result, or null when the loader is null or the call fails.
     */
    public static String getUserID(){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("getUid");
                String Uid = (String) m.invoke(null);
                LogUtil.d("getUid "+Uid);

                return Uid;
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
        return null;
    }

    /**
     * invoke boxes the int codes to Integer. The lookup asks for a method declared with Integer
     * parameters, not int.
     */
    public static void sdkonActivityResult(int requestCode,int resultCode,Intent data){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonActivityResult", Integer.class, Integer.class, Intent.class);
                m.invoke(null, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }


    /**
     * The report protocol sees every permission result first. Codes 200 and 1 then go only to
     * AgreementManager; any other code goes to SdkInner.
     */
    public static void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        LogUtil.i("onRequestPermissionsResult controlCenter");
        if(mReportProtocol!=null)
            mReportProtocol.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes 200 and 1 belong to the agreement flow
        if(requestCode==200 || requestCode==1){
            AgreementManager.getInstance().onPermissionsResult();
            return;
        }
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                // The request code, permissions and grant results are not passed on, because the
                // looked-up method takes no parameters.
                Method m = clazz.getMethod("sdkOnRequestPermissionsResult");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
    }

    /**
     * Failures here are only printed, not posted to BuglyRef.
     */
    public static void sdkSwitch(){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkSwitch");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent and lifecycle forwarders from here on each call the SdkInner method of the same
     * name, do nothing while the loader is null, and post failures to BuglyRef.
     */
    public static void sdkonNewIntent(Intent newIntent) {
        Log.i("gameSDK","host=>sdkonNewIntent");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonNewIntent", Intent.class);
                m.invoke(null, newIntent);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    public static void sdkonDestroy(){
        Log.i("gameSDK","host=>sdkonDestroy");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonDestroy");
                m.invoke(null);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    public static void sdkonRestart(){
        Log.i("gameSDK","host=>sdkonRestart");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonRestart");
                m.invoke(null);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    public static void sdkonResume(){
        Log.i("gameSDK","host=>sdkonResume");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonResume");
                m.invoke(null);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    public static void sdkonPause(){
        Log.i("gameSDK","host=>sdkonPause");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonPause");
                m.invoke(null);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    public static void sdkonStop(){
        Log.i("gameSDK","host=>sdkonStop");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonStop");
                m.invoke(null);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    public static void sdkonStart(){
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonStart");
                m.invoke(null);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    /**
     * The configuration is passed through unchanged; the lookup needs a method declared with a
     * Configuration parameter.
     */
    public static void sdkonConfigurationChanged(Configuration newConfig) {
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("sdkonConfigurationChanged", Configuration.class);
                m.invoke(null, newConfig);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }



    /**
     * Overload that shows an agreement of the given type. It needs a saved "sh_privacy_url";
     * without one it shows a short toast and returns without showing anything.
     */
    public static void showUserAgrement(Context context, int agreeType) {
        String url = PreferenceUtil.getString(context, "sh_privacy_url");
        if(TextUtils.isEmpty(url)){
            Toast.makeText(context,"\u8bf7\u5148\u5c55\u793a\u548c\u540c\u610f\u7528\u6237\u534f\u8bae\u540e\u4f7f\u7528",Toast.LENGTH_SHORT).show();
            return;
        }
        AgreementManager.getInstance().showAgreement(context,agreeType);
    }

    /**
     * Supplies the loader that every forwarding method depends on. Until it is set, guarded calls
     * do nothing and unguarded ones fail into their catch block.
     */
    public static void setDexClassLoader (DexClassLoader loader){
        mDexClassLoader = loader;
    }

    /**
     * Registers the game's ChannelListener with SdkInner; the call is skipped while the loader is
     * null.
     */
    public static void setSdkListener(ChannelListener channelListener){
        Log.i("gameSDK","setSdkListener");
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("setSdkListener", ChannelListener.class);
                m.invoke(null, channelListener);
            }
        }catch (Exception ae){
            ae.printStackTrace();
            BuglyRef.postException(ae);
        }
    }

    /**
     * There is no loader null check, and failures are only printed, not posted to BuglyRef.
     */
    public static void setLogoutCallBack(UnionCallBack unionCallBack){
        try {
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("setLogoutCallBack", UnionCallBack.class);
            m.invoke(null, unionCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the String from SdkInner.sendCode, or null when the lookup or the call throws. A
     * result that is not a String makes the cast throw, which also gives null.
     */
    public static String sendCode(String phone){
        try {
            LogUtil.d("sendCode");
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("sendCode", String.class);
            return (String) m.invoke(null, phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a fixed 18 without asking SdkInner.
     */
    public static int getTrueNameAge(){
        return 18;
    }



    /**
     * Works like sendCode: returns SdkInner.bindPhone's String, or null on any exception.
     */
    public static String bindPhone(String phone, String code){
        try {
            LogUtil.d("bindPhone");
            Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
            Method m = clazz.getMethod("bindPhone", String.class, String.class);
            return (String) m.invoke(null, phone, code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Starts at 0, which is returned when the loader is null or the call fails. A null result
     * makes the unboxing cast throw before state is assigned, so 0 is returned then too.
     */
    public static int getPhoneState() {
        int state =0;
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("checkPhoneState");
                state = (int) m.invoke(null);
                LogUtil.d("getPhoneState "+state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Stays null when the loader is null or the call fails; failures are also posted to BuglyRef.
     */
    public static String getGameUrl() {
        String gameUrl = null;
        try {
            if(mDexClassLoader!=null) {
                Class<?> clazz = Class.forName("com.quadelix.SdkInner", true, mDexClassLoader);
                Method m = clazz.getMethod("getGameUrl");
                gameUrl = (String) m.invoke(null);
                LogUtil.d("gameUrl "+gameUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyRef.postException(e);
        }
        return gameUrl;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the service exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static LoopService getLoopService() {
        if (mLoopService == null) {
            synchronized (QuadeLixApi.class) {
                if (mLoopService == null) {
                    mLoopService = LoopBuilder.create().build();
                }
            }
        }
        return mLoopService;
    }
}
