/*
 * Clips the normal image drawing to a centred circle whose diameter is the view's shorter side,
 * e.g. a 200×100 view gives radius 50 centred at (100, 50).
 */
package com.ixvinex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds.
 */
public class CircularImage extends ImageView {

    /**
     * Kept as a field and reset before each use, so onDraw builds no new Path.
     */
    private Path clip = new Path();

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
