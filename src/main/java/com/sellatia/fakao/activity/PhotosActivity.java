/*
 * Full-screen image viewer. Static launchers put a list of image strings, a start index and an
 * optional title and back icon into the Intent. onCreate reads these extras and builds one
 * PhotoFragment per index, each created from its index alone, in a StateViewPagerAdapter. A
 * page-change listener keeps currentPosition, the "n/total" counter and the save button in step
 * with the pager. Save downloads the current http image through Glide and copies it into a DCIM
 * subfolder. Back either just finishes or returns the current index as the activity result.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.fragment.PhotoFragment;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.ImageOriginPager;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BaseActivity {

    ImageOriginPager pager;
    /**
     * Read from the "imgList" extra; onCreate indexes it without checks, so it relies on the
     * launchers refusing null or empty lists.
     */
    List<String> imgList;
    /**
     * Index of the page on screen: starts from the "currentPosition" extra, is updated on every
     * page selection and is returned under "curPosition" on back.
     */
    int currentPosition = 0;
    List<Fragment> fragmentList;
    StateViewPagerAdapter adapter;

    TitleView titleView;
    /**
     * Drawable resource id from the "backIc" extra; any positive value switches to the
     * visible-title-bar layout and a plain finish on back, and 0 (the default) keeps the black
     * full-screen layout.
     */
    int backIc;
    View root;

    TextView count;

    TextView save;
    /**
     * Mode from the "type" extra: 0 shows the counter and save button, 1 hides both and broadcasts
     * page changes instead.
     */
    int type = 0;//1：诵读图

    /**
     * Passed to the pager to block swiping; in type 1 it also suppresses the page-change
     * broadcast.
     */
    boolean noScroll = false;

    /**
     * A null or empty list shows the "not found" toast instead of starting, so onCreate can index
     * imgList; currentPosition is passed on unchecked and must be a valid index.
     */
    public static void startInstanceActivity(Context context, ArrayList<String> str, int currentPosition) {
        if (str != null && str.size() != 0) {
            Intent intent = new Intent(context, PhotosActivity.class);
            intent.putStringArrayListExtra("imgList",str);
            intent.putExtra("currentPosition",currentPosition);
            context.startActivity(intent);
        } else {
            MyApplication.getMyApplication().toast("找不到图片，请重试",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same as the Context overload, but on Lollipop and later it first sets the transition name
     * "image" on the given view, so view must be non-null there.
     */
    public static void startInstanceActivity(Activity activity, ArrayList<String> str, int currentPosition, View view) {
        if (str != null && str.size() != 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setTransitionName("image");
            }

            Intent intent = new Intent(activity, PhotosActivity.class);
            intent.putStringArrayListExtra("imgList",str);
            intent.putExtra("currentPosition",currentPosition);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        } else {
            MyApplication.getMyApplication().toast("找不到图片，请重试",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Wraps one image string into a single-item list shown from index 0; a null or empty string
     * only toasts.
     */
    public static void startInstanceActivity(Context context, String str) {

        ArrayList<String> strings = new ArrayList<>();

        if (TextUtils.isEmpty(str)) {
            MyApplication.getMyApplication().toast("找不到图片，请重试",Toast.LENGTH_SHORT);
            return;
        }

        strings.add(str);

        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putStringArrayListExtra("imgList",strings);
        intent.putExtra("currentPosition",0);
        context.startActivity(intent);
    }

    /**
     * Single-image launcher that also passes a title and back icon; a positive backIc makes
     * onCreate show the title bar on a white background.
     */
    public static void startInstanceActivity(Context context, String str, String title, @DrawableRes int backIc) {

        ArrayList<String> strings = new ArrayList<>();

        if (TextUtils.isEmpty(str)) {
            MyApplication.getMyApplication().toast("找不到图片，请重试",Toast.LENGTH_SHORT);
            return;
        }

        strings.add(str);

        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putStringArrayListExtra("imgList",strings);
        intent.putExtra("currentPosition",0);
        intent.putExtra("title",title);
        intent.putExtra("backIc",backIc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photos);

        currentPosition = getIntent().getIntExtra("currentPosition",0);
        imgList = getIntent().getStringArrayListExtra("imgList");
        noScroll = getIntent().getBooleanExtra("noScroll",false);
        String title = getIntent().getStringExtra("title");
        backIc = getIntent().getIntExtra("backIc", 0);
        // Extras that no launcher here sets fall back to their defaults: noScroll false and type
        // 0.
        type = getIntent().getIntExtra("type", 0);
        pager = findViewById(R.id.pager);
        pager.setNoScroll(noScroll);

        titleView = findViewById(R.id.title_view);

        save = findViewById(R.id.save);
        count = findViewById(R.id.count);

        root = findViewById(R.id.root);
        if (title != null) {
            titleView.setTitle(title);
        } else {
            titleView.setTitle("图片");
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With a back icon the title bar is shown over a white root; without one the bar is hidden
        // and the status bar turns black for the dark viewer.
        if (backIc > 0) {
            titleView.back.setImageResource(backIc);
            titleView.setVisibility(View.VISIBLE);
            root.setBackgroundColor(Color.WHITE);
        } else {
            titleView.setVisibility(View.GONE);
            setStatusBar(Color.BLACK);
        }

        // Every fragment is built up front and gets only its index, so the list order must match
        // imgList.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            fragmentList.add(PhotoFragment.getFragment(i));
        }

        adapter = new StateViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs for each newly selected page; for example position 2 of 5 images shows "3/5".
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                if (type == 0) {
                    count.setText(String.format("%s/%s", position +1,imgList.size()));
                }

                // The save button appears only in type 0 and only for non-empty strings starting
                // with "http"; other entries hide it.
                if (type == 0 && !TextUtils.isEmpty(imgList.get(position)) && imgList.get(position).startsWith("http")) {
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setVisibility(View.GONE);
                }


                // In type 1 the new position is broadcast with ACTION_RECITE_PAGER_CHANGE unless
                // swiping is disabled.
                if (type == 1) {
                    if (!noScroll) {
                        Intent intent0 = new Intent(Constant.ACTION_RECITE_PAGER_CHANGE);
                        intent0.putExtra("position", position);
                        sendBroadcast(intent0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the save button for the starting page directly, because a page-change callback is
        // not guaranteed for the initial item; an out-of-range currentPosition would throw here.
        if (!TextUtils.isEmpty(imgList.get(currentPosition)) && imgList.get(currentPosition).startsWith("http")) {
            if (type == 1) {
                save.setVisibility(View.GONE);
            } else {
                save.setVisibility(View.VISIBLE);
            }
        } else {
            save.setVisibility(View.GONE);
        }

        // The URL is taken from the pager's current item at click time, and remindDialog stays up
        // until Glide reports success or failure.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remindDialog.show();

                String url = imgList.get(pager.getCurrentItem());

                Glide.with(PhotosActivity.this)
                        .asFile()
                        .load(url)
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                remindDialog.dismiss();

                                // Target folder "sellatia" under the public DCIM directory,
                                // created when missing; the mkdirs result is not checked, so a
                                // failed create shows up only as a failed copy.
                                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "sellatia");
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                File f;
                                // Only URLs ending in ".gif" or ".GIF" keep a gif extension and
                                // every other URL is saved as ".jpg"; the name is the current time
                                // in milliseconds, such as "<millis>.jpg".
                                if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                                    f = new File(dir, System.currentTimeMillis() + ".gif");
                                } else {
                                    f = new File(dir, System.currentTimeMillis() + ".jpg");
                                }

                                // After a successful copy a media-scanner broadcast lets the
                                // gallery pick up the new file, and the full path is toasted; a
                                // failed copy toasts "保存失败".
                                if (FileUtil.copyFile(resource,f)) {

                                    //发送广播，通知图库更新
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));

                                    MyApplication.getMyApplication().toast("图片已保存至" + f.getAbsolutePath(),Toast.LENGTH_SHORT);

                                } else {
                                    MyApplication.getMyApplication().toast("保存失败",Toast.LENGTH_SHORT);
                                }
                            }

                            // On a load failure the dialog is dismissed and the same failure toast
                            // is shown as for a failed copy.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                remindDialog.dismiss();
                                super.onLoadFailed(errorDrawable);

                                MyApplication.getMyApplication().toast("保存失败",Toast.LENGTH_SHORT);
                            }
                        });

            }
        });
        // Called after the adapter and the listener are attached, so a non-zero start index can
        // reach onPageSelected.
        pager.setCurrentItem(currentPosition);

        // The counter is visible only in type 0 with more than one image; for a single image it
        // stays hidden although onPageSelected may still set its text.
        if (imgList != null && imgList.size() > 1 && type == 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(String.format("%s/%s", currentPosition +1,imgList.size()));
        } else {
            count.setVisibility(View.GONE);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public void onBackPressed() {
        // With a back icon, back just finishes; otherwise the current index goes back as
        // "curPosition" with RESULT_OK, and the activity finishes through the transition path.
        if (backIc > 0) {
            finish();

        } else {
            Intent intent = new Intent();
            intent.putExtra("curPosition", currentPosition);
            setResult(BaseActivity.RESULT_OK, intent);

            supportFinishAfterTransition();
        }
    }

    /**
     * Returns the same list instance read from the Intent, not a copy.
     */
    public List<String> getImgList() {
        return imgList;
    }
}
