/*
 * Shows the user's standing in a camp, all read from the MyInfoInCamp passed in: avatar, name,
 * camp name, join date, rank percentage, completed missions, score rate and score. The back key
 * and outside taps do not close it. close and all_rank both just dismiss. share opens
 * ShareImgActivity with the info serialized to JSON and then dismisses. When finishCamp is true,
 * the all_rank button is hidden.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.image.GlideOption;
import com.sellatia.utils.DateUtil;

public class MyInfoInCampDialog extends Dialog implements View.OnClickListener {
    Context context;
    Camp camp;

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background leaves only the layout's own drawn background visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    MyInfoInCamp myInfoInCamp;
    boolean finishCamp;
    public MyInfoInCampDialog(Context context, MyInfoInCamp myInfoInCamp, Camp camp, boolean finishCamp) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.myInfoInCamp = myInfoInCamp;
        this.camp = camp;
        this.finishCamp = finishCamp;
    }
    private ImageView close;
    private ImageView avatar;
    private TextView name;
    private TextView campName;
    private TextView share;
    private TextView date;
    private TextView rank;
    private TextView allRank;
    private TextView guanqia;
    private TextView rate;
    private TextView score;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_info_in_camp);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer math gives 85% of the width: a 1080 px screen yields 1080 * 17 / 20 = 918 px.
        params.width = DeviceUtil.getScreenWidth(getContext()) * 17 / 20;
        getWindow().setAttributes(params);
        close = findViewById(R.id.close);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        campName = findViewById(R.id.camp_name);
        share = findViewById(R.id.share);
        date = findViewById(R.id.date);
        rank = findViewById(R.id.rank);
        allRank = findViewById(R.id.all_rank);
        guanqia = findViewById(R.id.guanqia);
        rate = findViewById(R.id.rate);
        score = findViewById(R.id.score);

        close.setOnClickListener(this);
        // Back and outside taps are ignored, so the close, all_rank and share buttons are the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The avatar is loaded asynchronously with GlideOption's avatar options.
        Glide.with(context).load(myInfoInCamp.getAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        name.setText(myInfoInCamp.getUsername());
        campName.setText(myInfoInCamp.getSpecialName());

        date.setText(DateUtil.getDateString(myInfoInCamp.getPayCreateTime(), "入营时间：yyyy.M.d"));
        // The rank line is built in three steps: the label with a newline, then the coloured
        // percentage, then the trailing words. Only the percentage ends up coloured.
        rank.setText("排名\n超过");
        SpannableString spannableString = new SpannableString(myInfoInCamp.getRankPercentString());
        // The span covers the whole percentage string. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended afterwards from taking on the colour.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0 ,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rank.append(spannableString);
        rank.append("的学员");

        // The mission count is an int, so it is turned into text first. Passing the int straight
        // to setText would be read as a string resource id.
        guanqia.setText(String.valueOf(myInfoInCamp.getCompleteMission()));
        rate.setText(myInfoInCamp.getScoreRateString());
        score.setText(myInfoInCamp.getScoreString());

        allRank.setOnClickListener(this);
        share.setOnClickListener(this);
        if (finishCamp) {
            allRank.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.close:
            case R.id.all_rank:
                dismiss();
                break;
            case R.id.share:
                // The constant 2 goes to ShareImgActivity unchanged, together with the JSON.
                ShareImgActivity.startInstanceActivity(context,2, GsonUtils.toJson(myInfoInCamp));
                dismiss();
                break;
            default:
                break;
        }
    }
}
