/*
 * No-op IdSupplier that reports itself unsupported, has no context, and answers each fetch with a
 * null id.
 */
package com.u2020.sdk.env.core.supplier;

import android.content.Context;

import com.u2020.sdk.env.Tattoo;
import com.u2020.sdk.env.core.log.TattooLog;

public class MuteSupplier implements IdSupplier {
    @Override
    public void fetchId(Tattoo.O callback) {
        TattooLog.log("MuteSupplier valid null");
        // The callback is still invoked synchronously with null rather than skipped, so each fetch
        // completes.
        callback.valid(null);
    }

    @Override
    public String supplierName() {
        return getClass().getSimpleName();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
