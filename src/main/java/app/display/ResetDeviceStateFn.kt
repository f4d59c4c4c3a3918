package app.display

import app.gamepad.GamepadController

/**
 * Used as the removeAll predicate. Returning true removes the controller after its held input is
 * cleared.
 */
internal object ResetDeviceStateFn : (GamepadController) -> Boolean {
    override fun invoke(gamepad: GamepadController): Boolean {
        if (gamepad.disconnected) {
            // clear any held key and axis state before the device is dropped
            gamepad.inputManager.run {
                eventHandler.connected = false
                lastAxisX = 0.0f
                lastAxisY = 0.0f
                lastAxisZ = 0.0f
                lastAxisRZ = 0.0f
                lastHatX = 0.0f
                lastHatY = 0.0f
            }
        }
        return gamepad.disconnected
    }
}
