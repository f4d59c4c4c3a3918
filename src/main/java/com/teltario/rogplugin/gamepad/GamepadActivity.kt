/*
 * Unity player activity that has GamepadHelper register on create, unregister on destroy, and take
 * gamepad key and motion events before Unity sees them.
 */
package com.teltario.rogplugin.gamepad

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import com.unity3d.player.UnityPlayerActivity

class GamepadActivity: UnityPlayerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i("GamepadActivity", "onCreate")
        super.onCreate(savedInstanceState)
        GamepadHelper.register(this)
    }

    override fun onDestroy() {
        Log.i("GamepadActivity", "onDestroy")
        super.onDestroy()
        GamepadHelper.unregister(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // A true result from GamepadHelper marks the event as handled and keeps it from Unity;
        // otherwise the default dispatch runs.
        if (GamepadHelper.dispatchEvent(this, event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        if (GamepadHelper.dispatchEvent(this, event)) {
            return true
        }
        return super.dispatchGenericMotionEvent(event)
    }
}
