/*
 * Shows a course poster that can be zoomed, plus a button that opens the course's web page. The
 * StarCourse arrives as a serializable extra under the key starCourse and must be present, since
 * onCreate goes straight to loadImg, which reads its poster. Glide downloads the poster to a file,
 * and that file's path is handed to SubsamplingScaleImageView, which decodes large images in
 * tiles.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.StarCourse;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;

/**
 * 明星班 内部班
 */
public class StarCourseActivity extends BaseActivity implements View.OnClickListener {

    TextView enter;
    SubsamplingScaleImageView img;
    ProgressBar progressBar;
    TitleView titleView;
    StarCourse starCourse;

    public static void startInstanceActivity(Context context, StarCourse starCourse) {
        Intent intent = new Intent(context, StarCourseActivity.class);
        // This key must match the one read back in onCreate.
        intent.putExtra("starCourse", starCourse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_star_course);
        img = findViewById(R.id.img);
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progress);
        enter = findViewById(R.id.enter);
        starCourse = (StarCourse) getIntent().getSerializableExtra("starCourse");
        enter.setOnClickListener(this);
        titleView.setTitle("内部班");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StarCourseActivity.this.onBackPressed();
            }
        });
        loadImg();
    }


    private void loadImg() {
        progressBar.setVisibility(View.VISIBLE);
        // The poster is loaded as a File rather than a bitmap, so the zoom view can read the image
        // from disk itself.
        Glide.with(this)
                .asFile()
                .load(starCourse.getPoster())
                .listener(new RequestListener<File>() {
                    // Both outcomes hide the spinner, so it never stays visible after the request
                    // ends.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    // Returning false lets Glide carry on as normal, so the ready file still
                    // reaches the target below.
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // The file's absolute path is wrapped as an ImageSource for the zoom view.
                        ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                        img.setImage(imageSource);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Opens the course's url in the in-app web screen, titled like this screen.
        MessageWebActivity.startWebActivity(this, starCourse.getUrl(), "内部班");
    }
}
