/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the image extra, and tapping the
 * image or the back button closes the screen. When the screen is started for result with canDelete
 * set to true, a delete icon in the title returns RESULT_OK together with the launching intent.
 * That intent gives the caller the image string back.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.itheima.library.PhotoView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;

public class PhotoActivity extends BaseActivity {

    private PhotoView photoView;
    public String bitmap;
    TitleView titleView;

    /**
     * The caller matches this request code in onActivityResult to pick out a delete request from
     * its other results.
     */
    public static final int DELETE_PHOTO = 3210;

    public static void startInstanceActivity(Activity context, String image, boolean canDelete) {
        Intent intent = new Intent();
        intent.putExtra("image", image);
        intent.putExtra("canDelete", canDelete);
        intent.setClass(context, PhotoActivity.class);
        context.startActivityForResult(intent, DELETE_PHOTO);
    }

    /**
     * This overload does not ask for a result and passes no canDelete extra, so canDelete reads as
     * false and no delete icon appears.
     */
    public static void startInstanceActivity(Context context, String image) {
        Intent intent = new Intent();
        intent.putExtra("image", image);
        intent.setClass(context, PhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Intent intent = getIntent();
        bitmap = intent.getStringExtra("image");
        boolean canDelete = intent.getBooleanExtra("canDelete", false);
        photoView = findViewById(R.id.img);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("图片");
        titleView.setBackListener(v -> {
            finish();
        });
        if (canDelete) {
            titleView.setRight1(R.drawable.delete_dark, v -> {
                // Returns the launching intent itself, so its image extra tells the caller which
                // picture was chosen for deletion.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            });
        }

        Glide.with(getContext()).load(bitmap).into(photoView);
        photoView.enable();
        photoView.setOnClickListener(v -> {
            finish();
        });
    }

}
