/*
 * Contract for turning a bound service binder into an array of ids, leaving package-name,
 * algorithm and remote-call exceptions for callers to handle.
 */
package com.u2020.sdk.env.core.honor;

import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.NoSuchAlgorithmException;

public interface OpenIdsCaller {

    String[] readOpenIds(IBinder service) throws PackageManager.NameNotFoundException,
            NoSuchAlgorithmException, RemoteException;

}
