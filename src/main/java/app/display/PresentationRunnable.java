package app.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.SurfaceView;

import app.display.presentation.TwinPresentation;

public class PresentationRunnable implements Runnable {

    public final Context context;
    public final TwinViewComponent twinView;

    /**
     * Runs on the handler. Every twin display except the primary gets a new presentation; the one
     * that twinView.presentation held before is dismissed first, so the field holds the only one.
     */
    @Override
    public void run() {
        DisplayManager displayManager = this.twinView.displayManager;
        // Without a display manager, nothing is created.
        if (displayManager != null) {
            Display[] displays = displayManager.getDisplays();
            for (Display display : displays) {
                if (display.getDisplayId() != twinView.primaryDisplay.getDisplayId() && twinView.isTwinDisplay(display)) {
                    SurfaceView surfaceView = this.twinView.createSurfaceView(this.context);
                    this.twinView.removePresentation();
                    this.twinView.presentation = new TwinPresentation(this.context, display);
                    // The content view is set before show.
                    this.twinView.presentation.setContentView(surfaceView);
                    this.twinView.presentation.show();
                }
            }
        }
    }

    public PresentationRunnable(TwinViewComponent twinView, Context context) {
        this.twinView = twinView;
        this.context = context;
    }


}
