/*
 * Checks that TwinViewHelper shows a TwinPresentation on a twin display and hands that
 * presentation's surface to Unity. setUp announces obiwan and starts GamepadActivity, whose
 * mUnityPlayer the helper reads. It covers a display added before start and one added after. Each
 * test ends by calling stop.
 */
package com.teltario.rogplugin

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.display.presentation.TwinPresentation
import com.teltario.rogplugin.Hosts.content
import com.teltario.rogplugin.Hosts.idle
import com.teltario.rogplugin.Hosts.phone
import com.teltario.rogplugin.Hosts.twinDisplay
import com.teltario.rogplugin.gamepad.GamepadActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
class TwinViewHelperTest {
    private lateinit var activity: GamepadActivity

    @Before
    fun setUp() {
        phone("obiwan")
        activity = Robolectric.buildActivity(GamepadActivity::class.java).setup().get()
    }

    @Test
    fun twinDisplayShowsUnitysSecondView() {
        val displayId = twinDisplay()
        TwinViewHelper.start(activity)
        idle()

        val presentation = ShadowDialog.getLatestDialog() as TwinPresentation
        assertTrue(presentation.isShowing)
        val view = content(presentation) as SurfaceView
        val holder = shadowOf(view).fakeSurfaceHolder
        val surface = Surface(SurfaceTexture(0))
        // Wraps the fake holder so that getSurface returns a real Surface, the one expected in
        // displayChanged.
        val live = object : SurfaceHolder by holder { override fun getSurface() = surface }
        holder.callbacks.forEach { it.surfaceCreated(live) }
        holder.callbacks.forEach { it.surfaceDestroyed(live) }
        // Unity gets the surface at index 1 when it is created and null when it is destroyed.
        assertEquals(listOf("displayChanged(1, $surface)", "displayChanged(1, null)"), UnityPlayer.calls)

        ShadowDisplayManager.removeDisplay(displayId)
        idle()
        // Removing the twin display dismisses its presentation.
        assertFalse(presentation.isShowing)
        TwinViewHelper.stop(activity)
    }

    @Test
    fun onlyTheDefaultDisplayShowsNothingUntilATwinDisplayIsAdded() {
        TwinViewHelper.start(activity)
        idle()
        // With only the default display, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog())

        twinDisplay()
        // The registered listener shows the presentation once the added display is seen on the
        // main looper.
        idle()
        assertTrue((ShadowDialog.getLatestDialog() as TwinPresentation).isShowing)
        TwinViewHelper.stop(activity)
    }
}
