/*
 * Adds two overloads that show the user agreement, one taking an int source and one reporting
 * through UserAgrementCallback.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;

public interface IApplicationUserCallback extends IApplicationLifecycleCallback {
    void showUserAgrement(Activity activity, int source);

    void showUserAgrement(Activity activity, UserAgrementCallback callback);
}
