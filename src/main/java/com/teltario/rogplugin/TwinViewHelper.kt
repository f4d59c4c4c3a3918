/*
 * Starts and stops the twin-screen view for a Unity activity. start fills the activity's twin view
 * component with the UnityPlayer, a main-thread handler, the display manager, the default display
 * and a display listener, then registers the listener and presents on all displays. stop
 * unregisters the listener and removes the presentation. Both do nothing when getTwinViewComponent
 * returns null.
 */
package com.teltario.rogplugin

import android.app.Activity
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import app.display.DisplayChangeListener
import app.display.RogComponentManager
import com.unity3d.player.UnityPlayer

object TwinViewHelper {
    @JvmStatic
    fun start(activity: Activity) {
        // Does nothing when the device exposes no twin view component.
        RogComponentManager.instance.getTwinViewComponent(activity)?.apply {
            // Reads the UnityPlayer from the activity's mUnityPlayer field by reflection; the
            // nullable cast lets the field be null.
            unityPlayer = findDeclaredField(activity.javaClass, "mUnityPlayer")
                .also { it.isAccessible = true }
                .get(activity) as UnityPlayer?
            handler = Handler(Looper.getMainLooper())
            displayManager = activity.getSystemService(DisplayManager::class.java)
            primaryDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
            displayListener = DisplayChangeListener(this, activity)
            registerListener()
            presentOnAllDisplays(activity)
        }
    }

    @JvmStatic
    fun stop(activity: Activity) {
        RogComponentManager.instance.getTwinViewComponent(activity)?.apply {
            unregisterListener()
            removePresentation()
        }
    }
}
