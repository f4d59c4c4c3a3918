/*
 * Receives gamepad messages on the handler's thread and forwards them to Unity with
 * UnitySendMessage. A button state is sent as its integer value, and stick movement as an "x/y/"
 * string. Button messages that carry axis values (the d-pad) re-post a delayed HOLD copy of
 * themselves. That copy first arrives 500 ms after a press and then every 50 ms, until a release
 * for the same method cancels it or connected is false. Messages without axes are forwarded once
 * and schedule nothing.
 */
package app.gamepad

import android.os.Handler
import android.os.Message
import android.util.Log
import app.gamepad.InputEventManager.GamepadKeyState
import com.unity3d.player.UnityPlayer

/**
 * The no-argument Handler constructor binds it to the Looper of the thread that creates it, so
 * handleMessage runs there.
 */
class GamepadEventHandler : Handler() {

    /**
     * While false, the next PRESS or HOLD that carries axes cancels every pending HOLD repeat and
     * is reported to Unity as RELEASE.
     */
    var connected = true

    /**
     * The state is sent as its numeric value in decimal, so ACTION_HOLD arrives as "1".
     */
    fun notifyGamepadEvent(gameObject: String, gameMethod: String, keyState: GamepadKeyState) {
        Log.d(
            "EventHandler",
            "notifyGamepadEvent: gameObj=$gameObject / method=$gameMethod / action=$keyState"
        )
        UnityPlayer.UnitySendMessage(gameObject, gameMethod, keyState.value.toString())
    }

    override fun handleMessage(message: Message) {
        message.run {
            val bundle = data

            // These non-null assertions hold for bundles from GamepadMessage.toBundle, which
            // always writes both strings and the key state.
            val gameObject = bundle.getString("game_object")!!
            val gameMethod = bundle.getString("game_method")!!
            val keyState = bundle.getSerializable("key_state") as GamepadKeyState
            // "axis" is absent when toBundle had a null coordinate, which leaves both axisX and
            // axisY null and routes the message to the last branch; when present it always has two
            // entries.
            val axis = bundle.getFloatArray("axis")
            val axisX: Float? = axis?.get(0)
            val axisY: Float? = axis?.get(1)

            val msg = GamepadMessage(gameObject, gameMethod, keyState, axisX, axisY)

            // Button states that carry axes: d-pad presses and releases, plus the HOLD repeats
            // scheduled below.
            if (
                msg.axisX != null && msg.axisY != null
                && msg.keyState != GamepadKeyState.ACTION_MOVE
            ) {
                var state: GamepadKeyState
                if (msg.keyState == GamepadKeyState.ACTION_RELEASE) {
                    // This cancels only this button's pending HOLD repeat: each repeat carries its
                    // method name, the same String object from GamepadEventMap, as obj.
                    removeMessages(GamepadKeyState.ACTION_HOLD.value, msg.gameMethod)
                    state = GamepadKeyState.ACTION_RELEASE
                } else if (!connected) {
                    Log.d("EventHandler", "Gamepad is disconnected")
                    // With no obj argument, this drops pending HOLD repeats for every button, not
                    // only this one.
                    removeMessages(GamepadKeyState.ACTION_HOLD.value)
                    state = GamepadKeyState.ACTION_RELEASE
                } else {
                    // The copy keeps the axes so that, when it fires, it comes back into this
                    // branch and schedules the next repeat.
                    val next = GamepadMessage(
                        msg.gameObject,
                        msg.gameMethod,
                        GamepadKeyState.ACTION_HOLD,
                        msg.axisX,
                        msg.axisY
                    )
                    state = msg.keyState

                    val nextMsg = obtainMessage()
                    nextMsg.what = GamepadKeyState.ACTION_HOLD.value
                    nextMsg.obj = msg.gameMethod
                    nextMsg.data = next.toBundle()

                    // Example: a press handled at t = 0 queues a HOLD for 500 ms. Handling that
                    // HOLD queues another for 550 ms, then 600 ms, and so on.
                    val startDelay = if (state == GamepadKeyState.ACTION_PRESS) 500L else 50L
                    sendMessageDelayed(nextMsg, startDelay)
                }
                notifyGamepadEvent(msg.gameObject, msg.gameMethod, state)
            } else if (
                msg.axisX != null && msg.axisY != null
                && msg.keyState == GamepadKeyState.ACTION_MOVE
            ) {
                // Joins the two coordinates with a trailing slash, so (0.5, -1.0) is sent as
                // "0.5/-1.0/".
                val axes = floatArrayOf(msg.axisX, msg.axisY)
                var str = ""
                for (i in axes.indices) {
                    str += "${axes[i]}/"
                }
                Log.d(
                    "EventHandler",
                    "notifyGamepadEvent: gameObj=${msg.gameObject} / method=${msg.gameMethod} / axes=$str"
                )
                UnityPlayer.UnitySendMessage(msg.gameObject, msg.gameMethod, str)
            } else if (msg.axisX == null && msg.axisY == null) {
                notifyGamepadEvent(msg.gameObject, msg.gameMethod, msg.keyState)
            }
        }
    }
}
