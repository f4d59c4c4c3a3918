package com.teltario.rogplugin

import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import com.teltario.rogplugin.Hosts.content
import com.teltario.rogplugin.Hosts.gamepad
import com.teltario.rogplugin.Hosts.idle
import com.teltario.rogplugin.Hosts.key
import com.teltario.rogplugin.Hosts.motion
import com.teltario.rogplugin.Hosts.phone
import com.teltario.rogplugin.Hosts.touch
import com.teltario.rogplugin.Hosts.twinDisplay
import com.teltario.rogplugin.gamepad.GamepadActivity
import com.teltario.rogplugin.gamepad.GamepadHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Runs the plug-in as Unity and the phone would, with Robolectric as Android; the stand-ins print
 * what reaches them. Run: mvn -B test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class PluginExample {
    @Test
    fun run() {
        // The phone's part: its model and game service, its CPU file and a gamepad; then Android
        // starts the activity.
        phone("obiwan")
        // The file holds 1804800, so getBoostedCpuUsage prints 1.80GHz; deleteOnExit removes it
        // when the JVM ends.
        val freq = File.createTempFile("scaling_min_freq", null).apply { writeText("1804800\n"); deleteOnExit() }
        CpuInfoHelper.freqPaths[CpuInfoHelper.CpuFreqKey.E_CPUPOLICY_MIN] = freq.path
        val pad = gamepad(30976)
        val activity = Robolectric.buildActivity(GamepadActivity::class.java).setup().get()

        // Unity's part.
        println("getAvailableFpsList: " + FpsControlHelper.getAvailableFpsList(activity)?.toList())
        // Int.MAX_VALUE asks for the highest listed rate, 144 on obiwan.
        FpsControlHelper.setFps(activity, Int.MAX_VALUE)
        PerformanceHelper.boost(activity, 3000)
        AuraLightHelper.startAuraLight(activity, 1, Color.BLUE, 2, 5000)
        println("getBoostedCpuUsage: " + CpuInfoHelper.getBoostedCpuUsage(activity))

        // phone() leaves gamepad events off, so they are turned on before any input.
        GamepadHelper.setGamepadEventEnabled(true)
        println("button A pressed, consumed: " + activity.dispatchKeyEvent(key(pad, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)))
        println("button A released, consumed: " + activity.dispatchKeyEvent(key(pad, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)))
        println("left stick moved, consumed: " + activity.dispatchGenericMotionEvent(motion(pad, x = 0.5f, y = -0.25f)))
        // Runs what is posted on the main looper, so the Unity messages for the input print.
        idle()

        // Once the display is added and the looper idled, the latest dialog is the twin
        // presentation.
        twinDisplay()
        TwinViewHelper.start(activity)
        idle()
        val presentation = ShadowDialog.getLatestDialog()
        println("twin screen shows: $presentation")
        // Android creates the twin view's surface.
        val view = content(presentation) as SurfaceView
        val holder = shadowOf(view).fakeSurfaceHolder
        // Calling surfaceCreated on each callback passes the surface on to Unity, which prints a
        // displayChanged call.
        holder.callbacks.forEach { it.surfaceCreated(holder) }

        AuraLightHelper.startColorPicker(activity)
        val picker = ShadowDialog.getLatestDialog()
        val wheel = content(picker)
        // Picks the ring point 75 degrees below the right, rgb(191,0,255); the centre tap that
        // follows sends it, so the picker prints as no longer showing.
        touch(wheel, MotionEvent.ACTION_DOWN, 445f, 677f)
        touch(wheel, MotionEvent.ACTION_UP, 445f, 677f)
        touch(wheel, MotionEvent.ACTION_DOWN, 360f, 360f)
        touch(wheel, MotionEvent.ACTION_UP, 360f, 360f)
        println("colour picker still showing: " + picker.isShowing)
    }
}
