package com.garvovio.roundedphoto.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.util.helper.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the typed text into a transparent PNG and hands its path back to the editor, which shows
 * it as a sticker.
 */
public class TextActivity extends AppCompatActivity {
    EditText textEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        this.textEdit = findViewById(R.id.ed_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextActivity.this.done();
            }
        });
    }

    private void done() {
        String text = this.textEdit.getText().toString().trim();
        if (text.isEmpty()) {
            ImageHelper.showMessage(this, "Type some text first");
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = 8;
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * padding,
                (int) (metrics.descent - metrics.ascent) + 2 * padding, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, padding, padding - metrics.ascent, paint);
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                throw new IOException("PNG not written");
            }
        } catch (IOException e) {
            ImageHelper.showMessage(this, "Could not write the text image");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(ImageHelper.getImagePathKey(), file.getPath()));
        finish();
    }
}
