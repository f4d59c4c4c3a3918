/*
 * Reacts to dock broadcasts by logging the dock-state extra and then refreshing the
 * InputDeviceManager it was built with.
 */
package app.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.jetbrains.annotations.Nullable;

public final class DockEventReceiver extends BroadcastReceiver {
    /**
     * Supplied by the constructor; its refresh is the receiver's only effect beyond logging.
     */
    public final InputDeviceManager deviceManager;

    /**
     * The dock state is only logged. Any dock broadcast refreshes the device manager, whatever the
     * state.
     */
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Bundle extras;
        Object dockState;
        // A null intent or missing extras leaves the state as null in the log instead of failing.
        if (intent != null && (extras = intent.getExtras()) != null) {
            dockState = extras.get("android.intent.extra.DOCK_STATE");
        } else {
            dockState = null;
        }
        Log.d("GamepadComponent", "ACTION_DOCK_EVENT onReceive, STATE: " + dockState);
        this.deviceManager.refresh();
    }

    public DockEventReceiver(InputDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
