package com.startapp.sdk.broadcast

import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the ad SDK's part around ActionReceiver and prints what reaches the callback. Run:
 * mvn -B test -Dtest=ActionReceiverExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class ActionReceiverExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val receiver = ActionReceiver("com.example.ACTION", mapOf())
        receiver.register(app) { println("callback: $it") }
        app.sendBroadcast(Intent("com.example.ACTION"))
        shadowOf(Looper.getMainLooper()).idle()
        receiver.unregister(app)
    }
}
