// Stand-in for the ad SDK's ActionBase, the base of ActionReceiver: it keeps the action, and its
// register and unregister do nothing.
package com.startapp.sdk.broadcast;

import android.content.Context;

import com.startapp.sdk.events.EventCallback;

import java.util.Map;

public abstract class ActionBase {
    protected final String action;

    public ActionBase(String action, Map<String, String> extras) {
        this.action = action;
    }

    public void register(Context context, EventCallback callback) throws Exception {
    }

    public void unregister(Context context) throws Exception {
    }
}
