package app.display;

import android.content.Context;
import android.hardware.display.DisplayManager;

public class DisplayChangeListener implements DisplayManager.DisplayListener {

    public final Context context;
    public final TwinViewComponent twinView;

    @Override
    public void onDisplayAdded(int displayId) {
        // getDisplay returns null for an unknown id. isTwinDisplay rejects null, so nothing is
        // presented then.
        twinView.presentOnDisplay(context, twinView.displayManager.getDisplay(displayId));
    }

    @Override
    public void onDisplayChanged(int displayId) {

    }

    @Override
    public void onDisplayRemoved(int displayId) {
        // A removed display is no longer returned by getDisplay, so the presentation's own display
        // tells whether it was shown there.
        if (twinView.presentation != null && twinView.presentation.getDisplay().getDisplayId() == displayId) {
            twinView.removePresentation();
        }
    }

    public DisplayChangeListener(TwinViewComponent twinView, Context context) {
        this.twinView = twinView;
        this.context = context;
    }
}
