package com.teltario.rogplugin

import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.view.MotionEvent
import com.teltario.rogplugin.Hosts.content
import com.teltario.rogplugin.Hosts.app
import com.teltario.rogplugin.Hosts.phone
import com.teltario.rogplugin.Hosts.touch
import com.teltario.rogplugin.gamepad.GamepadActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The helpers that Unity calls for the phone's own features. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun fpsListFollowsTheModel() {
        // obiwan lists 144 on top of yoda's three rates; "other" gets null rather than an empty
        // array.
        phone("obiwan")
        assertArrayEquals(intArrayOf(60, 90, 120, 144), FpsControlHelper.getAvailableFpsList(app))
        phone("yoda")
        assertArrayEquals(intArrayOf(60, 90, 120), FpsControlHelper.getAvailableFpsList(app))
        phone("other")
        assertNull(FpsControlHelper.getAvailableFpsList(app))
    }

    @Test
    fun setFpsSendsTheHighestOrAListedRateOnly() {
        val service = phone("obiwan")
        // Int.MAX_VALUE picks the highest listed rate, 144 on obiwan.
        FpsControlHelper.setFps(app, Int.MAX_VALUE)
        FpsControlHelper.setFps(app, 90)
        // 75 is not in the list, so this call sends nothing, leaving two messages.
        FpsControlHelper.setFps(app, 75)
        // Each message carries what 4000, command setFps, this package, an empty extra and the
        // rate in arg1.
        assertEquals(
            listOf(
                listOf(4000, "setFps", "com.teltario.rogplugin", "", 144, 0, 0, 0, 0, 0, null),
                listOf(4000, "setFps", "com.teltario.rogplugin", "", 90, 0, 0, 0, 0, 0, null)
            ),
            service.messages.map { it.toList() })
    }

    @Test
    fun auraEffectSendsItsValuesOnSupportedModelsOnly() {
        val service = phone("yoda")
        // The arguments are effect type 1, the colour, rate 3 and duration 4000.
        AuraLightHelper.startAuraLight(app, 1, Color.GREEN, 3, 4000)
        val message = service.messages.single()
        assertEquals(listOf(2000, "setCustomEffect", "com.teltario.rogplugin", "", 1, Color.GREEN, 3, 4000, 0, 0), message.take(10))
        // The same four values also travel in the Bundle, each as a one-element list.
        val bundle = message[10] as Bundle
        assertEquals(listOf(1), bundle.getIntegerArrayList("effect_types"))
        assertEquals(listOf(Color.GREEN), bundle.getIntegerArrayList("effect_colors"))
        assertEquals(listOf(3), bundle.getIntegerArrayList("effect_rates"))
        assertEquals(listOf(4000), bundle.getIntegerArrayList("effect_durations"))

        val other = phone("other")
        AuraLightHelper.startAuraLight(app, 1, Color.GREEN, 3, 4000)
        assertTrue(other.messages.isEmpty())
    }

    @Test
    fun colourPickerSendsTheColourReleasedInTheCentre() {
        phone("obiwan")
        val activity = Robolectric.buildActivity(GamepadActivity::class.java).setup().get()
        AuraLightHelper.startColorPicker(activity)
        val dialog = ShadowDialog.getLatestDialog()
        val wheel = content(dialog)

        // A press in the centre released outside it picks nothing.
        touch(wheel, MotionEvent.ACTION_DOWN, 360f, 360f)
        touch(wheel, MotionEvent.ACTION_UP, 360f, 600f)
        assertEquals(listOf<String>(), UnityPlayer.calls)
        assertTrue(dialog.isShowing)

        // 75 degrees below the right of the ring is a quarter of the way from magenta to blue.
        touch(wheel, MotionEvent.ACTION_DOWN, 445f, 677f)
        // From the centre (360,360) the offset is (85,317). That is about 328 px out, and
        // atan(317/85) is about 75 degrees clockwise from the right, since screen y grows
        // downward.
        touch(wheel, MotionEvent.ACTION_UP, 445f, 677f)
        touch(wheel, MotionEvent.ACTION_DOWN, 360f, 360f)
        // The release at (380,350) is about 22 px from where the press began, and it still counts
        // as the centre, so the picked colour is sent.
        touch(wheel, MotionEvent.ACTION_UP, 380f, 350f)
        // Magenta (255,0,255) a quarter of the way to blue (0,0,255) gives red 255 - 0.25 × 255 =
        // 191.25, which becomes 191. Picking closes the dialog.
        assertEquals(listOf("UnitySendMessage(AsusWidgetManager, OnAuraLightColorUpdated, ${Color.rgb(191, 0, 255)})"), UnityPlayer.calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun boostSendsTheDurationAndUidOnSupportedModelsOnly() {
        val service = phone("obiwan")
        PerformanceHelper.boost(app, 5000)
        // The message is what 3000 and command boost, with arg1 1, the duration 5000 and the
        // caller's uid.
        assertEquals(listOf(3000, "boost", "com.teltario.rogplugin", "", 1, 5000, Process.myUid(), 0, 0, 0, null), service.messages.single().toList())

        val other = phone("other")
        PerformanceHelper.boost(app, 5000)
        assertTrue(other.messages.isEmpty())
    }

    @Test
    fun cpuFrequencyTextIsInGhzOrMhz() {
        val file = File.createTempFile("scaling_min_freq", null)
        // Points the min-policy key of freqPaths at a temp file, so the test sets what
        // getBoostedCpuUsage reads.
        CpuInfoHelper.freqPaths[CpuInfoHelper.CpuFreqKey.E_CPUPOLICY_MIN] = file.path
        file.writeText("1804800\n")
        // 1804800 gives 1.80GHz, with two decimals; the 800000 below shows as 800MHz, with none.
        assertEquals("1.80GHz", CpuInfoHelper.getBoostedCpuUsage(app))
        file.writeText("800000\n")
        assertEquals("800MHz", CpuInfoHelper.getBoostedCpuUsage(app))
        file.delete()
        // A deleted file gives "0GHz" rather than an exception.
        assertEquals("0GHz", CpuInfoHelper.getBoostedCpuUsage(app))
    }
}
