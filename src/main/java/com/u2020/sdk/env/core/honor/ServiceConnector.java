package com.u2020.sdk.env.core.honor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.u2020.sdk.env.Tattoo;
import com.u2020.sdk.env.core.log.TattooLog;

/**
 * Binds an id service, reads the first id through the caller off the main thread, then unbinds.
 * The callback gets null when the service cannot be bound or the read fails.
 */
public class ServiceConnector implements ServiceConnection {
    private final Context context;
    private final Tattoo.O callback;
    private final OpenIdsCaller caller;

    public ServiceConnector(Context context, Tattoo.O callback, OpenIdsCaller caller) {
        this.context = context;
        this.callback = callback;
        this.caller = caller;
    }

    public void bind(Intent intent) {
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            callback.valid(null);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    id = caller.readOpenIds(service)[0];
                } catch (Exception e) {
                    TattooLog.error("readOpenIds", e);
                } finally {
                    context.unbindService(ServiceConnector.this);
                }
                callback.valid(id);
            }
        }).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
