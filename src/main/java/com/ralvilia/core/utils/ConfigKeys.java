/*
 * Collects the string keys used to look up configuration values, grouped into channel, agreement,
 * backup-host and other settings. Only the three channel keys are read in the code shown here.
 */
package com.ralvilia.core.utils;

public class ConfigKeys {
    public static final String APP_ID_KEY = "SH_APPID";
    public static final String LOCAL_GID_KEY = "local_gid";
    public static final String SHOW_PERMISSION_ACTIVITY_KEY = "SDK_SHOW_PERMISSION_ACTIVITY";

    // 渠道相关
    public static final String JULIANG_APP_ID_KEY = "juliang_appid";
    public static final String GDT_ACTION_ID_KEY = "gdt_actionId";
    public static final String KUAISHOU_APP_NAME_KEY = "kuaishou_appname";
    // 协议相关
    public static final String USE_GAME_REQUEST_AGREEMENT_KEY = "use_game_request_agreement";
    public static final String REG_AGREE_URL_KEY = "sh_reg_agree_url";
    public static final String PRIVACY_URL_KEY = "sh_privacy_url";
    public static final String XIEYI_STATE_KEY = "xieyistate";

    public static final String YY_BACKUP_HOST_KEY = "yy_BackupHost";

    /** sh 模拟器配置 */
    public static final String EMULATOR_KEY = "sh_Emulator";

    /** sh 协议配置 */
    public static final String REQUEST_AGREEMENT_KEY = "sh_request_agreement";
    /** sh 存储配置 */
    public static final String REQUEST_STORAGE_KEY = "sh_request_storage";
    /** sh 设备信息配置 */
    public static final String REQUEST_DEVICE_INFO_KEY = "sh_request_device_info";
}
