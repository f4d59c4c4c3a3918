/*
 * Asks a system service fetched by name to play one custom light effect for the calling package.
 * Each argument goes out twice: as a plain int and as a one-element list in a bundle.
 */
package app.display

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.ColorInt
import com.teltario.ims.rogproxy.IRogProxy

class AuraLightComponent {
    /**
     * Below API 29 the call does nothing. Example: rate 3 and duration 500 become the lists [3]
     * and [500] under their bundle keys.
     */
    fun startAuraLight(context: Context, type: Int, @ColorInt color: Int, rate: Int, duration: Int) {
        Log.v(TAG, "startAuraLight: packageName = ${context.packageName}, type = $type, color = ${Integer.toHexString(color)}, rate = $rate, duration = $duration")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val types = arrayListOf(type)
            val colors = arrayListOf(color)
            val rates = arrayListOf(rate)
            val durations = arrayListOf(duration)

            val bundle = Bundle().apply {
                putIntegerArrayList("effect_types", types)
                putIntegerArrayList("effect_colors", colors)
                putIntegerArrayList("effect_rates", rates)
                putIntegerArrayList("effect_durations", durations)
            }

            // The as? cast turns a missing or differently typed service into a silent skip;
            // exceptions are printed, not thrown.
            try {
                (context.getSystemService("RepublicOfGamersService") as? IRogProxy)?.sendMessage(
                    2000,
                    "setCustomEffect",
                    context.packageName,
                    "",
                    type,
                    color,
                    rate,
                    duration,
                    0,
                    0,
                    bundle
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "AuraLightComponent"
    }
}
