/*
 * Draws a rectangle filled from the left edge whose width is progress percent of the view. reset
 * and setProgress redraw, and show and hide switch visibility.
 */
package com.taldarix.sdk.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条
 */
public class WebIndicator extends View {
    private final Paint paint = new Paint();
    private int progress;

    /**
     * The only constructor takes attributes, so the view is made by inflating a layout.
     */
    public WebIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2F7CF6"));
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps fractional widths: width 1080 at progress 40 fills 432 pixels, and
        // progress 0 draws nothing.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
