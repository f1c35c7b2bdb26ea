/*
 * Prepares and loads a plugin APK kept in the app cache directory. startLoadPlugin does its work
 * at most once per process: it builds the two file paths, clears cached plugins when the host
 * version code or the SDK version changed since the last run, then calls loadPlugin. loadPlugin
 * copies a downloaded update file into the run path when its MD5 matches the stored update config,
 * or writes the bundled asset when there is no update file. initLoadedPlugin then hands the
 * plugin's class loader and package name to QuadeLixApi. The path fields stay empty until
 * startLoadPlugin sets them, so every other method here depends on it running first.
 */
package com.ralvilia.core.plugin_update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.ApiUrls;
import com.ralvilia.core.utils.AppUpdater;
import com.ralvilia.core.utils.FileUtils;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.PreferenceUtil;
import com.ralvilia.core.utils.SdkConfigReader;
import com.ralvilia.dynamicload.internal.DLPluginManager;
import com.ralvilia.dynamicload.internal.DLPluginPackage;
import com.ralvilia.dynamicload.utils.DLUtils;
import com.ralvilia.gamesdk.UnionCallBack;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginLoader {



  private static final String PLUGIN_ASSET_NAME = ApiUrls.PLUGIN_KEY;

  /**
   * Set by startLoadPlugin to the cache directory plus PLUGIN_ASSET_NAME.
   */
  private static String pluginDir = "";

  private static String APP_PLUGIN_APK_NAME = "sh_app_plugin.apk";

  /**
   * Path of the APK that initLoadedPlugin actually loads.
   */
  private static String pluginApkPath = "";

  /**
   * Staging path where a downloaded update waits until loadPlugin checks its MD5 and copies it to
   * pluginApkPath.
   */
  private static String updatePluginApkPath = "";


  private static final String UPDATE_PLUGIN_APK_NAME = "sh_update_plugin.apk";

  private static final String APP_VERSION_CACHE_KEY = "sh_app_cache_version_code";
  private static final String SDK_VERSION_CACHE_KEY = "sh_sdk_cache_version_code";

  /**
   * Preference key for the update config JSON; loadPlugin reads fileMd5 and sdk_version from it,
   * and clearCachePlugin blanks it.
   */
  private static final String PLUGIN_CONFIG_KEY = "sh_sdk_plugin_update_config";
  public static final String SDK_VERSION_CHANGE_KEY = "sh_sdk_plugin_version_old_and_new";


  /**
   * Set before loading finishes, so a second startLoadPlugin call returns true even when the first
   * load failed.
   */
  private static boolean sLoaded = false;

  private static DLPluginPackage sLoadedPlugin;


  public static class PluginInfo {
    public String pluginName;
    public String apkPath;
    public String pluginMd5;
    public PackageInfo packageInfo;

  }

  /**
   * Stores the current values and returns true when the app version code grew or isNewerSdkVersion
   * reports a change. For example, cached code 5 and current code 6 give true and save 6, so the
   * next launch with code 6 gives false unless the SDK version moved.
   */
  private static Boolean checkOverrideUpdatePlugin(Context context) {
    int curVcode = AppUpdater.getVersionCode(context);
    int cacheAppVersionCode = PreferenceUtil.getInt(context, APP_VERSION_CACHE_KEY);
    String cacheVCodeSdkVersion = PreferenceUtil.getString(context, SDK_VERSION_CACHE_KEY);
    String nowVcodeSdkVersion = getSdkVersion(context);


    LogUtil.d("checkOverrideUpdatePlugin currentGameVersion:" + curVcode + ",oldGameVersion:"
        + cacheAppVersionCode + ",oldPluginSdkVersion:"
        + cacheVCodeSdkVersion + ",currentPluginSdkVersion:" + nowVcodeSdkVersion);
    if (curVcode > cacheAppVersionCode || isNewerSdkVersion(nowVcodeSdkVersion,
        cacheVCodeSdkVersion)) {
      PreferenceUtil.putInt(context, APP_VERSION_CACHE_KEY, curVcode);
      PreferenceUtil.putString(context, SDK_VERSION_CACHE_KEY, nowVcodeSdkVersion);
      return true;
    }
    return false;
  }


  public static void deletePluginFiles() {
    FileUtils.deleteFile(updatePluginApkPath);
    FileUtils.deleteFile(pluginApkPath);

  }


  public static void update(final Context context, final UnionCallBack callback) {

    PluginUpdateManager.checkUpdate(context, callback);

  }

  public static void setLoadedPlugin(DLPluginPackage pkg) {
    sLoadedPlugin = pkg;
  }

  /**
   * Returns true whenever it returns. An invalid plugin either throws or falls back to
   * loadPluginOrThrow.
   */
  private static boolean initLoadedPlugin(Context context, boolean throwException) {
    File file = new File(pluginApkPath);
    PluginInfo pluginInfo = new PluginInfo();

    pluginInfo.apkPath = file.getAbsolutePath();
    pluginInfo.packageInfo = DLUtils.getPackageInfo(context, pluginInfo.apkPath);

    DLPluginPackage pluginPackage = DLPluginManager.getInstance(context)
        .loadApk(pluginInfo.apkPath);

    //插件不合法时清除缓存插件
    if (pluginPackage == null) {
      LogUtil.d("加载的插件不合法, 清除插件");
      PluginLoader.clearCachePlugin(context);
      if (throwException) {
        throw new RuntimeException("sdk plugin not legal");
      } else {
        // 加载assets里的原始版本
        loadPluginOrThrow(context);
      }
    } else {
      QuadeLixApi.setDexClassLoader(pluginPackage.classLoader);
      QuadeLixApi.setPackageName(pluginInfo.packageInfo.packageName);
      LogUtil.d("plugin init end time:" + System.currentTimeMillis());
    }
    LogUtil.d("end load plugin==>>" + System.currentTimeMillis());
    return true;
  }

  /**
   * Compares version strings by their first two dot-separated integers. It returns true when the
   * first numbers differ in either direction, or when the second number is higher. For example,
   * now 3.12 and cache 3.9 give true (12 > 9), 3.9 and 3.9 give false, and 2.0 and 3.5 give true.
   * A null string, a part that is not a number, or a version with no dot throws, and the catch
   * returns true.
   */
  private static boolean isNewerSdkVersion(String nowSdkversion, String cacheSdkversion) {

    try {
      String[] nv1 = nowSdkversion.split("\\.");
      String[] nv2 = cacheSdkversion.split("\\.");

      int newSdkVersion = Integer.parseInt(nv1[0]);
      int pluginVersion = Integer.parseInt(nv1[1]);
      int cacheSdkVersion = Integer.parseInt(nv2[0]);
      int cachePluginVersion = Integer.parseInt(nv2[1]);

      LogUtil.d("插件判断 pluginVersion =" + pluginVersion + " cachePluginVersion = " + cachePluginVersion);
      // 主版本不同，或主版本相同且插件版本更高
      if (newSdkVersion != cacheSdkVersion || pluginVersion > cachePluginVersion) {
        LogUtil.d("" + nowSdkversion + " cacheSdkversion = " + cacheSdkversion);
        return true;
      }
    } catch (Exception e) {
      LogUtil.d("版本号错误使用新插件 nowSdkversion =" + nowSdkversion + " cacheSdkversion = "
          + cacheSdkversion);
      return true;
    }

    return false;
  }

  public static DLPluginPackage getLoadedPlugin() {
    return sLoadedPlugin;
  }

  /**
   * Removes both APKs and blanks the stored config, so the next loadPlugin falls back to the
   * bundled asset.
   */
  private static void clearCachePlugin(Context context) {
    LogUtil.d("clearCachePlugin");
    FileUtils.deleteFile(pluginApkPath);
    FileUtils.deleteFile(updatePluginApkPath);
    PreferenceUtil.putString(context, PLUGIN_CONFIG_KEY, "");

  }

  public static boolean loadPlugin(Context context, boolean throwException) {
    try {
      File pluginTargetFile = new File(pluginApkPath);
      File tempUpdateFile = new File(updatePluginApkPath);
      LogUtil.d("宿主.......插件已存在");

      String cachedUpdateConfigJson = PreferenceUtil.getString(context, PLUGIN_CONFIG_KEY);
      String nowSdkversion = getSdkVersion(context);
      String cacheSdkversion = "";
      String cacheFileMd5 = "";
      try {

        // A missing or malformed config leaves both cached values empty, and equals then compares
        // against that empty MD5.
        if (!TextUtils.isEmpty(cachedUpdateConfigJson)) {
          JSONObject jsonObject = new JSONObject(cachedUpdateConfigJson);
          cacheFileMd5 = jsonObject.optString("fileMd5");
          cacheSdkversion = jsonObject.optString("sdk_version");

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // A flag passed to the FileUtils copy helpers; it is true when the host targets API 34
      // (UPSIDE_DOWN_CAKE) or higher.
      boolean fixFullScreenBug = getTargetSdkVersion(context) >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;

      // 如果有后台已经更新好的插件
      if (tempUpdateFile.exists()) {
        LogUtil.d("宿主.......更新插件也存在");
        String localPluginMd5 = FileUtils.computeMd5(tempUpdateFile);
        LogUtil.d("更新 md5 匹配：localPluginMd5=" + localPluginMd5 + ",serverPluginMd5="
            + cacheFileMd5);
        // When this is true the staged update is neither copied nor deleted, and whatever is
        // already at pluginApkPath is loaded.
        if (isNewerSdkVersion(nowSdkversion,
            cacheSdkversion)) {//若本地插件版本更高,使用本地插件
          LogUtil.d("本地插件版本更高，优先使用");
        } else if (cacheFileMd5.equals(localPluginMd5)) {
          LogUtil.d("");
          // 拷贝到要运行的插件目录
          if (!FileUtils.isSameMd5(pluginTargetFile, tempUpdateFile)) {
            LogUtil.d("宿主.......开始同步更新插件");
            FileUtils.copyFile(tempUpdateFile, pluginTargetFile,
                fixFullScreenBug);
          } else {
            LogUtil.d("宿主.......更新插件已经同步过了");
          }
        } else {
          tempUpdateFile.delete();
          LogUtil.d("");
        }
      } else {
        // 拷贝assets资源
        FileUtils.writeStreamToFile(context.getAssets().open(PLUGIN_ASSET_NAME), pluginApkPath,
            fixFullScreenBug);

      }
    } catch (IOException e) {
      // An IOException, such as a missing asset, returns false before initLoadedPlugin runs.
      e.printStackTrace();
      return false;
    }
    return initLoadedPlugin(context, throwException);
  }

  /**
   * A non-empty placeholder from SdkConfigReader takes priority over the SDK_VERSION entry of the
   * config JSON.
   */
  private static String getSdkVersion(Context context) {
    JSONObject map = SdkConfigReader.loadConfigJson(context);

    if (!TextUtils.isEmpty(SdkConfigReader.getPlaceholder(context))) {
      return SdkConfigReader.getPlaceholder(context);
    }
    return map.optString("SDK_VERSION");
  }


  private static int getTargetSdkVersion(Context context) {
    try {
      ApplicationInfo applicationInfo = context.getPackageManager()
          .getApplicationInfo(
              context.getPackageName(),
              PackageManager.GET_META_DATA);
      return applicationInfo.targetSdkVersion;
    } catch (Exception e) {
    }

    // Reached only when the lookup throws; the device API level is then used instead.
    return Build.VERSION.SDK_INT;
  }

  public static boolean startLoadPlugin(Context context) {

    if (sLoaded) {
      return true;
    }

    LogUtil.d("start load plugin==>>" + System.currentTimeMillis());
    LogUtil.d("start load plugin==>> context = " + context);
    String localPath = context.getCacheDir().getAbsolutePath();
    pluginDir = localPath + File.separator + PLUGIN_ASSET_NAME;
    pluginApkPath = pluginDir + File.separator + APP_PLUGIN_APK_NAME;
    LogUtil.d("sPluginApk ： " + pluginApkPath);
    updatePluginApkPath =
        pluginDir + File.separator + UPDATE_PLUGIN_APK_NAME;
    LogUtil.d("sUpdatePluginApk ： " + updatePluginApkPath);
    File pluginDirFile = new File(pluginDir);
    if (!pluginDirFile.exists()) {
      pluginDirFile.mkdir();
    }

    // Clearing here means an upgraded install starts from the bundled asset rather than an older
    // cached or downloaded plugin.
    if (checkOverrideUpdatePlugin(context)) {
      LogUtil.d("覆盖安装...版本更新, 用包里默认的插件");
      clearCachePlugin(context);
    }

    sLoaded = true;
    return loadPluginQuietly(context);
  }



  private static void loadPluginOrThrow(Context context) {
    loadPlugin(context, true);
  }

  private static boolean loadPluginQuietly(Context context) {
    return loadPlugin(context, false);
  }



}
