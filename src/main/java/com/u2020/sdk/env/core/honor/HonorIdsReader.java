/*
 * Wraps a bound service binder in an OpenIdService proxy and reads one advertising id from it,
 * returned as a single-element array.
 */
package com.u2020.sdk.env.core.honor;

import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.u2020.sdk.env.core.log.TattooLog;
import com.u2020.sdk.env.core.openid.OpenIdService;

import java.security.NoSuchAlgorithmException;

public class HonorIdsReader implements OpenIdsCaller {

    public final HonorSupplier honorSupplier;

    public HonorIdsReader(HonorSupplier honorSupplier) {
        this.honorSupplier = honorSupplier;
    }

    public String[] readOpenIds(IBinder service) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException, RemoteException {
        String[] results = new String[1];
        OpenIdService openIdService = OpenIdService.ServiceStub.asInterface(service);
        // When tracking is limited, getOaid is never called and a fixed constant fills the slot;
        // otherwise the slot holds whatever getOaid returns, which may be null.
        if (openIdService.isTrackingLimited()) {
            results[0]="00000000-0000-0000-0000-000000000000";
        } else {
            results[0]=openIdService.getOaid();
            TattooLog.log("hms openids servcie supply");
        }
        return results;
    }
}
