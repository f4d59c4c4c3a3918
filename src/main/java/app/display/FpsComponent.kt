/*
 * Requests a display refresh rate for the calling package through a system service fetched by
 * name. setFps accepts only values in the list from getSupportedFps, which depends on the product
 * codename checks in RogComponentManager, and it treats Int.MAX_VALUE as the highest listed rate.
 */
package app.display

import android.content.Context
import android.util.Log
import com.teltario.ims.rogproxy.IRogProxy

class FpsComponent {
    fun setFps(context: Context, fps: Int) {
        Log.v(TAG, "setFps: packageName = ${context.packageName}, fps =  ${if (fps == Int.MAX_VALUE) "FPS_MAX" else fps}")
        // Both lists are ascending, so the last entry is the maximum: 120 on yoda, 144 on obiwan.
        // With no list, nothing is sent or logged.
        if (fps == Int.MAX_VALUE) {
            val allFps = getSupportedFps(context)
            if (allFps != null) {
                val packageName = context.packageName
                val maxFps = allFps[allFps.lastIndex]
                try {
                    (context.getSystemService("RepublicOfGamersService") as? IRogProxy)?.sendMessage(
                        4000,
                        "setFps",
                        packageName,
                        "",
                        maxFps,
                        0,
                        0,
                        0,
                        0,
                        0,
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (getSupportedFps(context)?.contains(fps) == true) {
            val packageName = context.packageName
            try {
                (context.getSystemService("RepublicOfGamersService") as? IRogProxy)?.sendMessage(
                    4000,
                    "setFps",
                    packageName,
                    "",
                    fps,
                    0,
                    0,
                    0,
                    0,
                    0,
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Log.w(TAG, "unavailable fps =$fps")
        }
    }

    /**
     * Any other codename yields null.
     */
    fun getSupportedFps(context: Context): IntArray? {
        return when {
            RogComponentManager.isYoda(context) -> intArrayOf(60, 90, 120)
            RogComponentManager.isObiwan(context) -> intArrayOf(60, 90, 120, 144)
            else -> null
        }
    }

    companion object {
        private const val TAG = "FpsComponent"
    }
}
