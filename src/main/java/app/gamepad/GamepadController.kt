/*
 * Builds an InputEventManager around a new GamepadEventHandler and the given key-code map.
 */
package app.gamepad

class GamepadController(gamepadEventMap: Map<Int, Pair<String, String>>) {

    var disconnected = false
    val inputManager = InputEventManager(GamepadEventHandler(), gamepadEventMap)
}
