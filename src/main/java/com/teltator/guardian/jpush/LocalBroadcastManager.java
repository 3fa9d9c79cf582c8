/*
 * A single wrapper that passes register, unregister and send calls to AndroidX's
 * LocalBroadcastManager, so the intents stay inside the app's process.
 */
package com.teltator.guardian.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Broadcasts within the app, over AndroidX's LocalBroadcastManager.
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * The method is synchronized, so two threads cannot create two instances. The application
     * context is stored rather than the caller's, and the first caller's context sets the
     * instance; contexts passed later are ignored.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns AndroidX's result, which is true only when at least one registered receiver
        // matched the intent.
        return manager.sendBroadcast(intent);
    }
}
