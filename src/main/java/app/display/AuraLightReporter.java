/*
 * Singleton listener that logs each picked color in hex and sends it, as a decimal string, to a
 * Unity object through UnitySendMessage.
 */
package app.display;

import app.dialog.ColorPickerDialog;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public final class AuraLightReporter implements ColorPickerDialog.ColorListener {
    public static final AuraLightReporter INSTANCE = new AuraLightReporter();

    @Override
    public final void onColorPicked(int color) {
        Log.v("AuraLightComponent", "update color to " + Integer.toHexString(color));
        UnityPlayer.UnitySendMessage("AsusWidgetManager", "OnAuraLightColorUpdated", String.valueOf(color));
    }
}
