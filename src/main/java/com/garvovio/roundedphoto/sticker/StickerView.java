package com.garvovio.roundedphoto.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A movable bitmap sticker; position, scale and rotation live in one Matrix. */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE = 2;
    private final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float[] pts = new float[10];
    private final float cornerRadius;
    private Bitmap bitmap;
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float centerX;
    private float centerY;
    private float startDist;
    private float startAngle;

    public interface OperationListener {
        void onDelete();

        void onBringToFront(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        cornerRadius = 14 * context.getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        if (getWidth() > 0 && getHeight() > 0) {
            place();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    // setBitmap usually runs before the view is laid out, so centring waits for a size.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0 && h > 0) {
            place();
        }
    }

    private void place() {
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        placed = true;
    }

    /** Maps the bitmap's corners (tl, tr, br, bl) and centre into view coordinates. */
    private void mapPoints() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        matrix.mapPoints(pts, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        mapPoints();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cornerRadius / 7f);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(pts[0], pts[1], cornerRadius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(pts[4], pts[5], cornerRadius, paint);
        float d = cornerRadius / 2.5f;
        paint.setColor(Color.WHITE);
        canvas.drawLine(pts[0] - d, pts[1] - d, pts[0] + d, pts[1] + d, paint);
        canvas.drawLine(pts[0] - d, pts[1] + d, pts[0] + d, pts[1] - d, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapPoints();
                if (inEdit && Math.hypot(x - pts[0], y - pts[1]) <= cornerRadius) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onDelete();
                    }
                } else if (inEdit && Math.hypot(x - pts[4], y - pts[5]) <= cornerRadius) {
                    mode = SCALE;
                    centerX = pts[8];
                    centerY = pts[9];
                    startDist = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    saved.set(matrix);
                } else if (contains(x, y)) {
                    mode = DRAG;
                    if (listener != null) {
                        listener.onBringToFront(this);
                        if (!inEdit) {
                            listener.onSelect(this);
                        }
                    }
                } else {
                    return false; // let views underneath (other stickers, the layout) get it
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == SCALE && startDist > 0) {
                    // Absolute from the DOWN state, so rounding does not accumulate.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDist;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.set(saved);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= bitmap.getWidth() && p[1] >= 0 && p[1] <= bitmap.getHeight();
    }
}
