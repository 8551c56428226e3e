/*
 * Draws a gauge sized to the view's shorter side: a light grey full ring, a green arc for the
 * progress running clockwise from the top, and two centred lines of text. Each setter stores its
 * value and calls invalidate() so that onDraw runs again, and the two paints and the ring
 * rectangle are reused on every draw.
 */
package com.evtadex.charginghistory.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the progress (0 to 100) as a ring, with the title inside it and the subtitle under the
 * title.
 */
public class CircularProgressBar extends View {

    String title = "";
    String subTitle = "";
    int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the side, and the rectangle is inset by half a stroke so the
        // stroke, which is centred on the edge, stays inside the view: a 200-pixel side gives a
        // stroke of 20 and a rectangle from 10 to 190.
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        ring.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);

        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        // Progress is clamped to 0..100 before it is scaled, so 150 draws a full circle and -5
        // draws nothing; 25 sweeps 90 degrees, from -90 (twelve o'clock) round to three o'clock.
        canvas.drawArc(ring, -90, 360 * Math.max(0, Math.min(progress, 100)) / 100f, false, ringPaint);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(size / 4);
        // The y value is the text baseline, so the title sits just above the centre and the
        // subtitle's baseline is a sixth of the side lower.
        canvas.drawText(title, size / 2, size / 2, textPaint);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(size / 8);
        canvas.drawText(subTitle, size / 2, size / 2 + size / 6, textPaint);
    }
}
