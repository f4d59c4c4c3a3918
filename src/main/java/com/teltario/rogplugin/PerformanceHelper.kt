/*
 * Asks the ROG proxy system service to boost the calling app for a given duration, tagged with its
 * package name and uid.
 */
package com.teltario.rogplugin

import android.content.Context
import android.os.Process
import android.util.Log
import app.display.RogComponentManager
import com.teltario.ims.rogproxy.IRogProxy

object PerformanceHelper {
    @JvmStatic
    fun boost(context: Context, duration: Int) {
        // Sent only when a color component exists; if the service is missing or is not an
        // IRogProxy, nothing is sent, and exceptions are printed and swallowed.
        if (RogComponentManager.instance.getColorComponent(context) != null) {
            val packageName = context.packageName
            val uid = Process.myUid()
            Log.v("PerformanceComponent", "boost: packageName = $packageName, duration = $duration, uid = $uid")

            try {
                val proxy = context.getSystemService("RepublicOfGamersService") as? IRogProxy
                proxy?.sendMessage(3000, "boost", packageName, "", 1, duration, uid, 0, 0, 0, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
