/*
 * Turns Android key and motion events into GamepadMessages posted to GamepadEventHandler.
 * gamepadEventMap maps a code to the Unity game object and method to call, and events whose code
 * is not mapped are dropped. A key event becomes a press, hold or release based on its action and
 * repeat count. A joystick motion event is compared with the axis values kept from the previous
 * call: stick changes become MOVE messages, and hat changes between centre and ±1 become d-pad
 * presses or releases. Because those fields are updated after every motion event, each call
 * depends on the one before it.
 */
package app.gamepad

import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Map keys are Android key codes for buttons, plus the negative GamepadButton codes for the sticks
 * and d-pad directions.
 */
class InputEventManager(
    val eventHandler: GamepadEventHandler,
    val gamepadEventMap: Map<Int, Pair<String, String>>
) {

    /**
     * The stored values start at 0, so the first motion event is compared with centred axes.
     */
    var lastAxisX = 0f
    var lastAxisY = 0f
    var lastAxisZ = 0f
    var lastAxisRZ = 0f
    var lastHatX = 0f
    var lastHatY = 0f

    /**
     * Returns true only when the event is non-null and its key code is mapped, in which case one
     * message has been sent.
     */
    fun handleKeyEvent(event: KeyEvent?): Boolean {
        Log.d("InputEventManager", "handleKeyEvent: keyEvent=$event / action=${event?.action} / source=${event?.source}")
        var message: GamepadMessage? = null
        event?.apply {
            // Example: (ACTION_DOWN, 0) maps to PRESS and (ACTION_UP, 0) to RELEASE. Any other
            // pair, such as (ACTION_DOWN, 3) from auto-repeat, maps to HOLD.
            val eventPair = Pair(event.action, event.repeatCount)
            val action = when (eventPair) {
                Pair(KeyEvent.ACTION_DOWN, 0) -> GamepadKeyState.ACTION_PRESS
                Pair(KeyEvent.ACTION_UP, 0) -> GamepadKeyState.ACTION_RELEASE
                else -> GamepadKeyState.ACTION_HOLD
            }
            val pair = gamepadEventMap[event.keyCode]
            if (pair != null) {
                val (gameObj, method) = pair
                message = GamepadMessage(gameObj, method, action, null, null)
            }
        }
        return if (message != null) {
            message.sendTo(eventHandler)
            true
        } else {
            false
        }
    }

    /**
     * Returns true only when at least one message was sent; a null event returns false and leaves
     * the stored axes untouched.
     */
    fun handleMotionEvent(event: MotionEvent?): Boolean {
        Log.d("InputEventManager", "handleMotionEvent, motionEvent=${event?.action} / source=${event?.source}")

        return event?.let {
            val axisXPos = it.getAxisValue(MotionEvent.AXIS_X)
            Log.d("InputEventManager", "axisX=$axisXPos\n")

            val axisYPos = it.getAxisValue(MotionEvent.AXIS_Y)
            Log.d("InputEventManager", "axisY=$axisYPos\n")

            val axisZPos = it.getAxisValue(MotionEvent.AXIS_Z)
            Log.d("InputEventManager", "axisZ=$axisZPos\n")

            val axisRZPos = it.getAxisValue(MotionEvent.AXIS_RZ)
            Log.d("InputEventManager", "axisRZ=$axisRZPos\n")

            val axisHatXPos = it.getAxisValue(MotionEvent.AXIS_HAT_X)
            Log.d("InputEventManager", "axisHatX=$axisHatXPos\n")

            val axisHatYPos = it.getAxisValue(MotionEvent.AXIS_HAT_Y)
            Log.d("InputEventManager", "axisHatY=$axisHatYPos\n")

            val messages = mutableListOf<GamepadMessage>()

            // This is an exact comparison, so any other source value sends nothing here but still
            // overwrites the stored axes below.
            if (it.source == InputDevice.SOURCE_JOYSTICK) {
                // left joystick
                if (isAxisMoved(lastAxisX, lastAxisY, axisXPos, axisYPos)) {
                    val pair = gamepadEventMap[GamepadButton.LEFT_JOYSTICK_EVENT.keyCode]
                    if (pair != null) {
                        messages.add(
                            GamepadMessage(
                                pair.first,
                                pair.second,
                                GamepadKeyState.ACTION_MOVE,
                                axisXPos,
                                axisYPos
                            )
                        )
                    }
                }

                // right joystick
                if (isAxisMoved(lastAxisZ, lastAxisRZ, axisZPos, axisRZPos)) {
                    // The right stick's horizontal and vertical positions are read from AXIS_Z and
                    // AXIS_RZ.
                    val pair = gamepadEventMap[GamepadButton.RIGHT_JOYSTICK_EVENT.keyCode]
                    if (pair != null) {
                        messages.add(
                            GamepadMessage(
                                pair.first,
                                pair.second,
                                GamepadKeyState.ACTION_MOVE,
                                axisZPos,
                                axisRZPos
                            )
                        )
                    }
                }

                // dpad events
                if (isAxisMoved(lastHatX, lastHatY, axisHatXPos, axisHatYPos)) {
                    // A press needs the hat to be exactly ±1 after being inside the 0.004 dead
                    // zone, and a release needs the reverse. Example: X going 0 → 1 presses
                    // DPAD_RIGHT, and 1 → 0 releases it. A direct 1 → -1 matches none of the eight
                    // checks and sends nothing.
                    val dpadMessages = mutableListOf<Triple<String, String, GamepadKeyState>>()
                    if (axisHatXPos == 1f && abs(lastHatX) < 0.004f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_RIGHT_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_PRESS))
                        }
                    }
                    if (axisHatXPos == -1f && abs(lastHatX) < 0.004f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_LEFT_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_PRESS))
                        }
                    }
                    if (axisHatYPos == 1f && abs(lastHatY) < 0.004f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_DOWN_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_PRESS))
                        }
                    }
                    if (axisHatYPos == -1f && abs(lastHatY) < 0.004f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_UP_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_PRESS))
                        }
                    }
                    if (abs(axisHatXPos) < 0.004f && lastHatX == 1f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_RIGHT_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_RELEASE))
                        }
                    }
                    if (abs(axisHatXPos) < 0.004f && lastHatX == -1f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_LEFT_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_RELEASE))
                        }
                    }
                    if (abs(axisHatYPos) < 0.004f && lastHatY == 1f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_DOWN_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_RELEASE))
                        }
                    }
                    if (abs(axisHatYPos) < 0.004f && lastHatY == -1f) {
                        val pair = gamepadEventMap[GamepadButton.DPAD_UP_EVENT.keyCode]
                        if (pair != null) {
                            dpadMessages.add(Triple(pair.first, pair.second, GamepadKeyState.ACTION_RELEASE))
                        }
                    }
                    // The hat axes ride along, which makes GamepadEventHandler start HOLD repeats
                    // for these presses.
                    dpadMessages.forEach { (gameObject, method, action) ->
                        messages.add(GamepadMessage(gameObject, method, action, axisHatXPos, axisHatYPos))
                    }
                }
            }
            // Messages go out in the order left stick, right stick, then d-pad, all before the
            // stored axes change.
            messages.forEach { m -> m.sendTo(eventHandler) }

            // These run even when nothing was sent, so the next call compares against this event.
            lastAxisX = axisXPos
            lastAxisY = axisYPos
            lastAxisZ = axisZPos
            lastAxisRZ = axisRZPos
            lastHatX = axisHatXPos
            lastHatY = axisHatYPos
            messages.isNotEmpty()
        } ?: false
    }

    // True when the axis pair changed and either the new or the old position is outside the 0.004 dead zone
    fun isAxisMoved(oldX: Float, oldY: Float, newX: Float, newY: Float): Boolean {
        // Float.compareTo uses a total order, so NaN counts as equal to NaN and -0.0 as different
        // from 0.0.
        val moved = newX.compareTo(oldX) != 0 || newY.compareTo(oldY) != 0
        val axisActive = abs(newX) >= 0.004f || abs(newY) >= 0.004f
        val lastAxisActive = abs(oldX) >= 0.004f || abs(oldY) >= 0.004f
        // Example: (0.002, 0) → (0.003, 0) changed, but both positions are inside the dead zone,
        // so this is false. (0.5, 0) → (0, 0) is true, so returning to centre reports one final
        // MOVE at (0, 0).
        return moved && (axisActive || lastAxisActive)
    }

    /**
     * value is what Unity receives as a string. ACTION_HOLD's value also serves as the
     * Message.what of the handler's scheduled repeats.
     */
    enum class GamepadKeyState(val value: Int) {
        ACTION_PRESS(0),
        ACTION_HOLD(1),
        ACTION_RELEASE(2),
        ACTION_MOVE(3),
    }

    /**
     * These negative codes, which no Android KeyEvent key code uses, let the same map hold entries
     * for sticks and d-pad directions.
     */
    enum class GamepadButton(val keyCode: Int) {
        LEFT_JOYSTICK_EVENT(-1),
        RIGHT_JOYSTICK_EVENT(-2),
        DPAD_UP_EVENT(-3),
        DPAD_DOWN_EVENT(-4),
        DPAD_LEFT_EVENT(-5),
        DPAD_RIGHT_EVENT(-6)
    }

}
