// Stand-in for the image-cropper library com.theartofdev.edmodo.cropper (not served by any registry here):
// a small working replacement.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the source bitmap fit-centred with a draggable crop frame, shading outside the frame and
 * optional rule-of-thirds lines. onDraw maps the bitmap's bounds into view coordinates. After a
 * new bitmap or a size change, it resets the frame to those bounds inset 5% per side. A touch
 * within 24dp of a corner drags that corner, and a touch inside the frame moves it; both are
 * clamped to the image and a 40dp minimum size. getCroppedImage inverts the same mapping to cut
 * the frame out of the bitmap.
 */
public class CropImageView extends ImageView {
    /**
     * This stub defines only ON; the library's enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    private static final int NONE = -1;
    private static final int MOVE = 4; // 0..3 = corner: bit 0 right edge, bit 1 bottom edge
    private final Paint framePaint = new Paint();
    private final Paint guidePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final RectF frame = new RectF();
    private final RectF imageBounds = new RectF();
    private final float density;
    private Bitmap source;
    private Guidelines guidelines;
    private boolean resetFrame;
    private int handle = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        resetFrame = true;
        super.setImageBitmap(bm);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (source == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        bitmapToView().invert(inverse);
        RectF r = new RectF();
        inverse.mapRect(r, frame);
        int x = Math.max(0, Math.min(Math.round(r.left), source.getWidth() - 1));
        int y = Math.max(0, Math.min(Math.round(r.top), source.getHeight() - 1));
        int w = Math.max(1, Math.min(Math.round(r.width()), source.getWidth() - x));
        int h = Math.max(1, Math.min(Math.round(r.height()), source.getHeight() - y));
        return Bitmap.createBitmap(source, x, y, w, h);
    }

    // Bitmap pixels -> view coordinates; the drawable may be density-scaled relative to the bitmap.
    private Matrix bitmapToView() {
        Matrix m = new Matrix();
        m.setScale(getDrawable().getIntrinsicWidth() / (float) source.getWidth(),
                getDrawable().getIntrinsicHeight() / (float) source.getHeight());
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        // bounds are computed here because the image matrix is only final after layout
        bitmapToView().mapRect(imageBounds, new RectF(0, 0, source.getWidth(), source.getHeight()));
        if (resetFrame) {
            frame.set(imageBounds);
            frame.inset(imageBounds.width() * 0.05f, imageBounds.height() * 0.05f);
            resetFrame = false;
        }
        RectF b = imageBounds;
        canvas.drawRect(b.left, b.top, b.right, frame.top, shadePaint);
        canvas.drawRect(b.left, frame.bottom, b.right, b.bottom, shadePaint);
        canvas.drawRect(b.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, b.right, frame.bottom, shadePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, guidePaint);
                canvas.drawLine(frame.left, y, frame.right, y, guidePaint);
            }
        }
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * density;
                handle = NONE;
                for (int i = 0; i < 4; i++) {
                    float cx = (i & 1) == 0 ? frame.left : frame.right;
                    float cy = (i & 2) == 0 ? frame.top : frame.bottom;
                    if (Math.abs(x - cx) < slop && Math.abs(y - cy) < slop) {
                        handle = i;
                    }
                }
                if (handle == NONE && frame.contains(x, y)) {
                    handle = MOVE;
                }
                lastX = x;
                lastY = y;
                return handle != NONE;
            case MotionEvent.ACTION_MOVE:
                float min = 40 * density;
                RectF b = imageBounds;
                if (handle == MOVE) {
                    frame.offset(Math.max(b.left - frame.left, Math.min(b.right - frame.right, x - lastX)),
                            Math.max(b.top - frame.top, Math.min(b.bottom - frame.bottom, y - lastY)));
                } else if (handle != NONE) {
                    // image bounds are applied last so they win over the minimum size
                    if ((handle & 1) == 0) {
                        frame.left = Math.max(b.left, Math.min(x, frame.right - min));
                    } else {
                        frame.right = Math.min(b.right, Math.max(x, frame.left + min));
                    }
                    if ((handle & 2) == 0) {
                        frame.top = Math.max(b.top, Math.min(y, frame.bottom - min));
                    } else {
                        frame.bottom = Math.min(b.bottom, Math.max(y, frame.top + min));
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                handle = NONE;
                return true;
        }
    }
}
