/*
 * Renders a class promotion card from either a home class entry or an advert summary, styled by
 * its mock type, with a rolling list of name-and-avatar rows. setData fills the header and
 * rebuilds two QueueView pages of two rows each inside the frame container, parking the second
 * page 84dp below the first. Each change call loads the next names into the hidden page and slides
 * it up while the visible page slides out. A page's tag is its name index, and the higher tag
 * marks the visible page.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AdvertBean;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.image.GlideOption;

public class SellatiaClassView extends LinearLayout {
    FrameLayout container;
    /**
     * Normally only one of these two beans is set; classBean is checked first both when opening
     * the class screen and when choosing names.
     */
    HomeData.ClassBean classBean;
    AdvertBean.SummaryBean summaryBean;
    View content;
    TextView title;
    TextView max;
    TextView subTitle;
    TextView check;

    /**
     * The two pages swap roles on every change; the page with the lower tag is the hidden one that
     * gets refilled next.
     */
    QueueView queueView1;
    QueueView queueView2;

    String baseImgUrl = "https://img.classapp.example/app/classavatar/";
    String[] names;

    public SellatiaClassView(Context context) {
        super(context);
        init();
    }

    public SellatiaClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellatiaClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.item_sellatia_class, this);
        // Width is the screen width minus 50dp, and height wraps the inflated card.
        setLayoutParams(new ViewGroup.LayoutParams(
                DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 50), ViewGroup.LayoutParams.WRAP_CONTENT));
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        check = findViewById(R.id.check);
        max = findViewById(R.id.max);
        container = findViewById(R.id.container);
        subTitle = findViewById(R.id.sub_title);

        names = getResources().getStringArray(R.array.fakeString);

        check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If both beans are set, classBean wins; if neither is set, the tap does nothing.
                // The bean travels to the route as a JSON string.
                if (classBean != null){
                    ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                            .withString("classBean", GsonUtils.toJson(classBean))
                            .navigation();
                }else if (summaryBean != null){
                    ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP")
                            .withString("summaryBean", GsonUtils.toJson(summaryBean))
                            .navigation();
                }
            }
        });
    }

    public void setData(AdvertBean.SummaryBean bean){
        summaryBean = bean;
        // Mock types 1, 2 and 3 each choose a background, check text color, title, top score text
        // and subtitle color; any other value leaves the previous styling in place.
        if (bean.getMockType() == 1) {
            content.setBackgroundResource(R.drawable.class1);
            check.setTextColor(getResources().getColor(R.color.text_blue));
            title.setText("客观题内部班");
            max.setText("最高成绩244分");
            subTitle.setTextColor(Color.parseColor("#E9F2FF"));
        } else if (bean.getMockType() == 2) {
            content.setBackgroundResource(R.drawable.class2);
            check.setTextColor(getResources().getColor(R.color.yellow26));
            title.setText("法硕内部班");
            max.setText("最高成绩381分");
            subTitle.setTextColor(Color.parseColor("#FFFDE9"));
        } else if (bean.getMockType() == 3) {
            content.setBackgroundResource(R.drawable.class3);
            check.setTextColor(getResources().getColor(R.color.red3b));
            title.setText("主观题内部班");
            max.setText("最高成绩135分");
            subTitle.setTextColor(Color.parseColor("#FFE9F0"));
        }

        // This removes pages from an earlier bind so that rebinding does not stack extra views.
        // Both pages are always assigned together, so checking one is enough.
        if (queueView1 != null) {
            container.removeView(queueView1);
            container.removeView(queueView2);
        }
        queueView1 = new QueueView(getContext());
        queueView2 = new QueueView(getContext());
        // Page 1 shows index 0, the first two names of the block. Page 2 gets tag -1 without
        // loading names, so the first change treats it as the hidden page.
        queueView1.initView(0);
        queueView2.setTag(-1);
        container.addView(queueView1);
        container.addView(queueView2);

        int height = DeviceUtil.dp2px(getContext(), 84);
        // This animation starts and ends at 84dp, and fillAfter holds it there, so page 2 stays
        // parked below page 1 until startAnim moves it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, height);
        animation.setDuration(200);
        animation.setFillAfter(true);
        queueView2.setAnimation(animation);
        animation.start();
    }

    /**
     * Does the same as the other overload but records classBean. A summaryBean from an earlier
     * bind is not cleared, so classBean takes priority afterwards.
     */
    public void setData(HomeData.ClassBean bean){
        classBean = bean;
        if (bean.getMockType() == 1) {
            content.setBackgroundResource(R.drawable.class1);
            check.setTextColor(getResources().getColor(R.color.text_blue));
            title.setText("客观题内部班");
            max.setText("最高成绩244分");
            subTitle.setTextColor(Color.parseColor("#E9F2FF"));
        } else if (bean.getMockType() == 2) {
            content.setBackgroundResource(R.drawable.class2);
            check.setTextColor(getResources().getColor(R.color.yellow26));
            title.setText("法硕内部班");
            max.setText("最高成绩381分");
            subTitle.setTextColor(Color.parseColor("#FFFDE9"));
        } else if (bean.getMockType() == 3) {
            content.setBackgroundResource(R.drawable.class3);
            check.setTextColor(getResources().getColor(R.color.red3b));
            title.setText("主观题内部班");
            max.setText("最高成绩135分");
            subTitle.setTextColor(Color.parseColor("#FFE9F0"));
        }

        if (queueView1 != null) {
            container.removeView(queueView1);
            container.removeView(queueView2);
        }
        queueView1 = new QueueView(getContext());
        queueView2 = new QueueView(getContext());
        queueView1.initView(0);
        queueView2.setTag(-1);
        container.addView(queueView1);
        container.addView(queueView2);

        int height = DeviceUtil.dp2px(getContext(), 84);
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, height);
        animation.setDuration(200);
        animation.setFillAfter(true);
        queueView2.setAnimation(animation);
        animation.start();
    }

    public void change(){
        // Does nothing while detached or before any setData has created the pages.
        if (isAttachedToWindow() && queueView1 != null && queueView2 != null){
            int tag1 = (int) queueView1.getTag();
            int tag2 = (int) queueView2.getTag();
            // restart the sequence before the index counter can overflow
            if (tag1 >= Integer.MAX_VALUE - 5 || tag2 >= Integer.MAX_VALUE - 5) {
                queueView1.initView(0);
                queueView1.initView(2);
            } else if (tag1 < tag2){
                queueView1.initView(tag2 + 2);
            } else {
                queueView2.initView(tag1 + 2);
            }

            startAnim();
        }
    }

    private void startAnim(){
        // Running slides are cancelled first so that an earlier slide cannot keep moving a page
        // while the new pair of animations starts.
        Animation anim1 = queueView1.getAnimation();
        Animation anim2 = queueView2.getAnimation();
        if (anim1 != null){
            anim1.cancel();
        }
        if (anim2 != null){
            anim2.cancel();
        }
        int height = DeviceUtil.dp2px(getContext(), 84);
        // Animation 1 moves a page from its slot up by 84dp and animation 2 brings a page up from
        // 84dp below. Both run for 800ms, and fillAfter keeps their end positions.
        TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, -height);
        animation1.setDuration(800);
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, height, 0);
        animation2.setDuration(800);
        animation1.setFillAfter(true);
        animation2.setFillAfter(true);
        // The page with the higher tag was just loaded in change, so it gets the slide-in and the
        // other page slides out.
        if ((int) queueView1.getTag() < (int) queueView2.getTag()){
            queueView1.setAnimation(animation1);
            queueView2.setAnimation(animation2);
        }else {
            queueView1.setAnimation(animation2);
            queueView2.setAnimation(animation1);
        }
        animation1.start();
        animation2.start();
    }

    /**
     * One rolling page holding two stacked rows. Its tag stores the index passed to initView,
     * which change and startAnim read back as an int.
     */
    class QueueView extends LinearLayout{
        public QueueView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            // Rows are inflated without attaching and then added explicitly, so each row becomes a
            // direct child in vertical order.
            holder = new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_class_roll_item, this, false));
            holder2 = new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_class_roll_item, this, false));
            addView(holder.root);
            addView(holder2.root);
        }

        Holder holder;
        Holder holder2;

        private void initView(int index){
            setTag(index);
            // each mock type uses its own block of 20 names
            int a = 0;
            // The mock type picks the offset: type 1 reads names 0–19, type 3 reads 20–39 and type
            // 2 reads 40–59. If the type is unrecognised, or both beans are null, a stays 0 and
            // the first block is used.
            if (classBean != null){
                if (classBean.getMockType() == 1) {
                    a = index % 20;
                } else if (classBean.getMockType() == 3) {
                    a = index % 20 + 20;
                } else if (classBean.getMockType() == 2) {
                    a = index % 20 + 40;
                }
            }else if (summaryBean != null) {
                if (summaryBean.getMockType() == 1) {
                    a = index % 20;
                } else if (summaryBean.getMockType() == 3) {
                    a = index % 20 + 20;
                } else if (summaryBean.getMockType() == 2) {
                    a = index % 20 + 40;
                }
            }

            // Row one shows names[a] and row two shows names[a+1], and avatar files are numbered
            // from one. Example: type 3 with index 4 gives a = 24, so the rows show names 24 and
            // 25 with avatars 25.png and 26.png.
            holder.name.setText(names[a]);
            Glide.with(getContext()).load(baseImgUrl + (a + 1) + ".png").apply(GlideOption.getAvatarOpt()).into(holder.img);
            holder2.name.setText(names[a + 1]);
            Glide.with(getContext()).load(baseImgUrl + (a + 2) + ".png").apply(GlideOption.getAvatarOpt()).into(holder2.img);
        }
    }

    /**
     * Caches the name text and avatar image of one inflated row so initView can fill it without
     * repeated lookups.
     */
    class Holder {
        View root;
        TextView name;
        ImageView img;
        Holder(View root) {
            this.root = root;
            this.name = root.findViewById(R.id.name);
            this.img = root.findViewById(R.id.img);
        }
    }
}
