/*
 * Thin wrappers that pass frame rate queries and changes to the FPS component, returning null or
 * doing nothing when it is missing.
 */
package com.teltario.rogplugin

import android.content.Context
import app.display.RogComponentManager

object FpsControlHelper {
    @JvmStatic
    fun getAvailableFpsList(context: Context): IntArray? {
        return RogComponentManager.instance.getFpsComponent(context)?.getSupportedFps(context)
    }

    @JvmStatic
    fun setFps(context: Context, fps: Int) {
        RogComponentManager.instance.getFpsComponent(context)?.setFps(context, fps)
    }
}
