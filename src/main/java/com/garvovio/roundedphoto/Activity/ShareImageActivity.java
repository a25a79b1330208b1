package com.garvovio.roundedphoto.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.util.helper.ImageHelper;

import java.io.File;

/**
 * Shows the picture in ImageHelper.getSavedFile(), set by the editor and by the album before they
 * open this screen. Deleting it answers RESULT_OK so the album reloads.
 */
public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_image);
        this.imageFile = ImageHelper.getSavedFile();
        ((ImageView) findViewById(R.id.image_preview)).setImageBitmap(BitmapFactory.decodeFile(this.imageFile.getPath()));
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(share);
                break;
            }
            case R.id.img_delete: {
                this.imageFile.delete();
                setResult(RESULT_OK);
                finish();
                break;
            }
            default:
                finish();
        }
    }
}
