package com.teltario.rogplugin

import android.app.Dialog
import android.content.Intent
import android.hardware.input.InputManager
import android.os.Looper
import android.view.Display
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.display.RogComponentManager
import com.teltario.ims.rogproxy.RogProxyStandIn
import com.teltario.rogplugin.gamepad.GamepadHelper
import com.unity3d.player.UnityPlayer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import java.lang.reflect.Modifier
import java.time.Duration

/** The hosts' part in the tests and the example: the phone, its game service, a gamepad, Unity. */
object Hosts {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * RogComponentManager keeps the codename and its components for the life of the JVM, so this
     * forgets them, then announces the phone's model and registers the game service.
     */
    fun phone(codename: String): RogProxyStandIn {
        RogComponentManager::class.java.declaredFields.filter { !Modifier.isFinal(it.modifiers) }.forEach {
            it.isAccessible = true
            it.set(null, if (it.type.isEnum) it.type.enumConstants[0] else null)
        }
        UnityPlayer.calls.clear()
        GamepadHelper.setGamepadEventEnabled(false)
        app.sendStickyBroadcast(Intent("asus.intent.action.PRODUCT_CODENAME").putExtra("product_codename", codename))
        return RogProxyStandIn().also { shadowOf(app).setSystemService("RepublicOfGamersService", it) }
    }

    val inputManager get() = shadowOf(app.getSystemService(InputManager::class.java))

    /** A gamepad of the supported vendor, plugged in; its product id is its device id too. */
    fun gamepad(productId: Int): InputDevice =
        InputDevice.Builder().setId(productId).setName("gamepad").setVendorId(2821).setProductId(productId).build()
            .also { inputManager.addInputDevice(it) }

    fun key(device: InputDevice, action: Int, keyCode: Int) =
        KeyEvent(action, keyCode).also { shadowOf(it).setDevice(device) }

    fun motion(device: InputDevice, x: Float = 0f, y: Float = 0f, hatX: Float = 0f, hatY: Float = 0f): MotionEvent {
        val properties = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_UNKNOWN }
        val coords = MotionEvent.PointerCoords().apply {
            setAxisValue(MotionEvent.AXIS_X, x)
            setAxisValue(MotionEvent.AXIS_Y, y)
            setAxisValue(MotionEvent.AXIS_HAT_X, hatX)
            setAxisValue(MotionEvent.AXIS_HAT_Y, hatY)
        }
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, arrayOf(properties), arrayOf(coords),
            0, 0, 1f, 1f, device.id, 0, InputDevice.SOURCE_JOYSTICK, 0).also { shadowOf(it).setDevice(device) }
    }

    /**
     * Adds a display named like the phone's twin screen; Robolectric flags an external display as a
     * presentation display. Its public addDisplay takes the name or the type, this takes both, so
     * that listeners see the display whole. Gives the display's id.
     */
    fun twinDisplay(): Int = ShadowDisplayManager::class.java
        .getDeclaredMethod("addDisplayInternal", String::class.java, String::class.java, Int::class.java)
        .also { it.isAccessible = true }
        .invoke(null, "w480dp-h800dp", "HDMI:2", Display.TYPE_EXTERNAL) as Int

    /** The view that a dialog was given as its content. */
    fun content(dialog: Dialog): View = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
