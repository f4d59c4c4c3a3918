/*
 * Drives GamepadActivity with Robolectric gamepads and checks the UnitySendMessage calls recorded
 * in UnityPlayer.calls. Key and motion events are consumed only after
 * GamepadHelper.setGamepadEventEnabled(true). Before each test, Hosts.phone clears the recorded
 * calls and turns gamepad events off. Each check idles the main looper first, and advancing its
 * clock times the dpad repeats. A dock broadcast makes the activity re-check which gamepads are
 * present.
 */
package com.teltario.rogplugin

import android.content.Intent
import android.view.KeyEvent
import app.display.DockEventReceiver
import com.teltario.rogplugin.Hosts.app
import com.teltario.rogplugin.Hosts.gamepad
import com.teltario.rogplugin.Hosts.idle
import com.teltario.rogplugin.Hosts.inputManager
import com.teltario.rogplugin.Hosts.key
import com.teltario.rogplugin.Hosts.motion
import com.teltario.rogplugin.Hosts.phone
import com.teltario.rogplugin.gamepad.GamepadActivity
import com.teltario.rogplugin.gamepad.GamepadHelper
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Android hands the gamepad's events to GamepadActivity; input handling is on every model. */
@RunWith(RobolectricTestRunner::class)
class GamepadActivityTest {
    /**
     * Prefixes of the dpad messages; each check appends the state number and the closing
     * parenthesis.
     */
    private val right = "UnitySendMessage(Gamepad - DirectionalButtons, OnDeviceRightKeyEvent, "
    private val up = "UnitySendMessage(Gamepad - DirectionalButtons, OnDeviceUpKeyEvent, "

    @Before
    fun setUp() {
        // Uses a model with no listed features; these tests show that gamepad input still works on
        // it.
        phone("other")
    }

    @Test
    fun mappedButtonsReachUnityOnceEnabled() {
        // Both product ids are accepted, and the product id doubles as the device id.
        val primary = gamepad(30976)
        val secondary = gamepad(30980)
        val activity = Robolectric.buildActivity(GamepadActivity::class.java).setup().get()
        // Before events are enabled, even a mapped button is not consumed.
        assertFalse(activity.dispatchKeyEvent(key(primary, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)))

        GamepadHelper.setGamepadEventEnabled(true)
        assertTrue(activity.dispatchKeyEvent(key(primary, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)))
        assertTrue(activity.dispatchKeyEvent(key(primary, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)))
        assertTrue(activity.dispatchKeyEvent(key(secondary, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START)))
        // BUTTON_C has no mapping, so it is not consumed and adds no call.
        assertFalse(activity.dispatchKeyEvent(key(primary, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_C)))
        idle()
        // A press sends state 0 and a release state 2; Start from the second pad goes to
        // CustomButtons.
        assertEquals(
            listOf(
                "UnitySendMessage(Gamepad - ActionButtons, OnDeviceActionAEvent, 0)",
                "UnitySendMessage(Gamepad - ActionButtons, OnDeviceActionAEvent, 2)",
                "UnitySendMessage(Gamepad - CustomButtons, OnDeviceCustomStartEvent, 0)"
            ),
            UnityPlayer.calls)
    }

    @Test
    fun sticksSendPositionsAndAHeldDpadRepeatsUntilReleased() {
        val pad = gamepad(30976)
        val activity = Robolectric.buildActivity(GamepadActivity::class.java).setup().get()
        GamepadHelper.setGamepadEventEnabled(true)
        // A stick offset of 0.002 is not consumed and sends nothing.
        assertFalse(activity.dispatchGenericMotionEvent(motion(pad, x = 0.002f)))
        assertTrue(activity.dispatchGenericMotionEvent(motion(pad, hatX = 1f)))
        idle()
        // Hat X of 1 is a right press and sends state 0 at once.
        assertEquals(listOf(right + "0)"), UnityPlayer.calls)
        // No repeat within 499 ms. At 500 ms the first repeat, state 1, is sent, and another
        // follows 50 ms later, giving three calls.
        idle(499)
        assertEquals(1, UnityPlayer.calls.size)
        idle(1)
        idle(50)
        assertEquals(listOf(right + "0)", right + "1)", right + "1)"), UnityPlayer.calls)

        // A centred hat releases the dpad: one state 2, and no repeats over the next 1000 ms.
        assertTrue(activity.dispatchGenericMotionEvent(motion(pad)))
        idle(1000)
        assertEquals(listOf(right + "0)", right + "1)", right + "1)", right + "2)"), UnityPlayer.calls)

        UnityPlayer.calls.clear()
        // Left stick values go out as x/y/ with a trailing slash, here 0.5/-0.25/.
        assertTrue(activity.dispatchGenericMotionEvent(motion(pad, x = 0.5f, y = -0.25f)))
        idle()
        assertEquals(listOf("UnitySendMessage(Gamepad - Joysticks, OnDeviceLJMotionEvent, 0.5/-0.25/)"), UnityPlayer.calls)
    }

    @Test
    fun dockEventDropsAGoneGamepadAndEndsItsHeldRepeat() {
        val pad = gamepad(30976)
        val controller = Robolectric.buildActivity(GamepadActivity::class.java).setup()
        val activity = controller.get()
        GamepadHelper.setGamepadEventEnabled(true)
        // Hat Y of -1 holds up, which sends state 0.
        activity.dispatchGenericMotionEvent(motion(pad, hatY = -1f))
        idle()

        // With the pad removed, the dock broadcast drops it. The held up ends with state 2, and no
        // repeats follow over 1000 ms.
        inputManager.removeInputDevice(pad.id)
        app.sendBroadcast(Intent(Intent.ACTION_DOCK_EVENT))
        idle(1000)
        assertEquals(listOf(up + "0)", up + "2)"), UnityPlayer.calls)
        // Events from a dropped pad are no longer consumed.
        assertFalse(activity.dispatchKeyEvent(key(pad, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)))

        // Re-adding the device and sending another dock broadcast makes its buttons consumed
        // again.
        inputManager.addInputDevice(pad)
        app.sendBroadcast(Intent(Intent.ACTION_DOCK_EVENT))
        idle()
        assertTrue(activity.dispatchKeyEvent(key(pad, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)))

        // Destroying the activity must leave no DockEventReceiver registered.
        controller.destroy()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is DockEventReceiver })
    }
}
