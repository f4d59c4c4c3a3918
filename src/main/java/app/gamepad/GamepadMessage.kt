/*
 * Carries one gamepad event from InputEventManager to GamepadEventHandler. toBundle writes the
 * keys that handleMessage reads, and the handler also reuses it to build HOLD repeats.
 */
package app.gamepad

import android.os.Bundle
import android.os.Handler
import app.gamepad.InputEventManager.GamepadKeyState

class GamepadMessage(
    val gameObject: String, val gameMethod: String, val keyState: GamepadKeyState, val axisX: Float?, val axisY: Float?
) {

    fun sendTo(handler: Handler) {
        val message = handler.obtainMessage()
        message.data = toBundle()
        // what is left at its default 0, so removeMessages calls for HOLD (what 1) never drop
        // these messages.
        handler.sendMessage(message)
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("game_object", gameObject)
        bundle.putString("game_method", gameMethod)
        bundle.putSerializable("key_state", keyState)
        // The axis pair is written only when both values exist; otherwise the receiver sees no
        // axes at all.
        if (axisX != null && axisY != null) {
            val arr = floatArrayOf(axisX, axisY)
            bundle.putFloatArray("axis", arr)
        }
        return bundle
    }

}
