package app.display;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Every surface lifecycle callback passes the holder's current surface to the Unity player.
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
        // On destruction the holder's surface is still passed, not null.
        TwinViewComponent.sendSurface(twinView, holder.getSurface());
    }

    public SurfaceCallback(TwinViewComponent twinView) {
        this.twinView = twinView;
    }

}
