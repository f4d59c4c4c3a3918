/*
 * Checks ActionReceiver's registration rules under Robolectric. Unregistering before any register
 * throws IllegalStateException, and so does registering twice. Only a broadcast of the receiver's
 * own action reaches the callback, as a Pair of the receiver and the Intent. Nothing arrives after
 * unregister, and a receiver can register again once it is unregistered.
 */
package com.startapp.sdk.broadcast

import android.content.Intent
import android.os.Looper
import android.util.Pair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionReceiverTest {
    @Test
    fun broadcastsOfTheActionReachTheCallbackWhileRegistered() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<Any>()
        val receiver = ActionReceiver("com.example.ACTION", mapOf())
        assertThrows(IllegalStateException::class.java) { receiver.unregister(app) }

        receiver.register(app) { events.add(it) }
        assertThrows(IllegalStateException::class.java) { receiver.register(app) { events.add(it) } }
        app.sendBroadcast(Intent("com.example.ACTION"))
        app.sendBroadcast(Intent("com.example.OTHER"))
        // Broadcasts are delivered on the main looper, so nothing reaches the callback until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        val pair = events.single() as Pair<*, *>
        assertSame(receiver, pair.first)
        assertEquals("com.example.ACTION", (pair.second as Intent).action)

        receiver.unregister(app)
        app.sendBroadcast(Intent("com.example.ACTION"))
        shadowOf(Looper.getMainLooper()).idle()
        // Still one event, because the broadcast sent after unregister never reached the callback.
        assertEquals(1, events.size)
        receiver.register(app) { events.add(it) }
        receiver.unregister(app)
    }
}
