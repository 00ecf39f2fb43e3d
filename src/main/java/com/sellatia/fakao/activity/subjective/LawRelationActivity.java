/*
 * Shows one image, whose URL comes from the intent, in a zoomable PhotoView, and lets the user
 * save that same image into the shared DCIM folder. The title bar's right text starts a Glide
 * download of the URL as a file. On success the file is copied to a timestamped name and the media
 * scanner is notified; on either outcome the progress dialog is dismissed and a toast is shown.
 * The URL is read once in onCreate and used by both the display and the save path.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.itheima.library.PhotoView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;

public class LawRelationActivity extends BaseActivity {
    TitleView titleView;
    PhotoView photoView;

    /**
     * Empty until onCreate replaces it with the intent extra, which is null if the extra was never
     * set.
     */
    String imgUrl="";
    /**
     * Sets the "imgUrl" extra that onCreate reads back, so callers should open this screen through
     * here.
     */
    public static void startInstanceActivity(Context context, String imgUrl){
        Intent i = new Intent(context,LawRelationActivity.class);
        i.putExtra("imgUrl", imgUrl);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_relation);
        imgUrl = getIntent().getStringExtra("imgUrl");
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("法律关系图");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("保存到相册");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindDialog.show();
                // A final local copy lets the anonymous Glide target read the URL for its
                // extension check.
                final String url = imgUrl;
                // asFile makes Glide hand over the downloaded or cached file itself rather than a
                // decoded bitmap, so the saved bytes are the original image bytes.
                Glide.with(LawRelationActivity.this).asFile().load(url).into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        remindDialog.dismiss();
                        // Saves into a "sellatia" subfolder of the shared DCIM directory, which is
                        // created on first use.
                        File sdDir =new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
                        if (!sdDir.exists()) {
                            sdDir.mkdirs();
                        }
                        File target;
                        // Only a .gif or .GIF suffix keeps the gif extension; any other URL,
                        // including one ending in .png, is saved as "<current millis>.jpg".
                        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                            target = new File(sdDir, System.currentTimeMillis() + ".gif");
                        } else {
                            target = new File(sdDir, System.currentTimeMillis() + ".jpg");
                        }
                        // The success toast shows the full saved path; a failed copy only shows
                        // the failure toast, and any target file is left as is.
                        if (FileUtil.copyFile(resource, target)) {
                            //file转为uri
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(target)));
                            MyApplication.getMyApplication().toast("图片已保存至" + target.getAbsolutePath(), Toast.LENGTH_SHORT);
                        } else {
                            MyApplication.getMyApplication().toast("保存失败", Toast.LENGTH_SHORT);
                        }

                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The dialog is dismissed here too, so it never stays on screen after a
                        // failed download.
                        remindDialog.dismiss();
                        super.onLoadFailed(errorDrawable);
                        MyApplication.getMyApplication().toast("保存失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        photoView = findViewById(R.id.img);
        // The display load is separate from the save request, so saving starts a second Glide
        // request for the same URL.
        Glide.with(this).load(imgUrl).into(photoView);
        photoView.enable();
        photoView.enableRotate();
    }
}
