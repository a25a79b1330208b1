package com.garvovio.roundedphoto.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WheelType { FLOWER }

    private static class Dot {
        final float x;
        final float y;
        final float r;
        final int color;

        Dot(float x, float y, float r, int color) {
            this.x = x;
            this.y = y;
            this.r = r;
            this.color = color;
        }
    }

    private final List<Dot> dots = new ArrayList<Dot>();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private int selectedIndex = -1;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        mark.setStyle(Paint.Style.STROKE);
        mark.setColor(Color.DKGRAY);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selectedIndex = indexOf(color);
        invalidate();
    }

    // FLOWER is the only wheel type, so there is nothing to switch.
    public void setWheelType(WheelType type) {
    }

    public void setDensity(int density) {
        this.density = density;
        buildDots();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        buildDots();
    }

    // Ring i sits at radius i*step; ring i holds 6*i dots, so neighbours never overlap.
    private void buildDots() {
        dots.clear();
        float half = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (half <= 0 || density < 1) {
            selectedIndex = -1;
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float step = half / density;
        for (int i = 0; i < density; i++) {
            float frac = density > 1 ? i / (float) (density - 1) : 0f;
            int count = i == 0 ? 1 : 6 * i;
            for (int j = 0; j < count; j++) {
                double a = 2 * Math.PI * j / count;
                dots.add(new Dot(cx + (float) (i * step * Math.cos(a)), cy + (float) (i * step * Math.sin(a)),
                        step * (0.25f + 0.2f * frac), Color.HSVToColor(new float[]{(float) Math.toDegrees(a), frac, 1f})));
            }
        }
        selectedIndex = indexOf(selectedColor);
        invalidate();
    }

    private int indexOf(int color) {
        for (int k = 0; k < dots.size(); k++) {
            if (dots.get(k).color == color) {
                return k;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Dot d : dots) {
            fill.setColor(d.color);
            canvas.drawCircle(d.x, d.y, d.r, fill);
        }
        if (selectedIndex >= 0) {
            Dot d = dots.get(selectedIndex);
            mark.setStrokeWidth(d.r * 0.3f);
            canvas.drawCircle(d.x, d.y, d.r * 1.4f, mark);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && !dots.isEmpty()) {
            int best = 0;
            float bestDist = Float.MAX_VALUE;
            for (int k = 0; k < dots.size(); k++) {
                float dx = dots.get(k).x - event.getX();
                float dy = dots.get(k).y - event.getY();
                if (dx * dx + dy * dy < bestDist) {
                    bestDist = dx * dx + dy * dy;
                    best = k;
                }
            }
            selectedIndex = best;
            selectedColor = dots.get(best).color;
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
            invalidate();
        }
        return true;
    }
}
