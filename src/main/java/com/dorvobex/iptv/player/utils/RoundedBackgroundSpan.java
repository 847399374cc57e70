/*
 * Draws a text range on a rounded, colored box, with the text optionally scaled. getSize tells the
 * layout to reserve the scaled text width plus padding on both sides, and enlarges the line
 * metrics by the vertical padding. draw then fills that area with the box, writes the text inset
 * by the horizontal padding, and restores the paint afterwards.
 */
package com.dorvobex.iptv.player.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends android.text.style.ReplacementSpan {
    public final int backgroundColor;
    public final int textColor;
    public final int horizontalPadding;
    public final int verticalPadding;
    public final int cornerRadius;
    public final float scale;

    public RoundedBackgroundSpan(int backgroundColor, int textColor,
                                 int horizontalPadding, int verticalPadding,
                                 int cornerRadius, float scale) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.cornerRadius = cornerRadius;
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        // Measured with the unscaled paint and multiplied by scale to match the text drawn below;
        // e.g. 100 px of text at scale 0.8 gives 80, and with horizontalPadding 8 the box is 96
        // wide.
        float width = paint.measureText(text, start, end) * scale;

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so the box runs from above the glyphs to below the baseline y,
        // padded by verticalPadding on each side rather than filling the whole line.
        float backgroundTop = y + fm.ascent - verticalPadding;
        float backgroundBottom = y + fm.descent + verticalPadding;

        RectF backgroundRect = new RectF(
                x,
                backgroundTop,
                x + width + (horizontalPadding * 2),
                backgroundBottom
        );

        // Draw background
        int oldColor = paint.getColor();
        float oldTextSize = paint.getTextSize();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        // Draw text, scaled if needed
        paint.setColor(textColor);
        if (scale != 1.0f) {
            paint.setTextSize(oldTextSize * scale);
        }
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint);

        // Restore original settings
        paint.setColor(oldColor);
        if (scale != 1.0f) {
            paint.setTextSize(oldTextSize);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt originalFm = paint.getFontMetricsInt();
        // fm is null when only the width is wanted; otherwise the padded metrics make the line
        // tall enough for the box.
        if (fm != null) {
            fm.ascent = originalFm.ascent - verticalPadding;
            fm.descent = originalFm.descent + verticalPadding;
            fm.top = originalFm.top - verticalPadding;
            fm.bottom = originalFm.bottom + verticalPadding;
        }

        // Rounded to whole pixels, while draw uses the unrounded width, so the two can differ by
        // under a pixel.
        return Math.round(paint.measureText(text, start, end) * scale) +
                (horizontalPadding * 2);
    }
}
