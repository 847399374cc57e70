/*
 * Draws a fixed gray ring with a white arc over it; setProgress clamps the value and invalidates,
 * and onDraw fits both to the view's current width and height.
 */
package com.dorvobex.iptv.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 1 (the next-episode
 * countdown of ExoPlayerActivity).
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels converted to screen pixels: at density 2.0 both strokes
        // are 8 px wide.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    /** Values outside 0..1 are clamped. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so shrinking the oval by half the stroke width keeps
        // the whole ring inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees starts the arc at the top; a progress of 0.25 sweeps 90 degrees and ends at
        // the right.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
