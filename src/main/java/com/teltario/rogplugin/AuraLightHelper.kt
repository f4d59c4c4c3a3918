/*
 * Forwards Aura light requests to the aura light component from RogComponentManager, and does
 * nothing when the device offers none.
 */
package com.teltario.rogplugin

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import app.dialog.ColorPickerDialog
import app.display.AuraLightReporter
import app.display.RogComponentManager

object AuraLightHelper {
    @JvmStatic
    fun startAuraLight(context: Context, type: Int, @ColorInt color: Int, rate: Int, duration: Int) {
        RogComponentManager.instance.getAuraLightComponent(context)
            ?.startAuraLight(context, type, color, rate, duration)
    }

    @JvmStatic
    fun startColorPicker(context: Context) {
        // The picker is shown only when an aura light component exists; it is passed Color.RED and
        // AuraLightReporter.INSTANCE.
        if (RogComponentManager.instance.getAuraLightComponent(context) != null) {
            ColorPickerDialog(context, AuraLightReporter.INSTANCE, Color.RED).show()
        }
    }
}
