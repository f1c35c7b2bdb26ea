/*
 * Launch screen that shows the sdk_splash layout and then opens the game activity after a 2000 ms
 * delay. If the manifest meta-data SH_AGREEMENT is non-empty and the agreement has not been
 * accepted before, it first shows the agreement through AgreementManager. Agreeing stores
 * showPrivacy=true in this activity's private preferences and starts the delay; disagreeing exits
 * the process. The stored flag makes later launches skip the dialog.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.impl.ChannelOption;
import com.ralvilia.core.agreement.AgreementManager;
import com.ralvilia.core.agreement.SHAgrementCallback;

public class SplashActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime, so the host app must provide a layout named
        // sdk_splash; a missing one gives id 0.
        int splashId = getResources().getIdentifier("sdk_splash", "layout", getPackageName());
        setContentView(splashId);

        String agreement = getValue(this, "SH_AGREEMENT");
        // getPreferences is scoped to this activity, so the showPrivacy flag is kept in
        // SplashActivity's own preferences file.
        final SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
        boolean showPrivacy = preferences.getBoolean("showPrivacy", false);
        // Example: with no SH_AGREEMENT entry, getValue returns "" and the dialog is skipped;
        // TextUtils.isEmpty also treats the null returned for a missing package as empty.
        if (TextUtils.isEmpty(agreement) ||showPrivacy){
            // 启动页倒计时跳转
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startGameActivity();
                }
            },2000);
        }else{
            ChannelOption.getAgreement();
            AgreementManager.getInstance().showAgreement(this, new SHAgrementCallback() {
                @Override
                public void onAgree() {
                    Log.i("proxySdk", "showAgreement");
                    // The flag is saved before the launch is scheduled, so the next start takes
                    // the no-dialog branch.
                    preferences.edit().putBoolean("showPrivacy", true).apply();
                    // 启动页倒计时跳转
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startGameActivity();
                        }
                    },2000);
                }

                @Override
                public void onDisAgree() {
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Returns "" for a key with no value (or no meta-data at all) and null when the package is not
     * found.
     */
    private String getValue(Context sContext, String sKey) {
        PackageManager packageManager = sContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // bundle.get can return any type, and toString turns, for example, an integer
            // meta-data value into its decimal text.
            Object obj = bundle == null ? null : bundle.get(sKey);
            if (obj == null) {
                obj = "";
            }
            return obj.toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }


    private void startGameActivity() {
        try {
            // The game activity is loaded by name; if the class is absent, the exception is only
            // printed and the splash stays open.
            Class cls = Class.forName("com.game.activity.UnityPlayerActivity");
            Intent intent = new Intent(this,cls);
            startActivity(intent);
            // finish removes the splash from the back stack, so Back does not return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
