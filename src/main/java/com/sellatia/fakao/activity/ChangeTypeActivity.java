/*
 * Lets the user pick or switch between two exam types, stores the choice in shared preferences and
 * then returns to the main screen. The intent's type sets the mode: typeFirst shows both animated
 * images with a label, while typeSetting hides fakao and shows a submit button that toggles the
 * stored app type. Picking an image plays its GIF once, waits for the total of its frame delays,
 * then opens the main activity. Five quick taps on the title open an environment chooser that
 * stores a URL type, clears the session and ends the process.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Deprecated
public class ChangeTypeActivity extends BaseActivity {
    /**
     * Mode values for the type extra; typeFirst is also the default when the extra is absent.
     */
    public static int typeFirst = 1, typeSetting = 2;
    /**
     * type is the screen mode from the intent; appType is the stored exam type, read only in
     * typeSetting mode.
     */
    int type, appType;
    ImageView fakao;
    ImageView fashuo;
    TextView label;
    TextView submit;
    /**
     * Counts title taps; runnable resets it to 0 once 1500 ms pass with no tap.
     */
    int clickTimes = 0;
    Handler handler;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            clickTimes = 0;
        }
    };

    public static void startInstanceActivity(Context packageContext, int type) {
        Intent intent = new Intent();
        intent.setClass(packageContext, ChangeTypeActivity.class);
        intent.putExtra("type", type);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_type);
        type = getIntent().getIntExtra("type", ChangeTypeActivity.typeFirst);
        titleView = findViewById(R.id.title_view);
        fashuo = findViewById(R.id.fashuo_anim);
        fakao = findViewById(R.id.fakao_anim);
        label = findViewById(R.id.label);
        submit = findViewById(R.id.submit);
        fashuo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fakao.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (type == typeFirst) {
            titleView.setTitle("请选择要参加的考试类型");
            label.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        } else {
            titleView.setTitle("考试类型切换");
            label.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            fakao.setVisibility(View.GONE);
            // In settings mode the fashuo view acts as a background showing the current type: with
            // fakao stored, the button offers a switch to fashuo over the fakao image, and the
            // reverse otherwise.
            fashuo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            appType = SharedPreferencesUtil.getAppType(this);
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            if (appType == Config.typeFakao) {
                submit.setText("切换为法硕");
                fashuo.setImageResource(R.drawable.fakao_bg);
            } else {
                submit.setText("切换为法考");
                fashuo.setImageResource(R.drawable.fashuo_bg);
            }
        }
        handler = new Handler();
        titleView.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap cancels the pending reset and posts it again, so the count only grows
                // while taps come less than 1.5 s apart. The chooser opens on exactly the fifth
                // tap, and later taps do not reopen it until the count resets.
                handler.removeCallbacks(runnable);
                clickTimes++;
                if (clickTimes == 5) {
                    showChoose();
                }
                handler.postDelayed(runnable, 1500);
            }
        });
    }

    private void showChoose() {
        // The chosen index 0, 1 or 2 is what setUrlType stores.
        String[] items = new String[]{"test", "release", "正式"};
        SingleChooseDialog view = new SingleChooseDialog(this, items, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int position) {
                MyLog.d("envSwitch", "切环境" + position);
                // After storing the new URL type, the user token, local draw topics and the IM
                // login are cleared; then all activities are finished and the process ends one
                // second later.
                SharedPreferencesUtil.setUrlType(ChangeTypeActivity.this, position);
                UserRouterService.updateUserToken(null);
                DBManager.getInstance().deleteLocalDrawTopic(ChangeTypeActivity.this);
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityCollector.finishAct();
                        System.exit(0);
                    }
                }, 1000);
                return true;
            }
        });
        // -1 means no URL type is stored; otherwise the stored choice is preselected.
        if (SharedPreferencesUtil.getUrlType(this) != -1) {
            view.setChoosePosition(SharedPreferencesUtil.getUrlType(this));
        }
        view.show();
    }

    TitleView titleView;

    @Override
    public void onBackPressed() {
        // In first-choice mode back does nothing, so a type has to be picked; in settings mode
        // back works normally.
        if (type == typeSetting)
            super.onBackPressed();
    }

    /**
     * Both images end up unclickable after a handled click, so a second choice cannot start
     * another animation; a fashuo tap in settings mode returns before that and leaves them
     * clickable.
     */
    public void onChangeTypeClick(View v) {
        switch (v.getId()) {
            case R.id.fakao_anim:
                SharedPreferencesUtil.setAppType(this, Config.typeFakao);
                startAnim(Config.typeFakao);
                break;
            case R.id.fashuo_anim:
                if (type == typeSetting) return;
                SharedPreferencesUtil.setAppType(this, Config.typeFashuo);
                startAnim(Config.typeFashuo);
                break;
            case R.id.submit:
                // Toggles relative to the appType read in onCreate, logs out of IM and opens the
                // main activity at once, without an animation.
                if (appType == Config.typeFakao) SharedPreferencesUtil.setAppType(this, Config.typeFashuo);
                else SharedPreferencesUtil.setAppType(this, Config.typeFakao);
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                ActivityCollector.toMainActivity(this);
                finish();
                break;
        }
        fashuo.setClickable(false);
        fakao.setClickable(false);
    }

    /**
     * This type parameter hides the field and holds a Config app type, not the screen mode.
     */
    private void startAnim(int type) {
        Glide.with(this)
                .asGif()
                .load(type == Config.typeFashuo ? R.drawable.fashuo_anim : R.drawable.fakao_anim)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Reflection walks GifDrawable.state, GifState.frameLoader and
                            // GifFrameLoader.gifDecoder to reach the GifDecoder, whose getDelay
                            // gives each frame's duration.
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Class<?> gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field frameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                                    .getDeclaredField("gifDecoder");
                            gifFrameLoaderField.setAccessible(true);
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifFrameLoaderField.get(frameLoaderField.get(stateField.get(resource)));
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);

                            // Playing once makes the animation stop on its last frame when the
                            // computed delay runs out.
                            resource.setLoopCount(1);
                            //获得总帧数
                            int count = resource.getFrameCount();
                            int delay = 0;
                            // Sums the per-frame delays in milliseconds, e.g. 20 frames of 50 ms
                            // give a 1000 ms wait before navigating.
                            for (int i = 0; i < count; i++) {
                                //计算每一帧所需要的时间进行累加
                                delay += (int) getDelayMethod.invoke(gifDecoder, i);
                            }

                            if (resource.isRunning()) {
                                resource.stop();
                            }
                            // Restarting from frame 0 lines playback up with the delay posted
                            // below.
                            resource.startFromFirstFrame();
                            titleView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityCollector.toMainActivity(ChangeTypeActivity.this);
                                    finish();
                                }
                            }, delay);
                        } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            // If any reflective step throws, only the trace is printed and no
                            // navigation is posted.
                            e.printStackTrace();
                        }
                        // Returning false lets Glide put the drawable into the target view itself.
                        return false;
                    }
                })
                .into(type == Config.typeFashuo ? fashuo : fakao);
    }
}
