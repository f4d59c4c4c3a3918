/*
 * Bridges Android broadcasts to an EventCallback: register installs one receiver filtered on the
 * action and forwards each intent, and unregister removes it. The two calls must alternate, each
 * calling the ActionBase version first.
 */
package com.startapp.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.startapp.sdk.events.EventCallback;

import java.util.Map;

/**
 * Listens for broadcasts of the given action and hands each received intent to a callback.
 */
class ActionReceiver extends ActionBase {

    private static final String TAG = ActionReceiver.class.getSimpleName();

    /**
     * Null while unregistered and set between register and unregister, so it tells whether a
     * registration is active.
     */
    @Nullable
    private BroadcastReceiver receiver;

    public ActionReceiver(@NonNull String action, @NonNull Map<String, String> extras) {
        super(action, extras);
    }

    @Override
    public final void register(@NonNull Context context, @NonNull final EventCallback callback) throws Exception {
        super.register(context, callback);
        // Inside the anonymous receiver, `this` means the BroadcastReceiver, so the outer object
        // is captured here.
        final ActionReceiver self = this;
        // A second register without an unregister throws here.
        if (null != receiver) {
            throw new IllegalStateException();
        }
        receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The callback gets this object paired with the raw intent.
                callback.onEvent(new Pair<ActionReceiver, Intent>(self, intent));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public final void unregister(@NonNull Context context) throws Exception {
        super.unregister(context);
        if (null == receiver) {
            throw new IllegalStateException();
        }
        context.unregisterReceiver(receiver);
        // Clearing the field lets a later register succeed.
        receiver = null;
    }
}
