/*
 * Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud, not served by any registry here):
 * a small working spinner dialog with only the members the app calls.
 */
package com.kaopiz.kprogresshud;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class KProgressHUD {
    /**
     * Only the spinning style exists here. The KProgressHUD library also has pie, annular and bar
     * styles that show determinate progress.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final GradientDrawable background = new GradientDrawable();
    private final ObjectAnimator spin;

    private KProgressHUD(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        View spinner = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            protected void onDraw(Canvas canvas) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density);
                paint.setColor(Color.WHITE);
                float inset = paint.getStrokeWidth();
                canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 270, false, paint);
            }
        };
        spin = ObjectAnimator.ofFloat(spinner, "rotation", 0f, 360f);
        spin.setDuration(1000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        FrameLayout frame = new FrameLayout(context);
        int padding = (int) (20 * density);
        frame.setPadding(padding, padding, padding, padding);
        background.setCornerRadius(10 * density);
        background.setColor(0xCC000000);
        frame.setBackground(background);
        frame.addView(spinner, new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frame);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Only the spinning style is used, and it is the one drawn. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        background.setColor(color);
        return this;
    }

    /** 1 is one turn a second, 2 twice as fast. */
    public KProgressHUD setAnimationSpeed(int scale) {
        spin.setDuration(1000 / scale);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        spin.start();
        return this;
    }

    public void dismiss() {
        spin.cancel();
        dialog.dismiss();
    }
}
