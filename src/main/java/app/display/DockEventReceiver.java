package app.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.jetbrains.annotations.Nullable;

public final class DockEventReceiver extends BroadcastReceiver {
    public final InputDeviceManager controller;

    /**
     * The dock state is only logged. Any dock broadcast refreshes the controller, whatever the
     * state.
     */
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        StringBuilder message = (new StringBuilder()).append("ACTION_DOCK_EVENT onReceive, STATE: ");
        Bundle extras;
        Object dockState;
        if (intent != null && (extras = intent.getExtras()) != null) {
            dockState = extras.get("android.intent.extra.DOCK_STATE");
        } else {
            dockState = null;
        }
        // A null intent, missing extras or missing state logs "null" instead of failing.
        Log.d("GamepadComponent", message.append(dockState).toString());
        this.controller.refresh();
    }

    public DockEventReceiver(InputDeviceManager controller) {
        super();
        this.controller = controller;
    }
}
