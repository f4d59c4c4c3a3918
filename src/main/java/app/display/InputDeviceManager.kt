package app.display

import android.view.InputDevice
import android.view.InputEvent
import app.gamepad.GamepadController
import app.gamepad.GamepadEventMap

/**
 * This class is responsible for managing separated gamepad input event handler
 * each gamepad device vendor/product with different input event handler. Also provide search function to find the
 * corresponding gamepad input event handler
 *
 */
class InputDeviceManager {
    /**
     * Keyed by vendor and product, so two identical gamepads share one controller.
     */
    private val devices = mutableMapOf<String, GamepadController>()
    val listener = DockEventReceiver(this)

    /**
     * For example, vendorId 1 and productId 2 give "1+2".
     */
    fun getDeviceKey(vendorId: Int, productId: Int) = "$vendorId+$productId"

    fun refresh() {
        // Every entry is first flagged disconnected. Those still connected are set back to false
        // below, and pruning drops the rest.
        devices.values.forEach { it.disconnected = true }
        for (deviceId in InputDevice.getDeviceIds()) {
            val device = InputDevice.getDevice(deviceId)

            if (device != null && GamepadEventMap.INSTANCE.isSupportedGamepad(device)) {
                val vendorId: Int = device.vendorId
                val productId: Int = device.productId
                val key = getDeviceKey(vendorId, productId)
                devices[key]?.let {
                    it.disconnected = false
                } ?: run {
                    val gamepad = GamepadController(GamepadEventMap.INSTANCE.getEventMap(vendorId, productId))
                    devices[key] = gamepad
                }
            }
        }
        pruneDevices()
    }

    fun findDevice(event: InputEvent?): GamepadController? {
        // Events without a source device cannot be matched and return null.
        if (event == null || event.device == null) return null
        return devices[getDeviceKey(event.device.vendorId, event.device.productId)]
    }

    private fun pruneDevices() {
        devices.values.removeAll(ResetDeviceStateFn)
    }
}
