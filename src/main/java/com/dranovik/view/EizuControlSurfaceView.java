/*
 * Transparent surface that repaints the control view's drawing over the content below it. The
 * surface callbacks record whether a surface exists and its current size, and redrawGamepad paints
 * only when both are known; otherwise it just sets a flag and draws nothing. Because
 * surfaceChanged always calls redrawGamepad, a request made before the surface is ready is covered
 * once the surface reports its size.
 */
package com.dranovik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class EizuControlSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final EizuControlView controlView;
    private boolean gotSurface = false;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private boolean redrawPending = false;

    public EizuControlSurfaceView(final Context context, final EizuControlView controlView) {
        super(context);

        this.controlView = controlView;
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        // Starts with a zero fixed buffer size; resize replaces it once the control view has a
        // real size.
        getHolder().setFixedSize(0, 0);

        // Draws this surface above the window, so it can cover the Flash plugin surface that is
        // pushed below.
        setZOrderOnTop(true);
    }

    public void resize(final int width, final int height) {
        // Non-positive sizes are ignored, so the previous fixed size stays in place.
        if ((width > 0) && (height > 0)) {
            getHolder().setFixedSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        gotSurface = true;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        Log.d("ControlSurfaceView", "surfaceChanged:");
        surfaceWidth = width;
        surfaceHeight = height;
        redrawGamepad();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        gotSurface = false;
        surfaceWidth = 0;
        surfaceHeight = 0;
    }

    public void redrawGamepad() {
        if (!gotSurface) { // Too early, will be redrawn soon.
            redrawPending = true;
        } else if ((surfaceWidth == 0) || (surfaceHeight == 0)) {
            // Unable to redraw for unknown reason. Will try later.
            redrawPending = true;
        } else { // Redraw!
            redrawPending = false;

            // lockCanvas can return null when the surface is not valid; the frame is then skipped
            // and nothing is posted.
            final Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                drawBackground(canvas);
                drawGamepad(canvas);
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    private void drawBackground(final Canvas canvas) {
        // CLEAR mode sets every pixel to fully transparent, so areas the control view leaves
        // unpainted show the content underneath.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void drawGamepad(final Canvas canvas) {
        // Reuses the control view's own drawing, copying its current look onto this surface.
        controlView.draw(canvas);
    }

    @SuppressWarnings("unused")
    private void drawTest(final Canvas canvas) {
        final Paint paint = new Paint();
        paint.setStrokeWidth(10.0f);
        paint.setColor(Color.RED);

        canvas.drawLine(0.0f, 0.0f, surfaceWidth, 0.0f, paint);
        canvas.drawLine(surfaceWidth, 0.0f, surfaceWidth, surfaceHeight, paint);
        canvas.drawLine(surfaceWidth, surfaceHeight, 0.0f, surfaceHeight, paint);
        canvas.drawLine(0.0f, surfaceHeight, 0.0f, 0.0f, paint);
    }
}
