/*
 * Reads device identifiers on 360 phones from two sources: a system binder named "qikuid", looked
 * up by reflection only when the ROM's ro.build.uiversion property contains "360", and the
 * com.qiku.id app's bindable service. Each binder getter sends a fixed transaction code with an
 * empty parcel and reads one reply value, returning null or false when the binder is missing or
 * the call fails. isSupported records whether com.qiku.id is installed, and fetchId relies on that
 * flag, so isSupported must run first or fetchId falls back to the binder's OAID.
 */
package com.u2020.sdk.env.core.honor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.u2020.sdk.env.Tattoo;
import com.u2020.sdk.env.core.log.TattooLog;
import com.u2020.sdk.env.core.oaid.OaidInterface;
import com.u2020.sdk.env.core.supplier.IdSupplier;

import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;

/**
 * 360手机
 */
public class QikuIdSupplier implements IdSupplier {

    public static final String TAG = "QikuIdmanager";
    /**
     * Transaction codes sent to the qikuid binder; each method passes one as the transact code,
     * for example getOAID sends 4 and reads a string back.
     */
    public static int CODE_SUPPORTED = 2, CODE_UDID = 3, CODE_OAID = 4, CODE_VAID = 5, CODE_AAID = 6, CODE_SHUT_DOWN = 7;

    public static final int CODE_UNUSED = 8;
    /**
     * 限制广告跟踪
     */
    public static final int CODE_LIMITED = 9;

    private Context context;
    /**
     * Stays null unless the ROM check passes and the ServiceManager lookup succeeds; every binder
     * method checks it first and returns null, false or does nothing when it is null.
     */
    private IBinder service;
    /**
     * Written only by isSupported and read by fetchId to choose between binding the app service
     * and using the binder OAID.
     */
    private boolean qikuInstalled;

    public QikuIdSupplier(Context context) {
        this.context = context;

        service = null;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class<?>[]{String.class, String.class});
            // SystemProperties.get is static, so the receiver argument is ignored; the "" default
            // means a missing property fails the "360" check instead of yielding null.
            String romUIName = (String) getMethod.invoke(systemProperties, "ro.build.uiversion", "");

            if (romUIName != null && romUIName.contains("360")) {
                Class serviceManager = Class.forName("android.os.ServiceManager");
                Method getServiceMethod = serviceManager.getDeclaredMethod("getService", String.class);
                service = (IBinder) getServiceMethod.invoke(null, "qikuid");
            }
        } catch (Exception e) {
            // Any reflection failure, such as the hidden classes being unavailable, leaves service
            // null so the getters return empty results.
            TattooLog.error("Failure get qikuid service",e);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 获取AAID
     */
    public String getAAID() {
        String ret = null;

        if (null != service) {
            // Each call obtains its own request and reply parcels; the request stays empty because
            // the codes carry no arguments, and both are recycled in finally whether or not
            // transact throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                service.transact(CODE_AAID, data, reply, 0);
                // The reply is read as a single string with no status header; a RemoteException
                // leaves ret null.
                ret = reply.readString();
            } catch (RemoteException e) {
                TattooLog.error(supplierName() + " getAAID",e);
            } finally {
                data.recycle();
                reply.recycle();
            }

            return ret;
        }

        return ret;
    }

    @Override
    public boolean isSupported() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; that is
            // caught and logged, so the assignment is skipped and qikuInstalled keeps its earlier
            // value, false on a fresh instance.
            qikuInstalled = context.getPackageManager().getPackageInfo("com.qiku.id", 0) != null;

            if (qikuInstalled) return true;
        } catch (Exception e) {
            TattooLog.error(supplierName() + " supply",e);
        }

        // Without the app, support needs the binder to answer 1 to the support code and not report
        // limited tracking; with service null this is false, so the method returns false.
        return isSupportedByService() && !isLimited();
    }

    /**
     * get 方式获取OAID
     */
    public String getOAID() {
        String ret = null;

        if (null != service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                service.transact(CODE_OAID, data, reply, 0);
                TattooLog.debug(supplierName() + " qikuid supply");
                ret = reply.readString();
            } catch (RemoteException e) {
                TattooLog.error(supplierName() + " getOAID",e);
            } finally {
                data.recycle();
                reply.recycle();
            }

            return ret;
        }

        return null;
    }

    /**
     * 获取UDID
     */
    public String getUDID() {
        String ret = null;

        if (null != service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                service.transact(CODE_UDID, data, reply, 0);
                ret = reply.readString();
            } catch (RemoteException e) {
                TattooLog.error(supplierName() + " getUDID",e);
            } finally {
                data.recycle();
                reply.recycle();
            }

            return ret;
        }

        return ret;
    }

    /**
     * 获取VAID
     */
    public String getVAID() {
        String ret = null;

        if (null != service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                service.transact(CODE_VAID, data, reply, 0);
                ret = reply.readString();
            } catch (RemoteException e) {
                TattooLog.error(supplierName() + " getVAID",e);
            } finally {
                data.recycle();
                reply.recycle();
            }

            return ret;
        }

        return ret;
    }

    /**
     * 判断是否Limited
     */
    public boolean isLimited() {
        boolean ret = false;

        if (null != service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                service.transact(CODE_LIMITED, data, reply, 0);
                // Parcel.readBoolean exists only from Android 10 (Q), so on older versions the
                // reply is left unread and the method returns false, treating tracking as not
                // limited.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ret = reply.readBoolean();
                }
            } catch (RemoteException e) {
                TattooLog.error(supplierName() + " isLimited",e);
            } finally {
                data.recycle();
                reply.recycle();
            }
            return ret;
        }

        return ret;
    }

    /**
     * 判断QIKU Service是否支持
     *
     * @return true:支持; false:不支持
     */
    public boolean isSupportedByService() {
        boolean ret = false;

        if (null != service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                service.transact(CODE_SUPPORTED, data, reply, 0);
                // Only an int reply of exactly 1 counts as supported; any other value, such as 0,
                // leaves ret false.
                final int replyInt = reply.readInt();
                if (replyInt == 1) {
                    ret = true;
                }

            } catch (RemoteException e) {
                // Here a failure goes to the standard stack trace rather than TattooLog, and ret
                // stays false.
                e.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }

            return ret;
        }
        return ret;
    }

    /**
     * 关闭QIKU Service
     */
    public void shutDown() {
        if (null != service) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The reply parcel is not read; only a RemoteException is reported.
                service.transact(CODE_SHUT_DOWN, data, reply, 0);
            } catch (RemoteException e) {
                TattooLog.error(supplierName() + " shutDown",e);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }

    }

    @Override
    public void fetchId(Tattoo.O callback) {
        // Depends on isSupported having run on this instance; otherwise qikuInstalled is false and
        // the binder OAID is delivered instead.
        if (qikuInstalled) {
            Intent intent = new Intent("qiku.service.action.id");
            // The explicit package restricts the bind to the com.qiku.id app's service for this
            // action.
            intent.setPackage("com.qiku.id");
            new ServiceConnector(context, callback, new OpenIdsCaller() {
                @Override
                public String[] readOpenIds(IBinder service) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException, RemoteException {
                    OaidInterface oaidInterface = OaidInterface.Stub.asInterface(service);
                    String oaid = null;
                    if (oaidInterface != null) {
                        oaid = oaidInterface.getOaid();
                        TattooLog.debug(QikuIdSupplier.this.supplierName() + " qiku.service.action.id supply");
                    }
                    // Always a one-element array; its value is null when the binder cannot be
                    // wrapped as OaidInterface.
                    return new String[]{oaid};
                }
            }).bind(intent);
        } else {
            // getOAID returns null when service is null or the call fails, so the callback may
            // receive null.
            callback.valid(getOAID());
        }
    }

    @Override
    public String supplierName() {
        // Prefix used in the log messages from this class.
        return "QiKuSupplier";
    }
}
