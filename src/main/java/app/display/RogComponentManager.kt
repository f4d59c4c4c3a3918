/*
 * Hands out one lazily built instance per display feature, each behind a support check. A getter
 * decides its feature's state once, from the codename that getProductCodename reads and caches. It
 * then builds the component only when supported, so later calls return the same object or null
 * with no new check. FpsComponent also calls isYoda and isObiwan here to pick its rate list.
 */
package app.display

import android.content.Context
import android.content.IntentFilter
import android.util.Log

object RogComponentManager {
    val instance: RogComponentManager get() = this
    private var auraLightComponent: AuraLightComponent? = null
    private var fpsComponent: FpsComponent? = null
    private var colorComponent: ColorComponent? = null
    private var twinViewComponent: TwinViewComponent? = null
    private var inputManager: InputDeviceManager? = null
    private var productCodename: String? = null

    /**
     * UNKNOWN means not decided yet; no code here sets a state back once it is SUPPORTED or
     * UNSUPPORTED.
     */
    private var auraState: SupportState = SupportState.UNKNOWN
    private var fpsState: SupportState = SupportState.UNKNOWN
    private var colorState: SupportState = SupportState.UNKNOWN
    private var twinViewState: SupportState = SupportState.UNKNOWN
    private var inputState: SupportState = SupportState.UNKNOWN

    fun getAuraLightComponent(context: Context): AuraLightComponent? {
        if (auraLightComponent == null) {
            // Only the first call runs the codename check; after UNSUPPORTED every call returns
            // null straight away.
            if (auraState == SupportState.UNKNOWN) {
                auraState = if (isYoda(context) || isObiwan(context)) SupportState.SUPPORTED else SupportState.UNSUPPORTED
            }

            if (auraState == SupportState.SUPPORTED) {
                auraLightComponent = AuraLightComponent()
            }
        }
        return auraLightComponent
    }

    /**
     * Same decide-once rule as the aura getter; the fps, color and twin view getters all use the
     * yoda or obiwan test.
     */
    fun getFpsComponent(context: Context): FpsComponent? {
        if (fpsComponent == null) {
            if (fpsState == SupportState.UNKNOWN) {
                fpsState = if (isYoda(context) || isObiwan(context)) SupportState.SUPPORTED else SupportState.UNSUPPORTED
            }

            if (fpsState == SupportState.SUPPORTED) {
                fpsComponent = FpsComponent()
            }
        }
        return fpsComponent
    }

    fun getColorComponent(context: Context): ColorComponent? {
        if (colorComponent == null) {
            if (colorState == SupportState.UNKNOWN) {
                colorState = if (isYoda(context) || isObiwan(context)) SupportState.SUPPORTED else SupportState.UNSUPPORTED
            }

            if (colorState == SupportState.SUPPORTED) {
                colorComponent = ColorComponent()
            }
        }
        return colorComponent
    }

    fun getTwinViewComponent(context: Context): TwinViewComponent? {
        if (twinViewComponent == null) {
            if (twinViewState == SupportState.UNKNOWN) {
                twinViewState = if (isYoda(context) || isObiwan(context)) SupportState.SUPPORTED else SupportState.UNSUPPORTED
            }

            if (twinViewState == SupportState.SUPPORTED) {
                twinViewComponent = TwinViewComponent()
            }
        }
        return twinViewComponent
    }

    /**
     * Input handling has no device test: the first call marks it SUPPORTED, so this never returns
     * null and context is unused.
     */
    fun getInputManager(context: Context): InputDeviceManager? {
        if (inputManager == null) {
            if (inputState == SupportState.UNKNOWN) {
                inputState = SupportState.SUPPORTED
            }

            if (inputState == SupportState.SUPPORTED) {
                inputManager = InputDeviceManager()
            }
        }
        return inputManager
    }

    fun getProductCodename(context: Context): String {
        if (productCodename == null) {
            // With a null receiver, registerReceiver registers nothing and just returns the
            // current sticky broadcast for this action, or null when there is none.
            val filter = IntentFilter("asus.intent.action.PRODUCT_CODENAME")
            val intent = context.registerReceiver(null, filter)
            // A missing broadcast or extra caches an empty string, which matches neither codename
            // and is never re-read, so those features stay unsupported.
            productCodename = intent?.getStringExtra("product_codename") ?: ""
        }
        return productCodename ?: ""
    }

    /**
     * Codenames must match exactly. Any other value makes aura, fps, color and twin view unsupported.
     */
    fun isYoda(context: Context): Boolean = "yoda" == getProductCodename(context)
    fun isObiwan(context: Context): Boolean = "obiwan" == getProductCodename(context)

    private enum class SupportState {
        UNKNOWN, SUPPORTED, UNSUPPORTED
    }

    /**
     * Runs once, on first access to the object, and only logs.
     */
    init {
        Log.d("RogComponentManager", "initialize RogComponentManager, version = 1.0.0.7_200702")
    }
}
