/*
 * Obtains a device identifier and reports it back through an OaidInitCallBack. A non-empty OAID is
 * stored in QuadeLixApi.mOaid and mUDID. BuglyRef is tagged with the OAID, or with the Android ID
 * when there is none, and mOaid is saved under "zw_oaid" before onInit runs. If the request
 * throws, onInit still runs with whatever mOaid already holds.
 */
package com.ralvilia.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralvilia.core.listener.OaidInitCallBack;
import com.ralvilia.core.proxy.BuglyRef;
import com.ralvilia.core.utils.CommonFunctionUtils;
import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.core.utils.PreferenceUtil;
import com.u2020.sdk.env.Tattoo;

public class OaidHelper {
    public static void initOaidNoop(final Context context, final OaidInitCallBack callback) {
    }

    public static void requestOaid(final Context context, final OaidInitCallBack callback) {
        try {
            Tattoo.o(context, new Tattoo.O() {
                @Override
                public void valid(String oaid) {
                    // An empty OAID leaves mOaid and mUDID unchanged, so mUDID keeps the UUID that
                    // QuadeLixApi.initOaid set before this request.
                    if (!TextUtils.isEmpty(oaid)) {
                        LogUtil.d("oaid isSupported");
                        QuadeLixApi.mOaid = oaid;
                        QuadeLixApi.mUDID = oaid;
                    }

                    // Fall back to the Android ID when no OAID is available
                    String deviceId = TextUtils.isEmpty(oaid)? (CommonFunctionUtils.getAndroidID(context)): oaid;
                    BuglyRef.setDeviceId(context, deviceId);
                    LogUtil.d("QuadeLixApi:oaid = " + QuadeLixApi.mOaid);
                    PreferenceUtil.putString(context, "zw_oaid", QuadeLixApi.mOaid);
                    callback.onInit(QuadeLixApi.mOaid);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();

            BuglyRef.postException(t);

            callback.onInit(QuadeLixApi.mOaid);
        }
    }
}
