/*
 * Connects the ROG input manager to an activity. register and unregister tie a dock event receiver
 * to the activity lifecycle, and dispatchEvent routes gamepad events to the device that produced
 * them once gamepadEventEnabled is set.
 */
package com.teltario.rogplugin.gamepad

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.InputEvent
import android.view.KeyEvent
import android.view.MotionEvent
import app.display.RogComponentManager
import app.gamepad.GamepadEventMap

object GamepadHelper {
    @JvmField
    var gamepadEventEnabled = false

    @JvmStatic
    fun setGamepadEventEnabled(enabled: Boolean) {
        gamepadEventEnabled = enabled
    }

    fun register(context: Context) {
        RogComponentManager.instance
            .getInputManager(context)
            ?.also { inputManager ->
                context.registerReceiver(inputManager.listener, IntentFilter(Intent.ACTION_DOCK_EVENT))
                inputManager.refresh()
            }
    }

    /**
     * Must follow register in the same context, since Android throws when unregistering a receiver
     * it does not hold.
     */
    fun unregister(context: Context) {
        RogComponentManager.instance
            .getInputManager(context)
            ?.also { inputManager ->
                context.unregisterReceiver(inputManager.listener)
            }
    }

    fun dispatchEvent(context: Context, event: InputEvent?): Boolean {
        val inputManager = RogComponentManager.instance.getInputManager(context)
        if (inputManager != null && gamepadEventEnabled && GamepadEventMap.INSTANCE.isGamepadEvent(event)) {
            if (event is KeyEvent) {
                // The return inside also leaves dispatchEvent with the handler's result; a null
                // device falls through to false.
                inputManager.findDevice(event)?.also { device ->
                    return device.inputManager.handleKeyEvent(event)
                }
            } else if (event is MotionEvent) {
                inputManager.findDevice(event)?.also { device ->
                    return device.inputManager.handleMotionEvent(event)
                }
            }
        }
        return false
    }
}
