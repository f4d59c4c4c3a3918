/*
 * Lookup tables from gamepad key codes to a pair of strings, a group label and an event name,
 * chosen per device model. isGamepadEvent and isSupportedGamepad accept a device by vendor id
 * alone, while getEventMap also needs a known product id and otherwise returns an empty map. The
 * two tables share the trigger, action, stick and d-pad entries and differ in their custom
 * buttons.
 */
package app.gamepad;

import android.view.InputDevice;
import android.view.InputEvent;

import java.util.Map;

import app.util.PairUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GamepadEventMap {

    /**
     * Stateless singleton; the maps are static, so INSTANCE only gives callers a receiver for the
     * methods.
     */
    public static final GamepadEventMap INSTANCE;
    /**
     * Returned for product ids 30976 to 30979; its custom entries are select 4, profile 193,
     * function 194, start 195 and M1 to M4 on 196 to 199.
     */
    @NotNull
    public static final Map<Integer, Pair<String, String>> primaryEventMap;
    /**
     * Returned for product ids 30980, 30981 and 30983: select moves to 109 and start to 108, mode
     * 110 replaces profile and function, and only M1 and M2 remain.
     */
    @NotNull
    public static final Map<Integer, Pair<String, String>> secondaryEventMap;

    static {
        // Static blocks run in source order, so INSTANCE is built before the maps; it does not
        // depend on them.
        INSTANCE = new GamepadEventMap();
    }

    static {
        // The d-pad and joystick codes come from InputEventManager.GamepadButton. If one equals a
        // literal code here, mapOf keeps the later entry for that key.
        primaryEventMap = MapsKt.mapOf(new Pair[]{PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceFirstLeftTriggerEvent", 102), PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceFirstRightTriggerEvent", 103), PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceSecondLeftTriggerEvent", 104), PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceSecondRightTriggerEvent", 105), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionAEvent", 96), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionBEvent", 97), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionXEvent", 99), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionYEvent", 100), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomSelectEvent", 4), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomProfileEvent", 193), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomFunctionEvent", 194), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomStartEvent", 195), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomM1Event", 196), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomM2Event", 197), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomM3Event", 198), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomM4Event", 199), PairUtils.entry("Gamepad - Joysticks", "OnDeviceLJButtonEvent", 106), PairUtils.entry("Gamepad - Joysticks", "OnDeviceRJButtonEvent", 107), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceUpKeyEvent", InputEventManager.GamepadButton.DPAD_UP_EVENT.getKeyCode()), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceDownKeyEvent", InputEventManager.GamepadButton.DPAD_DOWN_EVENT.getKeyCode()), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceLeftKeyEvent", InputEventManager.GamepadButton.DPAD_LEFT_EVENT.getKeyCode()), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceRightKeyEvent", InputEventManager.GamepadButton.DPAD_RIGHT_EVENT.getKeyCode()), PairUtils.entry("Gamepad - Joysticks", "OnDeviceLJMotionEvent", InputEventManager.GamepadButton.LEFT_JOYSTICK_EVENT.getKeyCode()), PairUtils.entry("Gamepad - Joysticks", "OnDeviceRJMotionEvent", InputEventManager.GamepadButton.RIGHT_JOYSTICK_EVENT.getKeyCode())});
        // Each PairUtils.entry call takes the label, the event name, then the key code, so the
        // third argument becomes the map key.
        secondaryEventMap = MapsKt.mapOf(new Pair[]{PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceFirstLeftTriggerEvent", 102), PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceFirstRightTriggerEvent", 103), PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceSecondLeftTriggerEvent", 104), PairUtils.entry("Gamepad - TriggerButtons", "OnDeviceSecondRightTriggerEvent", 105), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionAEvent", 96), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionBEvent", 97), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionXEvent", 99), PairUtils.entry("Gamepad - ActionButtons", "OnDeviceActionYEvent", 100), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomSelectEvent", 109), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomModeEvent", 110), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomStartEvent", 108), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomM1Event", 196), PairUtils.entry("Gamepad - CustomButtons", "OnDeviceCustomM2Event", 197), PairUtils.entry("Gamepad - Joysticks", "OnDeviceLJButtonEvent", 106), PairUtils.entry("Gamepad - Joysticks", "OnDeviceRJButtonEvent", 107), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceUpKeyEvent", InputEventManager.GamepadButton.DPAD_UP_EVENT.getKeyCode()), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceDownKeyEvent", InputEventManager.GamepadButton.DPAD_DOWN_EVENT.getKeyCode()), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceLeftKeyEvent", InputEventManager.GamepadButton.DPAD_LEFT_EVENT.getKeyCode()), PairUtils.entry("Gamepad - DirectionalButtons", "OnDeviceRightKeyEvent", InputEventManager.GamepadButton.DPAD_RIGHT_EVENT.getKeyCode()), PairUtils.entry("Gamepad - Joysticks", "OnDeviceLJMotionEvent", InputEventManager.GamepadButton.LEFT_JOYSTICK_EVENT.getKeyCode()), PairUtils.entry("Gamepad - Joysticks", "OnDeviceRJMotionEvent", InputEventManager.GamepadButton.RIGHT_JOYSTICK_EVENT.getKeyCode())});
    }

    public final boolean isGamepadEvent(@Nullable InputEvent event) {
        // A null event and an event without a device both yield false.
        InputDevice device = event != null ? event.getDevice() : null;
        return isSupportedGamepad(device);
    }

    public final boolean isSupportedGamepad(@Nullable InputDevice device) {
        // Only the vendor is checked: a product missing from getEventMap still passes here and
        // then gets an empty map.
        return device != null && device.getVendorId() == 2821;
    }

    @NotNull
    public final Map<Integer, Pair<String, String>> getEventMap(int vendorId, int productId) {
        if (vendorId == 2821) {
            // Example: vendor 2821 with product 30982 matches no case, leaves the switch and falls
            // through to the empty map.
            switch (productId) {
                case 30976:
                case 30977:
                case 30978:
                case 30979:
                    return primaryEventMap;
                case 30980:
                case 30981:
                case 30983:
                    return secondaryEventMap;
            }
        }

        // emptyMap returns a read-only empty map, so get yields null for every key rather than
        // throwing.
        return MapsKt.emptyMap();
    }
}
