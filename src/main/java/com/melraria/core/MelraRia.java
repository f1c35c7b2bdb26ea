/*
 * Central dispatcher between the game activity, the application and SDK modules. Activity and
 * application events arrive through the listener interface methods and are relayed by
 * callActivityListener and callApplicationListener to every listener added so far. Results and
 * tokens are instead posted to the UI thread of the activity stored by u7Init and handed to the
 * one listener set through setSdkListener. For that reason u7Init must run before anything posts
 * to the main thread, and setSdkListener must run before a posted result executes. Back key
 * presses also invoke the pay module's onExitGame.
 */
package com.melraria.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaPush;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton hub. Lifecycle calls go to listeners in registration order on the caller's thread.
 * Results go to the single MelraRiaListener on the UI thread.
 */
public class MelraRia implements IU7Sdk, IApplicationListener {
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static MelraRia _instance;
    /**
     * Null until u7Init runs; runOnMainThread, and through it onResult, onResultToken and
     * onBackPressed, dereference it.
     */
    private Activity activity;
    /**
     * Plain lists: duplicates are kept, so a listener added twice receives each event twice, and
     * nothing is ever removed.
     */
    private List<IActivityListener> activityListeners = new ArrayList<>();
    private List<IApplicationListener> applicationListeners = new ArrayList<>();
    private MelraRiaListener melraRiaListener;

    /**
     * Calls the runner once per listener in insertion order on the current thread; an exception
     * from one listener stops delivery to those after it. A listener that registers another
     * listener while being called makes the for-each iterator throw
     * ConcurrentModificationException.
     */
    private void callActivityListener(List<IActivityListener> l, CallRunner<IActivityListener> call) {
        for (IActivityListener listener : l) {
            call.run(listener);
        }
    }

    /**
     * Same contract as callActivityListener, applied to the application listeners.
     */
    private void callApplicationListener(List<IApplicationListener> l, CallRunner<IApplicationListener> call) {
        for (IApplicationListener listener : l) {
            call.run(listener);
        }
    }

    /**
     * The singleton is passed in, but onResult and onResultToken ignore it and read the
     * melraRiaListener field.
     */
    private void callMainThread(final CallRunner<IU7Sdk> call) {
        runOnMainThread(new Runnable() {
            public void run() {
                call.run(MelraRia.getInstance());
            }
        });
    }

    public static MelraRia getInstance() {
        if (_instance == null) {
            _instance = new MelraRia();
        }
        return _instance;
    }

    @Override
    public void addActivityListener(IActivityListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public void addApplicationListener(IApplicationListener listener) {
        applicationListeners.add(listener);
    }

    @Override
    public void applicationAttachBaseContext(final Application app, final Context base) {
        callApplicationListener(applicationListeners, new CallRunner<IApplicationListener>() {
            public void run(IApplicationListener obj) {
                obj.applicationAttachBaseContext(app, base);
            }
        });
    }

    @Override
    public void applicationOnConfigurationChanged(final Configuration newConfig) {
        callApplicationListener(applicationListeners, new CallRunner<IApplicationListener>() {
            public void run(IApplicationListener obj) {
                obj.applicationOnConfigurationChanged(newConfig);
            }
        });
    }

    @Override
    public void applicationOnCreate() {
        callApplicationListener(applicationListeners, new CallRunner<IApplicationListener>() {
            public void run(IApplicationListener obj) {
                obj.applicationOnCreate();
            }
        });
    }

    @Override
    public void applicationOnTerminate() {
        callApplicationListener(applicationListeners, new CallRunner<IApplicationListener>() {
            public void run(IApplicationListener obj) {
                obj.applicationOnTerminate();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns null until PluginFactory.initConfig has loaded the configuration.
     */
    public MelraRiaParams getSdkParams() {
        return PluginFactory.getSdkParams();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onAttachedToWindow();
            }
        });
    }

    @Override
    public void onBackPressed() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onBackPressed();
            }
        });
        // Runs after all listeners were told. runOnUiThread executes onExitGame at once when
        // already on the UI thread and queues it otherwise.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MelraRiaUserPay.getInstance().onExitGame();
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onConfigurationChanged(newConfig);
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onCreate(savedInstanceState);
            }
        });
    }

    public void onDataEvent(String event, String data) {

    }

    @Override
    public void onDestroy() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onDestroy();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onDetachedFromWindow();
            }
        });
    }

    @Override
    public void onKeyDown(final int keyCode, final KeyEvent event) {
        // For the back key, onExitGame runs synchronously on the calling thread before any
        // listener sees the key event; other key codes only reach listeners.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            MelraRiaUserPay.getInstance().onExitGame();
        }
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onKeyDown(keyCode, event);
            }
        });
    }

    @Override
    public void onNewIntent(final Intent newIntent) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onNewIntent(newIntent);
            }
        });
    }

    @Override
    public void onPause() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onPause();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onRestart() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onRestart();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onRestoreInstanceState(savedInstanceState);
            }
        });
    }

    @Override
    public void onResult(final int code, final String msg) {
        // melraRiaListener is read when the posted runnable executes, not when onResult is called.
        // If it is still null at that moment, the runnable throws NullPointerException on the UI
        // thread.
        callMainThread(new CallRunner<IU7Sdk>() {
            public void run(IU7Sdk obj) {
                melraRiaListener.onResult(code, msg);
            }
        });
    }

    @Override
    public void onResultToken(final String token) {
        // Delivered the same way as onResult, with the same dependence on melraRiaListener being
        // set by then.
        callMainThread(new CallRunner<IU7Sdk>() {
            public void run(IU7Sdk obj) {
                melraRiaListener.onResultToken(token);
            }
        });
    }

    @Override
    public void onResume() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onResume();
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onSaveInstanceState(outState);
            }
        });
    }

    @Override
    public void onStart() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onStart();
            }
        });
    }

    @Override
    public void onStop() {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onStop();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        callActivityListener(activityListeners, new CallRunner<IActivityListener>() {
            public void run(IActivityListener obj) {
                obj.onWindowFocusChanged(hasFocus);
            }
        });
    }

    @Override
    public void runOnMainThread(Runnable run) {
        activity.runOnUiThread(run);
    }

    public void setSdkListener(MelraRiaListener listener) {
        // Replaces any earlier listener, since one field holds it; only the latest receives
        // results and tokens.
        melraRiaListener = listener;
    }

    /**
     * Stores the activity first, so main-thread posting works for anything the initialisers
     * trigger. It then initialises the registered plugins, then the four module singletons, with
     * the same activity and bundle. PluginFactory.u7Init returns early after its first call, but
     * the module initialisers are called again each time this method runs.
     */
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        PluginFactory.u7Init(activity, savedInstanceState);
        MelraRiaUserPay.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaSpeech.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaPhoto.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaPush.getInstance().u7Init(activity, savedInstanceState);
    }
}
