package app.display

import app.gamepad.GamepadController

/**
 * Used as the removeAll predicate. Returning true removes the controller after its held input is
 * cleared.
 */
internal object ResetDeviceStateFn : (GamepadController) -> Boolean {
    override fun invoke(gamepad: GamepadController): Boolean {
        val enabled = gamepad.enabled
        if (enabled) {
            // clear any held key and axis state before the device is dropped
            gamepad.inputManager.run {
                keyState.pressed = false
                leftStickX = 0.0f
                leftStickY = 0.0f
                rightStickX = 0.0f
                rightStickY = 0.0f
                leftTrigger = 0.0f
                rightTrigger = 0.0f
            }
        }
        return enabled
    }
}
