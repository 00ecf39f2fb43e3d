/*
 * Shows a share card for one badge passed in the launching intent, next to the current user's
 * avatar, ring image and display name. createContentView inflates the layout; initView reads the
 * badge from the extras and fills the user and badge sections in that order. If no badge is
 * passed, only the user section is filled.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

public class ShareRingActivity extends BaseShareActivity {
    TextView nick;
    private ImageView ring;
    private ImageView avatar;
    ImageView badge;
    ImageView ivRing;
    TextView name;
    TextView hint;
    TextView date;
    DiaryData.BadgeInfoBean badgeInfoBean;
    @Override
    protected View createContentView() {
        View view = View.inflate(this,R.layout.view_share_ring_layout,null);
        initView(view);
        return view;
    }
    /**
     * Opens with startActivityForResult, so the caller gets a result under request code 1043. The
     * badge travels as a Serializable extra under the key "data".
     */
    public static void startInstanceActivity(Activity context, DiaryData.BadgeInfoBean badgeInfoBean){
        Intent intent = new Intent(context,ShareRingActivity.class);
        intent.putExtra("data",badgeInfoBean);
        context.startActivityForResult(intent,1043);
    }

    private void initView(View view){
        nick = view.findViewById(R.id.nick);
        ring = view.findViewById(R.id.ring);
        avatar = view.findViewById(R.id.avatar);
        badge = view.findViewById(R.id.badge_img);
        ivRing = view.findViewById(R.id.iv_ring);
        name = view.findViewById(R.id.name);
        hint = view.findViewById(R.id.hint);
        date = view.findViewById(R.id.date);
        // Cast back from the same "data" extra written by startInstanceActivity; it is null when
        // the activity is opened without that extra.
        badgeInfoBean = (DiaryData.BadgeInfoBean) getIntent().getSerializableExtra("data");
        initUser();
        initBadge();

    }

    private void initBadge(){
        if(badgeInfoBean==null){
            return;
        }
        name.setText(badgeInfoBean.getName());
        // Type 1 is described as reaching a study time in minutes; any other type is described as
        // a number of questions answered, both using num.
        if(badgeInfoBean.getType()==1){
            hint.setText(String.format("—  学习时间达到%s分钟  —",badgeInfoBean.getNum()));
        }else{
            hint.setText(String.format("—  做题量达到%s道  —",badgeInfoBean.getNum()));
        }
        date.setText(DateUtil.getDateString(badgeInfoBean.getCreateTime(),"点亮于yyyy.M.d"));
        Glide.with(this).load(badgeInfoBean.getImg()).into(badge);
        Glide.with(this).load(badgeInfoBean.getAvatar()).into(ivRing);
        // INVISIBLE, not GONE, so the date keeps its space in the layout when the badge has not
        // been earned.
        date.setVisibility(badgeInfoBean.getIsGet()==1?View.VISIBLE:View.INVISIBLE);
    }
    private void initUser(){
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);

        nick.setText(UserRouterService.getUserShowName());

    }

}
