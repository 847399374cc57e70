/*
 * Hilt-enabled application object that publishes itself in a static field at startup and lazily
 * builds one shared PreferenceStore.
 */
package com.dorvobex.iptv.player;

import android.app.Application;
import android.content.Context;

import app.playback.PreferenceStore;
import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
public class MyApplication extends Hilt_MyApplication {
    private static MyApplication instance;

    private PreferenceStore prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null and getAppContext throws.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Synchronized so the fetch thread and the UI thread both get the same lazily created store.
     */
    public synchronized PreferenceStore getPrefManager() {
        if (prefManager == null) {
            prefManager = new PreferenceStore(this);
        }
        return prefManager;
    }
}
