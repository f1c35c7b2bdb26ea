/*
 * Calls the Honor advertising-id client only through reflection, so nothing here refers to its
 * types directly. isSupported asks the client whether an id is available, and fetchId reads the id
 * and limit flag from the returned Info object and passes the id to the callback. Any failure,
 * including the client class being absent, is caught and logged: isSupported then answers false
 * and fetchId reports null.
 */
package com.u2020.sdk.env.core.honor;

import android.content.Context;

import com.u2020.sdk.env.Tattoo;
import com.u2020.sdk.env.core.log.TattooLog;
import com.u2020.sdk.env.core.supplier.IdSupplier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HonorSupplier implements IdSupplier {
    private final Context context;

    public HonorSupplier(Context ctx) {
        this.context = ctx;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isSupported() {
        boolean isSupport = false;
        try {
            Class<?> client = Class.forName("com.hihonor.ads.identifier.AdvertisingIdClient");
            Method isAvailable = client.getMethod("isAdvertisingIdAvailable", Context.class);
            // The null receiver is for a static call; a null result fails the boolean unboxing,
            // lands in the catch and gives false.
            isSupport = (boolean) isAvailable.invoke(null, context);
            return isSupport;
        } catch (Exception exception) {
            TattooLog.log(supplierName() + " AdvertisingIdClient supply nothing");
        }
        return isSupport;
    }

    @Override
    public void fetchId(Tattoo.O callback) {
        try {
            Class<?> advertisingIdClientClass = Class.forName("com.hihonor.ads.identifier.AdvertisingIdClient");
            Method adInfoMethod = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object adInfoObj = adInfoMethod.invoke(null, context);
            if (adInfoObj != null) {
                Class<?> infoClass = Class.forName("com.hihonor.ads.identifier.AdvertisingIdClient$Info");
                // Fields are read by name without setAccessible; if get cannot access them it
                // throws and the callback receives null.
                Field idField = infoClass.getDeclaredField("id");
                Field limitField = infoClass.getDeclaredField("isLimit");
                String advertisingId = (String) idField.get(adInfoObj);
                boolean isLimitAdTrackingEnabled = (boolean) limitField.get(adInfoObj);
                // Only the id is passed on; the limit flag is logged but does not change what the
                // callback receives.
                callback.valid(advertisingId);
                TattooLog.log(supplierName() + " getAdvertisingIdInfo id=" + advertisingId + ", isLimitAdTrackingEnabled=" + isLimitAdTrackingEnabled);
            } else {
                callback.valid(null);
                TattooLog.log(supplierName() + " getAdvertisingIdInfo=null");
            }
        } catch (Exception exception) {
            callback.valid(null);
            TattooLog.log(supplierName() + " getAdvertisingIdInfo Exception: " + exception.toString());
        }
    }

    @Override
    public String supplierName() {
        return "HonorSupplier";
    }
}
