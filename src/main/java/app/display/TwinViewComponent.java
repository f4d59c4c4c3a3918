/*
 * Renders a second Unity view on an external presentation display. registerListener hooks
 * displayListener into displayManager on handler; display events lead to presentOnDisplay, which
 * posts a PresentationRunnable that wraps a SurfaceView from createSurfaceView in a presentation.
 * That view's SurfaceCallback feeds each surface change to the player through sendSurface. handler
 * and primaryDisplay must be set before presenting, and unregisterListener undoes the
 * registration.
 */
package app.display;

import android.app.Presentation;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class TwinViewComponent {

    public UnityPlayer unityPlayer;
    public Handler handler;
    public DisplayManager.DisplayListener displayListener;
    public Display primaryDisplay;
    public DisplayManager displayManager;
    public Presentation presentation;
    public float level;
    private static final String TAG = "TwinViewComponent";

    /**
     * The surface goes to the player's display index 1; destruction passes null, and with no
     * player the call is dropped.
     */
    public static void sendSurface(TwinViewComponent twinView, Surface surface) {
        if (twinView.unityPlayer != null) {
            twinView.unityPlayer.displayChanged(1, surface);
        }
    }

    public final void registerListener() {
        Log.v(TAG, "registerDisplayListener");
        if (displayManager != null) {
            displayManager.registerDisplayListener(this.displayListener, this.handler);
        }
    }

    public final SurfaceView createSurfaceView(Context context) {
        SurfaceView surfaceView = new SurfaceView(context);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.OPAQUE);
        // Each view gets its own SurfaceCallback, so every surface it creates, changes or destroys
        // reaches sendSurface.
        holder.addCallback(new SurfaceCallback(this));
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        return surfaceView;
    }

    // Looks the field up in the class and then in its superclasses.
    public final Field findDeclaredField(Class source, String fieldName) throws NoSuchFieldException {
        try {
            return source.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class superClass = source.getSuperclass();
            // Object has no superclass, so the lookup ends there and the last NoSuchFieldException
            // propagates.
            if (superClass == null) {
                throw e;
            }
            return findDeclaredField(superClass, fieldName);
        }
    }

    public final void presentOnAllDisplays(Context context) {
        Display[] displays = displayManager.getDisplays();
        // With one display or none, nothing is posted; otherwise every twin display posts its own
        // runnable.
        if (displays.length > 1) {
            for (Display display : displays) {
                presentOnDisplay(context, display);
            }
        }
    }

    public final void unregisterListener() {
        Log.v(TAG, "unregisterDisplayListener");
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this.displayListener);
        }
    }

    public final void presentOnDisplay(Context context, Display display) {
        if (isTwinDisplay(display)) {
            Log.v(TAG, "createPresentationForTwinView");
            // The runnable ignores this display and scans all twin displays itself. A later post
            // dismisses the presentation that an earlier one created.
            handler.post(new PresentationRunnable(this, context));
        }
    }

    public final void removePresentation() {
        Log.v(TAG, "removePresentation: " + this.presentation);
        // A null field means nothing was shown, so there is nothing to dismiss.
        if (presentation != null) {
            presentation.dismiss();
        }
    }

    // A presentation display whose name ends in ":2".
    public final boolean isTwinDisplay(Display display) {
        // Both the name suffix and the flag must match, and null never qualifies.
        return display != null && display.getName().endsWith(":2") && (display.getFlags() & Display.FLAG_PRESENTATION) != 0;
    }


}
