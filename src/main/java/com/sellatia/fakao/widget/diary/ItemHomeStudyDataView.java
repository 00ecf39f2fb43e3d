/*
 * Shows a day's study targets (time, topic count and score rate) as round progress rings, counters
 * and icons that fill with colour from the bottom in proportion to progress. initView inflates the
 * layout and caches its child views once. setData then fills the small rings and icons and, while
 * the static HomeFragment.showAnim flag is true, first plays a large animated panel that switches
 * to the compact view after six seconds. That delayed switch clears the static flag, so later
 * setData calls on any instance go straight to the compact view.
 */
package com.sellatia.fakao.widget.diary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.fragment.study.HomeFragment;
import com.sellatia.fakao.widget.RoundProgressBar;

public class ItemHomeStudyDataView extends FrameLayout {
    /**
     * Views named "small" belong to the compact summary row; the others belong to the large
     * animated panel shown by setData.
     */
    ImageView smallTimeImg;
    ImageView smallNumImg;
    ImageView smallPercentImg;
    ImageView timeImg;
    ImageView numImg;
    ImageView percentImg;
    ImageView targetArrow;
    TextView targetTittle;
    View smallTimeLayout;
    View smallNumLayout;
    View smallPercentLayout;
    RoundProgressBar smallTimeProgress;
    RoundProgressBar smallNumProgress;
    RoundProgressBar smallPercentProgress;
    RoundProgressBar timeProgress;
    RoundProgressBar numProgress;
    RoundProgressBar percentProgress;
    TextView time;
    TextView num;
    TextView percent;
    HomeData.DayTarget dayTarget;
    View smallLayout;
    View line;
    View progressLayout;

    /**
     * Every constructor ends in initView, so the cached child views are set whichever way the view
     * is created.
     */
    public ItemHomeStudyDataView(Context context) {
        super(context);
        initView();
    }

    public ItemHomeStudyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemHomeStudyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListener(OnClickListener listener){
        setOnClickListener(listener);
    }

    private void initView() {
        // The layout is attached to this view first, because every findViewById below searches the
        // inflated children.
        inflate(getContext(), R.layout.item_home_study_data, this);
        smallTimeImg = findViewById(R.id.small_time_img);
        smallNumImg = findViewById(R.id.small_num_img);
        smallPercentImg = findViewById(R.id.small_percent_img);
        timeImg = findViewById(R.id.big_time_img);
        numImg = findViewById(R.id.big_num_img);
        percentImg = findViewById(R.id.big_percent_img);
        targetArrow = findViewById(R.id.target_arrow);
        targetTittle = findViewById(R.id.target_title);
        smallTimeLayout = findViewById(R.id.small_time);
        smallNumLayout = findViewById(R.id.small_num);
        smallPercentLayout = findViewById(R.id.small_percent);
        smallTimeProgress = findViewById(R.id.small_time_progress);
        smallNumProgress = findViewById(R.id.small_num_progress);
        smallPercentProgress = findViewById(R.id.small_percent_progress);
        timeProgress = findViewById(R.id.time_progress);
        numProgress = findViewById(R.id.num_progress);
        percentProgress = findViewById(R.id.percent_progress);
        time = findViewById(R.id.my_time);
        num = findViewById(R.id.my_num);
        percent = findViewById(R.id.my_percent);
        smallLayout = findViewById(R.id.small_layout);
        line = findViewById(R.id.line);
        progressLayout = findViewById(R.id.big_progress_layout);
    }

    public void setData(HomeData.DayTarget target) {
        // A null target returns at once and leaves whatever was displayed before.
        if (target == null) {
            return;
        }
        this.dayTarget = target;
        smallTimeProgress.setMax(target.getTargetUseTime());
        smallTimeProgress.setProgress(target.getUseTime());
        smallNumProgress.setMax(target.getTargetTopicNum());
        smallNumProgress.setProgress(target.getTopicNum());
        // The score rate is multiplied by 100 so integer ring values can hold it; for example, a
        // target rate of 0.85 becomes a max of 85.
        smallPercentProgress.setMax((int) (target.getTargetScoreRate() * 100));
        smallPercentProgress.setProgress(target.getScoreRate() * 100);
        // Each ratio of actual to target becomes the fill fraction for getImg; for example, 30
        // used of a target of 60 gives 0.5, a half-coloured icon.
        smallTimeImg.setImageBitmap(getImg(1, (float) target.getUseTime() / target.getTargetUseTime()));
        smallNumImg.setImageBitmap(getImg(2, (float) target.getTopicNum() / target.getTargetTopicNum()));
        smallPercentImg.setImageBitmap(getImg(3, target.getScoreRate() / target.getTargetScoreRate()));
        if (HomeFragment.showAnim) {
            startProgressBarAnim(timeProgress, target.getTargetUseTime(), target.getUseTime());
            startProgressBarAnim(numProgress, target.getTargetTopicNum(), target.getTopicNum());
            startProgressBarAnim(percentProgress, (int) (target.getTargetScoreRate() * 100), target.getScoreRate() * 100);
            startNumAnim(time, target.getUseTime());
            startNumAnim(num, target.getTopicNum());
            startNumAnim(percent, target.getScoreRate() * 100);
            // Each large icon is shown only when its actual value meets or exceeds its target.
            timeImg.setVisibility(target.getUseTime() >= target.getTargetUseTime() ? VISIBLE : GONE);
            numImg.setVisibility(target.getTopicNum() >= target.getTargetTopicNum() ? VISIBLE : GONE);
            percentImg.setVisibility(target.getScoreRate() >= target.getTargetScoreRate() ? VISIBLE : GONE);
            // The 6000 ms wait is longer than the 1500 ms start delay plus the 1200 ms run of the
            // animations, so rings and counters finish before the layout switches.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the static flag here affects every later setData call, not just
                    // this view.
                    HomeFragment.showAnim = false;
                    initNormalView(true);
                }
            }, 6000);
        } else {
            initNormalView(false);
        }
    }

    /**
     * needAnim is true only when called from the delayed switch after the large animation, and
     * false when setData skips the animation.
     */
    private void initNormalView(boolean needAnim) {
        line.setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) targetTittle.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        targetTittle.setLayoutParams(params);
        params = (LayoutParams) targetArrow.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        targetArrow.setLayoutParams(params);
        smallLayout.setVisibility(VISIBLE);
        if (needAnim) {
            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
            // A height of zero keeps the large panel in the layout but takes no space; the other
            // branch removes it with GONE instead.
            linearParam.height = 0;
            progressLayout.setLayoutParams(linearParam);
        } else {
            progressLayout.setVisibility(GONE);
        }
    }

    private void startProgressBarAnim(RoundProgressBar roundProgressBar, int max, int target) {
        // With a single value the animator runs from 0 up to target, so the ring fills from empty.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(target);
        valueAnimator.setDuration(1200);
        // The max is set at once, while progress only starts changing when the animator runs after
        // its delay.
        roundProgressBar.setMax(max);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                roundProgressBar.setProgress(value);
            }
        });
        valueAnimator.setStartDelay(1500);
        valueAnimator.start();
    }

    private void startNumAnim(TextView textView, int target) {
        // Like the ring animation, the counter counts up from 0 to target and shows each
        // whole-number step as text.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(target);
        valueAnimator.setDuration(1200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                textView.setText(String.valueOf(value));
            }
        });
        valueAnimator.setStartDelay(1500);
        valueAnimator.start();
    }


    /**
     * 1 时长 2 数量 3 准确率
     */
    private Bitmap getImg(int type, float scale) {
        // The fraction is capped at 1, so going over the target fills the icon fully instead of
        // pushing the top edge above the image.
        scale = Math.min(1, scale);
        Bitmap bitmap;
        if (type == 1) {
            // The grey base icon is copied into a mutable ARGB_8888 bitmap because a Canvas can
            // only draw onto a mutable bitmap.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_ic_time_n).copy(Bitmap.Config.ARGB_8888, true);
        } else if (type == 2) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_ic_num_n).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_ic_percent_n).copy(Bitmap.Config.ARGB_8888, true);
        }
        int imgWidth = bitmap.getWidth();
        Canvas canvas = new Canvas(bitmap);
        Bitmap temp;
        if (type == 1) {
            temp = BitmapFactory.decodeResource(getResources(), R.drawable.diary_ic_time);
        } else if (type == 2) {
            temp = BitmapFactory.decodeResource(getResources(), R.drawable.diary_ic_num);
        } else {
            temp = BitmapFactory.decodeResource(getResources(), R.drawable.diary_ic_percent);
        }
        // The coloured band starts this far from the top; for example, a 60 px icon at scale 0.25
        // gives top 45, so the bottom 15 px are coloured.
        int top = (int) (imgWidth * (1 - scale));
        // Source and destination rects are the same, so the coloured pixels are copied in place
        // over the grey ones; the width is also used as the height, which treats the icon as
        // square.
        canvas.drawBitmap(temp, new Rect(0, top, imgWidth, imgWidth), new Rect(0, top, imgWidth, imgWidth), null);
        return bitmap;
    }
}
