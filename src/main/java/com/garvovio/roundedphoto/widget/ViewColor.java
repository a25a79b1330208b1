/*
 * Draws a circular colour swatch inside the padding box: a filled disc, an optional thin outline,
 * a red diagonal for the no-colour state and a dark ring when selected. The setters only change
 * fields and invalidate. onDraw derives every radius and stroke width from one radius, so the
 * drawing scales with the view's size.
 */
package com.garvovio.roundedphoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Round colour swatch. The "empty" swatch (no colour) is white with a red slash. */
public class ViewColor extends View {
    /**
     * One paint serves every shape, so onDraw must set style, width and colour before each draw
     * call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    /**
     * The default 0 has alpha 0, so no outline is drawn until a visible stroke colour is set.
     */
    private int strokeColor;
    private boolean empty;

    public ViewColor(Context context) {
        super(context);
    }

    public ViewColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the empty flag, so a swatch that was empty loses its slash.
     */
    public void setColor(int color, int strokeColor) {
        this.color = color;
        this.strokeColor = strokeColor;
        this.empty = false;
        invalidate();
    }

    public void setEmpty() {
        this.color = Color.WHITE;
        this.strokeColor = Color.LTGRAY; // outline so the white swatch shows on a light background
        this.empty = true;
        invalidate();
    }

    /**
     * Uses the View's own selected state, which onDraw reads back through isSelected.
     */
    public void setSelectedColor(boolean selected) {
        setSelected(selected);
        invalidate();
    }

    /**
     * Only stops clicks; the swatch still draws as before.
     */
    public void release() {
        setOnClickListener(null);
        setClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller padded side. For example, a 48x40 view with no padding
        // gives r = 20, and a view with no room draws nothing.
        float r = Math.min(w, h) / 2f;
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // With r = 20, ring = 2.5 and the fill radius is 15. The outline is 1.25 wide at radius
        // 14.375, and the selection ring is 2.5 wide at 18.75, spanning 17.5 to 20, so it stays
        // inside the view.
        float ring = r / 8f;
        // The fill leaves a gap for the selection ring, so the ring stays visible on dark colours.
        float fill = r - 2 * ring;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, fill, paint);
        paint.setStyle(Paint.Style.STROKE);
        // A fully transparent outline colour skips the outline entirely.
        if (Color.alpha(strokeColor) != 0) {
            paint.setStrokeWidth(ring / 2f);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, fill - ring / 4f, paint);
        }
        if (empty) {
            // The slash runs from lower left to upper right, 70% of the fill radius from the
            // centre along each axis.
            float d = fill * 0.7f;
            paint.setStrokeWidth(ring);
            paint.setColor(Color.RED);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }
        // Drawn last so the ring sits over everything else.
        if (isSelected()) {
            paint.setStrokeWidth(ring);
            paint.setColor(0xFF222222);
            canvas.drawCircle(cx, cy, r - ring / 2f, paint);
        }
    }
}
