/*
 * Shows a dialog with a fixed 720-pixel color wheel: touching outside the center disc previews the
 * hue under the finger in that disc, and a tap that starts and ends inside the disc reports the
 * shown color and closes the dialog. onCreate hands the wheel view a DialogColorListener, which
 * forwards the pick to the caller's listener and then dismisses the dialog. The view keeps its
 * state in the center paint's color and two flags, tracking and pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerDialog extends Dialog {

    public ColorListener listener;
    public int initialColor;

    public ColorPickerDialog(Context context, ColorListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view gets the wrapper, not the caller's listener, so a confirmed pick also closes
        // the dialog.
        ColorListener dialogListener = new DialogColorListener(this);
        ColorWheelView view = new ColorWheelView(getContext(), dialogListener, initialColor);
        setContentView(view);
        setTitle("Pick a Color");
    }

    private static class ColorWheelView extends View {

        /**
         * Seven stops that start and end at red close the sweep without a seam; onTouchEvent
         * interpolates the same stops so the preview matches what is drawn.
         */
        public final int[] colors;
        public Paint paint;
        public Paint centerPaint;
        public ColorListener listener;
        /**
         * True only while a gesture that began inside the center disc is in progress; pressed then
         * says whether the finger is inside the disc now.
         */
        public boolean tracking;
        public boolean pressed;

        public ColorWheelView(Context context, ColorListener listener, int initialColor) {
            super(context);
            this.listener = listener;
            colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
            Shader sweep = new SweepGradient(0, 0, colors, null);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(sweep);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(64);

            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(initialColor);
            centerPaint.setStrokeWidth(5);
        }

        /**
         * Linear step from a to b rounded to an int, e.g. a=0, b=255, t=0.75 gives
         * round(191.25)=191.
         */
        public final int lerpChannel(int a, int b, float t) {
            return Math.round(t * (b - a)) + a;
        }

        @Override
        public void onDraw(Canvas canvas) {
            int diameter = 720;
            // Ring radius 360 − 32 = 328 keeps the 64-pixel stroke, which straddles the path,
            // inside the 720-pixel box.
            float radius = diameter / 2 - paint.getStrokeWidth() * 0.5f;
            int x = diameter / 2;
            int y = diameter / 2;
            canvas.translate(x, y);
            canvas.drawOval(new RectF(-radius, -radius, radius, radius), paint);
            canvas.drawCircle(0, 0, 120, centerPaint);
            if (tracking) {
                // The color is saved because setAlpha changes it; the setColor at the end restores
                // the full alpha for the next fill.
                int color = centerPaint.getColor();
                centerPaint.setStyle(Paint.Style.STROKE);
                if (pressed) {
                    centerPaint.setAlpha(255);
                } else {
                    centerPaint.setAlpha(128);
                }
                // The outline sits at radius 125, opaque while pressed and half transparent once
                // the finger slides off.
                canvas.drawCircle(0, 0, 120 + centerPaint.getStrokeWidth(), centerPaint);
                centerPaint.setStyle(Paint.Style.FILL);
                centerPaint.setColor(color);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = 720;
            int height = 720;
            setMeasuredDimension(width, height);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int diameter = 720;
            int center = diameter / 2;
            float x = event.getX() - center;
            float y = event.getY() - center;
            // Distance from the center decides the hit, so a press anywhere outside the disc, not
            // just on the ring, picks a color.
            boolean inCenter = Math.hypot(x, y) <= 120;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = inCenter;
                    if (inCenter) {
                        pressed = true;
                        invalidate();
                        break;
                    }
                    // a press outside the center picks a color like a move
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        if (pressed != inCenter) {
                            pressed = inCenter;
                            invalidate();
                        }
                    } else {
                        float angle = (float) Math.atan2(y, x);
                        // Dividing by 2π turns the angle into a fraction of a turn; negative
                        // fractions get +1 so the value lies between 0 and 1.
                        float unit = angle / 6.283185f;
                        if (unit < 0) {
                            unit += 1;
                        }

                        int delta = colors.length - 1;
                        int newColor;
                        // The bounds guard the index: at exactly 1, which float rounding can
                        // produce, pi+1 would run past the array.
                        if (unit <= 0) {
                            newColor = colors[0];
                        } else if (unit >= 1) {
                            newColor = colors[colors.length - 1];
                        } else {
                            // Example: a touch 100 px right of and 100 px below center gives angle
                            // π/4, unit 0.125, p 0.75, so c0 is red, c1 magenta, the fraction is
                            // 0.75 and the result is ARGB 255, 255, 0, 191.
                            float p = unit * delta;
                            int pi = (int) p;
                            p -= pi;

                            int c0 = colors[pi];
                            int c1 = colors[pi + 1];
                            int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
                            int r = lerpChannel(Color.red(c0), Color.red(c1), p);
                            int g = lerpChannel(Color.green(c0), Color.green(c1), p);
                            int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);
                            newColor = Color.argb(a, r, g, b);
                        }
                        centerPaint.setColor(newColor);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        // Releasing outside the disc ends tracking without reporting.
                        if (inCenter) {
                            listener.onColorPicked(centerPaint.getColor());
                        }
                        tracking = false;
                        invalidate();
                    }
                    break;
            }
            return true;
        }

    }

    public interface ColorListener {
        void onColorPicked(int color);
    }

}
