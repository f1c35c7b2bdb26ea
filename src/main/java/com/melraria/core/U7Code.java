/*
 * Integer codes shared across the SDK. They cover result codes passed with a message to
 * MelraRia.onResult, submit types for role events, extension commands, and a push range bounded by
 * PUSH_BEGIN and PUSH_END. Values are grouped by purpose rather than listed in numeric order, and
 * no value appears twice in the class.
 */
package com.melraria.core;

public class U7Code {
    /**
     * Codes 1 to 26 form one unbroken run; MelraRiaProxy sends 1, 2 and 11 through its init and
     * switch-login helpers.
     */
    public final static int SDK_INIT_SUCCESS = 1;    // 初始化成功回调

    public final static int SDK_INIT_FAIL = 2;    // 初始化失败回调

    public final static int SDK_LOGIN_SUCCESS = 3;    // 登陆成功回调

    public final static int SDK_LOGIN_RESULT = 4;    // 登陆返回数据

    public final static int SDK_LOGIN_FAIL = 5;    // 登陆失败回调

    public final static int SDK_PAY_SUCCESS = 6;    // 支付成功回调

    public final static int SDK_PAY_FAIL = 7;    // 支付失败回调

    public final static int SDK_PAY_USER_EXIT = 8;    // 支付取消回调

    public final static int SDK_LOGIN_OUT = 9;    // 退出回调

    public final static int SDK_XFYUN_SPEECH = 10;    // 讯飞语音

    public final static int SDK_SWITCHLOGIN_SUC = 11;    // 切换账号成功

    public final static int SDK_EXIT = 12;    // 退出

    public final static int SDK_LOGIN_TOKEN = 13;    // token有效

    public final static int SDK_CPLOGIN_FAIL = 14;    //Cp登录请求有误

    public final static int SDK_PHOTO_SUC = 15;    //保存图片到相册

    public final static int SDK_PHOTO_DOWN_SUC = 16;    //下载图片

    public final static int SDK_GOODS_INFO = 17;    //查询商品信息

    public final static int SDK_TIKTOK_Event = 18;    //TikTok统计

    public final static int SDK_FIREBASE_Event = 19;    //Firebase统计

    public final static int SDK_ADJUST_Event = 20;    //Adjust统计

    public final static int SDK_ENTER_AD = 21;    //启动广告

    public final static int SDK_SHOW_AD = 22;    //显示广告

    public final static int SDK_AD_CALLBACK = 23;    //广告回调

    public final static int SDK_OPENURL = 24;    //打开URL

    public final static int SDK_META_EVENT = 25;    //facebook统计

    public final static int SDK_QUIT = 26;    //退出

    /**
     * 102 stands apart from the 1 to 26 run of result codes.
     */
    public final static int SDK_ONPAUSE = 102;    //Unity生命周期

    //------------------------游戏安全服务获取用户权限-----------------------

    public final static int GME_SDK_PERMISSION = 4102;  //游戏安全服务获取用户权限结果的回调

    //------------------------------------------

    public final static int SDK_BINDPHONE = 4013;    //绑定手机号发送验证码

    /**
     * 4015 pairs with SDK_BINDPHONE (4013) above, while 4014, SDK_BINDPHONE_STATE, is declared in
     * the 4001 to 4014 group further down.
     */
    public final static int SDK_BINDPHONE_BACK = 4015;    //绑定手机号

//------------------------------------------

    public final static int SUBMIT_TYPE_LOGIN = 3001;    //登录成功

    /**
     * Submit types run unbroken from 3001 to 3006.
     */
    public final static int SUBMIT_TYPE_CREATE = 3002;    //创建角色

    public final static int SUBMIT_TYPE_LEVELUP = 3003;    //角色等级提升

    public final static int SUBMIT_TYPE_EXIT = 3004;    //退出游戏上报

    public final static int SUBMIT_TYPE_SERVER = 3005;    //服务器信息

    public final static int SUBMIT_TYPE_CHANGENAME = 3006;    //改名上报

//------------------------------------------

    public final static int EXT_RESTART = 5001;    //重启游戏

    public final static int EXT_GET_CLIPBOARD = 5002;    //获取剪切板内容

    public final static int EXT_SET_CLIPBOARD = 5003;    //设置剪切板内容

    /**
     * Sits at 5999, apart from the 5001 to 5003 EXT codes above it.
     */
    public final static int REPORT_TYPE_EVENT = 5999;

//------------------------------------------

    public final static int GME_SDK_HASPERMISSION = 8000;  //查询项目是否开启了GME

    /**
     * Codes 8000 to 8003 form one run.
     */
    public final static int FACEBOOK_OPEN_PAGE = 8001;    //打开FaceBook主页

    public final static int WUXINGHAOPING = 8002;

    public final static int UPLOAD_DATA = 8003;

//------------------------------------------

    public final static int SDK_DEVICE_ADAPTERH = 4001;    //刘海屏幕设置适配

    /**
     * This group covers 4001 to 4006 and 4010 to 4014, leaving 4007 to 4009 unused. 4013 and 4015
     * are declared earlier, and 4102 belongs to GME_SDK_PERMISSION.
     */
    public final static int SDK_SAVE_PNG = 4002;    //保存图片 base64 弹出分享

    public final static int SDK_DEVICE_INFO = 4003;    //设备当前手机型号

    public final static int SDK_SHOW_YHXY = 4004;    //加载用户协议内容

    public final static int SDK_SHOW_YSXY = 4005;    //加载隐私政策内容

    public final static int SDK_PURCHASE_SUCCESS = 4006;    //充值成功

    public final static int SDK_CHECK_KEFU1 = 4010;    //查询客服是否有活跃会话

    public final static int SDK_CHECK_KEFU2 = 4011;    //查询客服是否有活跃会话联系客服

    public final static int SDK_SHOW_KEFU = 4012;    //建立用户活跃会话

    public final static int SDK_BINDPHONE_STATE = 4014;    //绑定手机状态

//------------------------------------------

    public final static int PUSH_BEGIN = 9000;    //push功能开始编号

    /**
     * Push codes 9001 to 9005 lie strictly between PUSH_BEGIN (9000) and PUSH_END (9999).
     */
    public final static int PUSH_BIND_ACCOUNT = 9001;    //绑定推送账号

    public final static int PUSH_UNREGISTER = 9002;    //注销设备

    public final static int PUSH_GET_TOKEN = 9003;    //获取设备Token

    public final static int PUSH_BIND_ACCOUNT_SUC = 9004;    //绑定推送账号成功

    public final static int PUSH_BIND_ACCOUNT_FAIL = 9005;    //绑定推送账号失败

//---------------------------------------

    public final static int PUSH_END = 9999;    //push功能结束编号
}
