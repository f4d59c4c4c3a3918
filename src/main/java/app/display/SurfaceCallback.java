package app.display;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Creation and change pass the holder's current surface to the Unity player; destruction passes
 * null.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {

    public final TwinViewComponent twinView;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("TwinViewComponent", "surfaceChanged: " + holder + ", " + holder.getSurface());
        TwinViewComponent.sendSurface(twinView, holder.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("TwinViewComponent", "surfaceCreated: " + holder + ", " + holder.getSurface());
        TwinViewComponent.sendSurface(twinView, holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("TwinViewComponent", "surfaceDestroyed: " + holder + ", " + holder.getSurface());
        // The surface is being released, so the player is told to stop drawing to it.
        TwinViewComponent.sendSurface(twinView, null);
    }

    public SurfaceCallback(TwinViewComponent twinView) {
        this.twinView = twinView;
    }

}
