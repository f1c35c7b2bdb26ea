/*
 * Talks to the channel backend for init, login, role events, order creation, order checks and
 * agreement links. Each request builds a sorted map of device and app fields in buildCommonParams,
 * encrypts it with the app key through ZwCrypto, adds fixed keys in signParams, posts it to a URL
 * from the meta-data bundle or a built-in default, and decrypts the reply. The static device
 * fields are filled by init (oaid, udid, imei, emulator flag) and by loginAuth (androidId), and
 * every later request reads them. For the local channel id "0", init, loginAuth and reportEvent
 * send nothing.
 */
package com.belnotec.yegameSdk.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.belnotec.yegameSdk.base.SdkBootstrap;
import com.belnotec.yegameSdk.crypto.ZwCrypto;
import com.belnotec.yegameSdk.log.LogUtils;
import com.belnotec.yegameSdk.log.Logger;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.net.HttpConnectionUtil;
import com.ralvilia.core.proxy.BuglyRef;
import com.ralvilia.core.utils.Base64Codec;
import com.ralvilia.core.utils.CommonFunctionUtils;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.SDKTools;
import com.ralvilia.gamesdk.UnionCallBack;
import com.u2020.sdk.env.Tattoo;
import com.u2020.sdk.sched.RequestExecutors;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ChannelOption {
    /**
     * Default endpoints, each used only when its meta-data key (INIT_URL, LOGIN_URL, EVENT_URL,
     * CREATE_ORDER_URL, CONFIRM_ORDER_URL, SDK_AGREEMENT_URL) is missing or empty.
     */
    private static String initUrl = "https://api.gamesdk.example/api/game/init";
    private static String loginUrl = "https://api.gamesdk.example/channel/user/login";
    private static String eventUrl = "https://api.gamesdk.example/api/game/event";
    private static String createOrderUrl = "https://api.gamesdk.example/channel/order/createOrder";
    private static String checkOrderUrl = "https://api.gamesdk.example/channel/order/checkOrderStatus";
    private static String agreementUrl = "https://api.gamesdk.example/api/game/getAgreement";

    /**
     * Set by init from data.gameUrl when the reply has state.code 1. It stays null until then, and
     * stays null for the local channel, which skips the request.
     */
    private static String gameUrl;
    private static final String defaultChannelId = "0";
    /**
     * oaid, udid and imei are assigned in init and androidId in loginAuth, so each is sent as null
     * until its setter has run.
     */
    private static String oaid;
    private static String udid;
    private static String imei;

    private static String androidId;
    /**
     * Read from the env JSON in init and sent as is_emulator. It stays 0 until init runs.
     */
    private static int emulatorFlag;
    /**
     * Loaded from preferences on the first buildCommonParams call and then kept for the process.
     * The string concatenation means it is never null again, so preferences are not read a second
     * time.
     */
    private static  String channelInfo;

    /**
     * Every order id passed to createOrder in this process. A repeated id is refused with null.
     * The list only grows.
     */
    private static ArrayList<String> orderIds = new ArrayList<>();

    /**
     * Blocking order-status check. It calls onSuccess with the data object as text when state.code
     * is 1, otherwise onFailure with state.msg. A reply that cannot be parsed, or that has no
     * state, reaches onFailure with the decrypted text itself.
     */
    @Deprecated
    public static void confirmOrder(Map<String,String> fields, UnionCallBack<String> unionCallBack){
        String channelUrl = "";
        Context context = SdkBootstrap.getInstance().getAppContext();
        // The given fields are merged last, so they override any common key with the same name.
        Map<String, String> params = buildCommonParams(context, fields);
        Map<String, String> encryptMap= ZwCrypto.encryptParams(params, SdkBootstrap.getInstance().getAppKey());
        Map<String,String> fieldMap = signParams(encryptMap);

        Bundle bundle = SdkBootstrap.getInstance().getMetaData();
        String baseConfirmOrderUrl = bundle.getString("CONFIRM_ORDER_URL");
        String suffixConfirmOrderUrl = TextUtils.isEmpty(baseConfirmOrderUrl) ? checkOrderUrl : baseConfirmOrderUrl;
        channelUrl= suffixConfirmOrderUrl;

        String jsonstr = HttpConnectionUtil.getHttp().postRequset(channelUrl,fieldMap);
        String decryptStr = ZwCrypto.decryptParams(jsonstr, SdkBootstrap.getInstance().getAppKey());

        Logger.debug( "gameSDK confirmOrder:" + decryptStr);
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject(decryptStr);
            int code = jsonObject.optJSONObject("state").getInt("code");
            if (code == 1){
                // If data is absent, optJSONObject gives null and toString throws, so the catch
                // reports onFailure with the raw decrypted reply.
                unionCallBack.onSuccess(jsonObject.optJSONObject("data").toString());
            }else {
                unionCallBack.onFailure(jsonObject.optJSONObject("state").getString("msg"));
            }
        } catch (Exception e) {
            unionCallBack.onFailure(decryptStr);
        }
    }

    public static void confirmOrderAsync(final Map<String,String> params, final UnionCallBack<String> callback) {
        // confirmOrder runs inside a Runnable handed to the loop service, so the callback fires on
        // whichever thread runs it.
        QuadeLixApi.getLoopService().ping(RequestExecutors.pingable(new Runnable() {
            @Override
            public void run() {
                confirmOrder(params, callback);
            }
        }));
    }

    /**
     * Blocking login check. It sends the login payload as chnExt together with the common params
     * and returns the decrypted reply text without parsing it. For the local channel it returns
     * the input unchanged and makes no request. Before building params it refreshes the static
     * androidId, which is the only place that field is set.
     */
    @Deprecated
    public static String loginAuth(String fields) {
        if (SdkBootstrap.getInstance().getChannelId().equals(getLocalChannelId())) {
            return fields;
        }
        androidId = CommonFunctionUtils.getAndroidID(SdkBootstrap.getInstance().getContext());
        String channelUrl = "";
        Map<String, String> params = buildCommonParams(SdkBootstrap.getInstance().getContext(),null);
        params.put("chnExt",fields);
        Map<String, String> encryptMap= ZwCrypto.encryptParams(params, SdkBootstrap.getInstance().getAppKey());
        Map<String,String> fieldMap = signParams(encryptMap);

        Bundle bundle = SdkBootstrap.getInstance().getMetaData();
        String baseLoginUrl = bundle.getString("LOGIN_URL");
        String suffixLoginUrl = TextUtils.isEmpty(baseLoginUrl) ? loginUrl : baseLoginUrl;
        channelUrl= suffixLoginUrl;
        String jsonstr = HttpConnectionUtil.getHttp().postRequset(channelUrl,fieldMap);
        String decryptStr = ZwCrypto.decryptParams(jsonstr, SdkBootstrap.getInstance().getAppKey());

        Logger.debug( "loginAuth:" + decryptStr);
        return decryptStr;
    }

    /**
     * On state.code == 1, the two agreement URLs are stored in preferences, with an empty string
     * for any missing field. On another code, or a reply that cannot be read (no state or data
     * object included), nothing is written and earlier values stay.
     */
    public static void getAgreement(){
        // The whole fetch runs on the loop service, so this method returns at once.
        QuadeLixApi.getLoopService().ping(RequestExecutors.pingable(new Runnable() {
            @Override
            public void run() {
                Context context =  SdkBootstrap.getInstance().getAppContext();
                Map<String, String> params = buildCommonParams(context,null);
                Map<String, String> encryptMap= ZwCrypto.encryptParams(params, SdkBootstrap.getInstance().getAppKey());
                Map<String,String> fieldMap = signParams(encryptMap);

                Bundle bundle = SdkBootstrap.getInstance().getMetaData();
                String baseAgreementUrl = bundle.getString("SDK_AGREEMENT_URL");
                String suffixAgreementUrl = TextUtils.isEmpty(baseAgreementUrl) ? agreementUrl : baseAgreementUrl;
                String jsonstr = HttpConnectionUtil.getHttp().postRequset(suffixAgreementUrl,fieldMap);
                String decryptStr = ZwCrypto.decryptParams(jsonstr, SdkBootstrap.getInstance().getAppKey());

                try {
                    JSONObject jsonObject = new JSONObject(decryptStr);
                    int code = jsonObject.optJSONObject("state").getInt("code");
                    if (code == 1){
                        JSONObject object = jsonObject.optJSONObject("data");
                        String reg_agree_url = object.optString("reg_agree_url","");
                        String privacy_url = object.optString("privacy_url","");

                        PreferenceUtil.putString(context, "sh_reg_agree_url", reg_agree_url);
                        PreferenceUtil.putString(context, "sh_privacy_url", privacy_url);
                    }
                } catch (Exception e) {
                }
            }
        }));
    }

    public static String getGameUrl(){
        return gameUrl;
    }


    /**
     * Takes everything after the first underscore. "abc_123" gives "123". "a_b_1" gives "-10000",
     * because "b_1" is not all digits. Empty text, text with no underscore, and "abc_" give "".
     * The last case gives "" because split drops the trailing empty part and leaves one element.
     */
    private static String parseChannelSuffix(String source){
        if(!TextUtils.isEmpty(source)){
            String [] prefix = source.split("_");
            if(prefix!=null && prefix.length>=2){
                String suffix = source.substring(prefix[0].length()+1);
                if(isNumeric(suffix)){
                    return  suffix;
                }
                return "-10000";
            }
        }
        return "";
    }

    /**
     * Accepts only whole strings of the digits 0-9. The star also accepts zero digits, so ""
     * returns true.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Returns a TreeMap, so keys come out in sorted order, and null values such as an unset oaid
     * are kept. Entries from extends_ are put last and overwrite common keys with the same name.
     */
    private static  Map buildCommonParams(Context context, Map<String,String> extends_){
        Map<String, String> fieldMap = new TreeMap<>();

        String userAgent = null;
        // Any Throwable from the WebView user-agent lookup falls back to the http.agent system
        // property, which may also be null.
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            userAgent = System.getProperty("http.agent");
        }
        if(channelInfo == null){
            channelInfo = ""+ PreferenceUtil.getString(context,"channelInfo");
        }


        fieldMap.put("appid", SdkBootstrap.getInstance().getAppId());
        fieldMap.put("packageName", context.getPackageName());
        fieldMap.put("chnId",SdkBootstrap.getInstance().getChannelId());
        fieldMap.put("oaid",oaid);
        fieldMap.put("imei",imei);
        fieldMap.put("udid",udid);
        fieldMap.put("androidId",androidId);
        fieldMap.put("manufacturer", Build.MANUFACTURER);
        fieldMap.put("phoneModel",Build.MODEL);
        fieldMap.put("osVersion",Build.VERSION.SDK_INT+"");
        fieldMap.put("sdkVersion",SdkBootstrap.getInstance().getSdkVersion());
        fieldMap.put("ua",userAgent);
        // This value is a constant, while chnId carries the bootstrap's channel id.
        fieldMap.put("channel","10000");

        // 自定义广告投放编号
        if(!TextUtils.isEmpty(channelInfo)) {
            fieldMap.put("channelInfo", channelInfo);
        }
        fieldMap.put("is_emulator",""+emulatorFlag);
        fieldMap.put("device","2");
        fieldMap.put("ext","");// 备注字段
        fieldMap.put("aggregate","1");
        PackageManager pm = context.getPackageManager();
        // If the package cannot be found, both version keys are left out and the map is still
        // returned.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
            fieldMap.put("appVersionName",packageInfo.versionName);
            fieldMap.put("appVersionCode",packageInfo.versionCode+"");
        } catch (PackageManager.NameNotFoundException e) {
        }

        if(extends_ !=null)
        {
            fieldMap.putAll(extends_);
        }
        return fieldMap;
    }

    /**
     * Collects device fields, fetches gameUrl, then runs onReady. For the local channel, onReady
     * runs at once and nothing is collected. Otherwise the request runs inside the valid callback
     * given to Tattoo.o. udid, imei and the emulator flag are set only after that call returns. If
     * valid runs before the call returns, the first request goes out with those still null or 0.
     */
    public static void init(final Runnable onReady){
        if (SdkBootstrap.getInstance().getChannelId().equals(getLocalChannelId())) {
            onReady.run();
            return;
        }
        final Context context = SdkBootstrap.getInstance().getAppContext();
        Tattoo.o(context, new Tattoo.O() {
            @Override
            public void valid(String s) {
                oaid = s;
                LogUtils.log("gameSDK", "oaid=" + oaid);
                // The device id set here is the oaid, or the Android ID when the oaid is null or
                // empty.
                BuglyRef.setDeviceId(context,TextUtils.isEmpty(oaid)?CommonFunctionUtils.getAndroidID(context):oaid);

                String channelUrl = "";
                try{
                    Map<String, String> params = buildCommonParams(context,null);
                    Map<String, String> encryptMap= ZwCrypto.encryptParams(params, SdkBootstrap.getInstance().getAppKey());
                    Map<String,String> fieldMap = signParams(encryptMap);

                    Bundle bundle = SdkBootstrap.getInstance().getMetaData();
                    String baseInitUrl = bundle.getString("INIT_URL");
                    String suffixInitUrl = TextUtils.isEmpty(baseInitUrl) ? initUrl : baseInitUrl;
                    channelUrl = suffixInitUrl;

                    String jsonstr = HttpConnectionUtil.getHttp().postRequset(channelUrl,fieldMap);
                    String decryptStr = ZwCrypto.decryptParams(jsonstr, SdkBootstrap.getInstance().getAppKey());
                    Logger.debug( "gameSDK init:" + decryptStr);
                    JSONObject jsonObject = new JSONObject(decryptStr);
                    int code = jsonObject.optJSONObject("state").getInt("code");
                    // Any other code leaves gameUrl as it was.
                    if (code == 1){
                        JSONObject object = jsonObject.optJSONObject("data");
                        gameUrl = object.optString("gameUrl");
                    }
                }catch (Exception e2){

                }
                // Placed after the catch, so onReady runs whether the request succeeded, failed,
                // or threw.
                onReady.run();
            }
        });

        udid = SDKTools.creatUUID(context);
        imei = CommonFunctionUtils.getImei1(context);
        JSONObject jsonObject = Tattoo.env(context);
        // optInt gives 0 when key a is missing or not a number.
        emulatorFlag = jsonObject.optInt("a");
    }

    /**
     * The loginAuth result goes to onSuccess. No path here calls onFailure, so error replies also
     * arrive through onSuccess as text.
     */
    public static void loginAsync(final String extData,final UnionCallBack<String> callback){
        QuadeLixApi.getLoopService().ping(RequestExecutors.pingable(new Runnable() {
            @Override
            public void run() {
                String r = loginAuth(extData);
                callback.onSuccess(r);
            }
        }));
    }

    /**
     * Posts role data with the common params on the loop service, and does nothing for the local
     * channel. The reply is decrypted, but the result is dropped, so the caller learns nothing of
     * the outcome.
     */
    public static void reportEvent(final UserExtraData extraData){
        if (SdkBootstrap.getInstance().getChannelId().equals(getLocalChannelId())) {
            return;
        }
        QuadeLixApi.getLoopService().ping(RequestExecutors.pingable(new Runnable() {
            @Override
            public void run() {
                String channelUrl = "";
                Map fields = buildCommonParams(SdkBootstrap.getInstance().getContext(),null);
                // getUser must return non-null here, or the task throws on the loop service
                // thread.
                fields.put("uid",SdkBootstrap.getInstance().getUser().getUserID());
                fields.put("roleName",extraData.getRoleName());
                fields.put("username",SdkBootstrap.getInstance().getUser().getUsername());
                fields.put("roleId",extraData.getRoleID());
                fields.put("roleLevel",extraData.getRoleLevel());
                fields.put("serverId",extraData.getServerID()+"");
                fields.put("serverName",extraData.getServerName());
                fields.put("balance",extraData.getBalance()+"");
                fields.put("moneyNum",extraData.getMoneyNum()+"");
                fields.put("power",extraData.getPower()+"");
                fields.put("gender",extraData.getGender());
                fields.put("professionId",extraData.getProfessionId());
                fields.put("profession",extraData.getProfession());
                fields.put("guildId",extraData.getGuildId());
                fields.put("guildName",extraData.getGuildName());
                fields.put("guildLevel",extraData.getGuildLevel());
                fields.put("guildLeader",extraData.getGuildLeader());
                fields.put("extends",extraData.getExtension());
                fields.put("type",extraData.getDataType()+"");
                fields.put("roleCreatetime",extraData.getRoleCTime()+"");

                Map<String, String> encryptMap = ZwCrypto.encryptParams(fields, SdkBootstrap.getInstance().getAppKey());
                Map<String, String> fieldMap = signParams(encryptMap);

                Bundle bundle = SdkBootstrap.getInstance().getMetaData();
                String baseEventUrl = bundle.getString("EVENT_URL");
                String suffixEventUrl = TextUtils.isEmpty(baseEventUrl) ? eventUrl : baseEventUrl;
                channelUrl = suffixEventUrl;

                String jsonstr = HttpConnectionUtil.getHttp().postRequset(channelUrl, fieldMap);
                ZwCrypto.decryptParams(jsonstr, SdkBootstrap.getInstance().getAppKey());
            }
        }));

    }

    /**
     * Blocking order creation. It returns params with orderID replaced by the server's order_id
     * and extension by chnExt, or null for a repeated id, an empty order_id or any exception. The
     * id is recorded before the request. Example: two calls with orderID "A1" return null the
     * second time, even when the first attempt failed.
     */
    @Deprecated
    public static PayParams createOrder(PayParams params, Map<String,String> map){

        if (orderIds.contains(params.getOrderID())){
            Logger.info("repeated order:" + params.getOrderID());
            return null;
        }
        orderIds.add(params.getOrderID());
        boolean isPayClass = false;
        try {
            // When ProxySdkPay is on the classpath, the server path is taken even for the local
            // pay channel.
            Class.forName("com.belnotec.yegameSdk.yegame.channel.ProxySdkPay");
            isPayClass = true;
        } catch (ClassNotFoundException e) {
            isPayClass = false;
        }
        String payChId = SdkBootstrap.getInstance().getPayChannelId();
        // With no ProxySdkPay and the local pay channel, params come back unchanged and no request
        // is made.
        if (!isPayClass && payChId.equals(getLocalChannelId())) {
            return params;
        }
        String channelUrl = "";


        Logger.info("orderParams:" + params);

        // Entries from map are merged into the common params, but the order fields put next
        // override them. This includes chnId, which becomes the pay channel id.
        Map fields = buildCommonParams(SdkBootstrap.getInstance().getContext(), map);
        Map<String, String> fieldMap = null;
        try{
            fields.put("chnId", payChId);
            fields.put("cpOrder",params.getOrderID());//客户订单
            fields.put("username",SdkBootstrap.getInstance().getUser().getUsername());//用户名字
            fields.put("serverName",params.getServerName());//服号名
            fields.put("serverId",params.getServerID());//服号id
            fields.put("goodsID",params.getProductID());//商品id
            fields.put("goodsName",params.getProductName());//游戏商品名称
            fields.put("goodsDesc",params.getProductDesc());//游戏商品描述
            fields.put("roleID",params.getRoleID());//角色ID
            fields.put("roleName",params.getRoleName());//角色名称
            fields.put("roleLevel",params.getRoleLevel()+"");//角色等级
            fields.put("price",params.getPrice()+"");//金额
            fields.put("coinNum",params.getCoinNum()+"");//货币数量
            fields.put("remark",params.getExtension());//CP自定义数据
            String notifyUrl = params.getPayNotifyUrl();
            fields.put("chnUid", SdkBootstrap.getInstance().getUser().getSdkUserID());


            // The notify URL is URL-encoded before encryption. A null notify URL is encoded as the
            // text "null".
            fields.put("notifyURL", URLEncoder.encode(""+notifyUrl, "UTF-8"));

            Map<String, String> encryptMap = ZwCrypto.encryptParams(fields, SdkBootstrap.getInstance().getAppKey());
            fieldMap = signParams(encryptMap);



            Bundle bundle = SdkBootstrap.getInstance().getMetaData();
            String baseCreateOrderUrl = bundle.getString("CREATE_ORDER_URL");
            String suffixCreateOrderUrl = TextUtils.isEmpty(baseCreateOrderUrl) ? createOrderUrl : baseCreateOrderUrl;
            channelUrl= suffixCreateOrderUrl;

            String jsonstr = HttpConnectionUtil.getHttp().postRequset(channelUrl,fieldMap);
            String decryptStr = ZwCrypto.decryptParams(jsonstr, SdkBootstrap.getInstance().getAppKey());
            JSONObject jsonObject = new JSONObject(decryptStr);
            // A reply without data leaves data null. The next call then throws into the catch, and
            // the method returns null.
            JSONObject data = jsonObject.optJSONObject("data");
            String chnOrder = data.optString("order_id");
            if (TextUtils.isEmpty(chnOrder)){
                return null;
            }
            // params is changed in place, so the caller's object also carries the channel order id
            // and chnExt afterwards.
            params.setOrderID(chnOrder);
            String chnExt = data.optString("chnExt","");
            params.setExtension(chnExt);
            return params;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Adds five fixed keys after encryption, so ZwCrypto never sees them, and they replace any key
     * with the same name. Returns the same map instance it was given.
     */
    private static Map signParams( Map<String, String> encryptMap){
        encryptMap.put("a",SdkBootstrap.getInstance().getAppId());

        encryptMap.put("v",SdkBootstrap.getInstance().getSdkVersion());
        encryptMap.put("g","1.0");
        encryptMap.put("e","2");
        encryptMap.put("y","1");
        return encryptMap;
    }

    /**
     * Passes the createOrder result to onSuccess, null included. A null result means a repeated
     * id, an empty order_id or an error.
     */
    public static void createOrderAsync(final PayParams params,final Map<String,String> map,final UnionCallBack<PayParams> callback){
        QuadeLixApi.getLoopService().ping(RequestExecutors.pingable(new Runnable() {
            @Override
            public void run() {
                PayParams r = createOrder(params,map);
                callback.onSuccess(r);
            }
        }));
    }

    /**
     * Scans the installed APK's zip entries for two markers. The first is a META-INF entry with a
     * fixed prefix: the part after its first underscore is Base64-decoded and then parsed. The
     * second is a META-INF entry starting with channelKey, parsed directly. A later matching entry
     * overwrites an earlier one.
     */
    public static String readChannel(Context context, String channelKey) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        String gameChannel = null;
        String metaChannel = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/@&#^%")) {
                    String[] prefix = entryName.split("_");
                    if(prefix!=null && prefix.length>=2){
                        String suffix = entryName.substring(prefix[0].length()+1);
                        gameChannel = parseChannelSuffix(new String(Base64Codec.decode(suffix)));
                        Log.d("gameSDK channel",gameChannel);
                    }
                    // continue keeps an entry with the fixed prefix from also being tested against
                    // channelKey.
                    continue;
                }
                // startsWith also matches longer names that begin with channelKey.
                if (entryName.startsWith("META-INF/"+channelKey)) {
                    metaChannel = parseChannelSuffix(entryName);
                    Log.d("gameSDK channel",metaChannel);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the APK file even when the scan throws. Any value found
            // before the error is kept.
            try {
                if (zipfile != null) {
                    zipfile.close();
                    zipfile = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both found and equal ignoring case returns that value. Both found but different returns
        // "-10000". Either missing returns "10000". Example: 123 and 123 give 123; 123 and 45 give
        // -10000.
        if(gameChannel !=null && metaChannel !=null){
            if(!gameChannel.equalsIgnoreCase(metaChannel)){
                gameChannel = "-10000";
            }
        }else {
            gameChannel = "10000";
        }
        Log.e("gameSDK","channel:"+gameChannel);
        return gameChannel;
    }

    /**
     * Any channel id equal to defaultChannelId is handled locally.
     */
    private static String getLocalChannelId() {
        return defaultChannelId;
    }
}
