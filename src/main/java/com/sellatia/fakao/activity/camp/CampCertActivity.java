/*
 * Shows a camp completion certificate and lets an eligible user submit an Alipay account for a
 * cash payout. onCreate reads the CampResult and Goods extras passed by startInstanceActivity,
 * binds the views, and renders the score, avatar and camp name. It then calls refreshUI, which
 * sets form visibility and hint text from the result's apply status. The submit button validates
 * both fields before setAccount posts them; on a success code the status is set locally to 2 and
 * refreshUI runs again, which hides the form. fanxianCall is kept so onDestroy can cancel a
 * pending request.
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampCertActivity extends BaseActivity {
    TitleView titleView;

    TextView score;
    TextView scoreString;
    TextView campName;
    TextView hint;
    TextView submit;
    TextView review;

    EditText account;
    EditText name;
    View accountLayout;
    View nameLayout;

    ImageView avatar;
    View payBackLayout;

    /**
     * campResult and camp are set only from intent extras, and every later method dereferences
     * them, so this screen needs both extras present.
     */
    CampResult campResult;
    Goods camp;

    /**
     * Both objects travel as Serializable extras under the keys "campResult" and "camp", which
     * onCreate reads back with the same keys.
     */
    public static void startInstanceActivity(Context context, CampResult campResult, Goods camp) {
        Intent intent = new Intent(context, CampCertActivity.class);
        intent.putExtra("campResult", campResult);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campResult = (CampResult)getIntent().getSerializableExtra("campResult");
        camp = (Goods)getIntent().getSerializableExtra("camp");
        setContentView(R.layout.activity_camp_cert);
        titleView = findViewById(R.id.title_view);
        score = findViewById(R.id.score);
        scoreString = findViewById(R.id.final_score);
        campName = findViewById(R.id.camp_name);
        hint = findViewById(R.id.hint);
        submit = findViewById(R.id.submit);
        review = findViewById(R.id.review);
        account = findViewById(R.id.account);
        name = findViewById(R.id.name);
        accountLayout = findViewById(R.id.account_layout);
        nameLayout = findViewById(R.id.name_layout);
        avatar = findViewById(R.id.avatar);
        payBackLayout = findViewById(R.id.pay_back_layout);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title action opens ShareImgActivity with type 3 and the whole result
        // serialized to JSON by Gson.
        titleView.rightText1.setText("炫耀一下");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImgActivity.startInstanceActivity(CampCertActivity.this, 3, GsonUtils.toJson(campResult));
            }
        });

        titleView.leftText.setText(camp.getName());
        titleView.leftText.setTextSize(16);
        titleView.leftText.setVisibility(View.VISIBLE);
        titleView.leftText.setPadding(0,0,0,0);



        // The font loaded from assets is applied only to the large score view, not to the sentence
        // below it.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/GeorgiaBoldSimple.ttf");
        score.setTypeface(typeface);
        // The score is formatted to one decimal place and its final character is drawn at 70%
        // size; if the formatted text were "87.5", only "5" shrinks. The span starts at length
        // minus one, so the formatted text must be non-empty.
        SpannableString spannableString = new SpannableString(DeviceUtil.getFloatString(campResult.getLastScore(),1));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        spannableString.setSpan(sizeSpan, spannableString.length()-1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        score.setText(spannableString);

        Glide.with(this).load(campResult.getAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        // Uses the same one-decimal formatting as the large score, so both displays show the same
        // number.
        scoreString.setText(String.format("恭喜你以%s分的成绩结业", DeviceUtil.getFloatString(campResult.getLastScore(),1)));
        campName.setText(camp.getName());

        refreshUI();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = CampCertActivity.this.account.getText().toString().trim();
                String name = CampCertActivity.this.name.getText().toString().trim();
                // Checks run in order: account empty, account emoji, name empty, name emoji. The
                // first failure toasts and returns, so setAccount runs only when both trimmed
                // fields are non-empty and emoji-free.
                if(TextUtils.isEmpty(account)){
                    MyApplication.getMyApplication().toast("请输入支付宝账号", Toast.LENGTH_SHORT);
                    return;
                }

                if (DeviceUtil.containsEmoji(account)) {
                    MyApplication.getMyApplication().toast("支付宝账号不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }

                if(TextUtils.isEmpty(name)){
                    MyApplication.getMyApplication().toast("请输入真实姓名", Toast.LENGTH_SHORT);
                    return;
                }
                if (DeviceUtil.containsEmoji(name)) {
                    MyApplication.getMyApplication().toast("姓名不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }
                // setAccount reads and trims the two EditTexts again itself instead of receiving
                // these local values.
                setAccount();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes onFailure return early, so it neither touches the dialog nor toasts
        // after the screen is gone.
        if(fanxianCall != null){
            fanxianCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate and again after a successful submission; it rebuilds visibility and
     * hint purely from campResult's current fields, so repeated calls with the same fields give
     * the same screen.
     */
    private void refreshUI(){
        // Only statuses 1 and 4 show the name and account inputs and the submit button; 0, 2, 3
        // and any other value hide all three.
        if(campResult.getApplyStatus() == 1 || campResult.getApplyStatus() == 4){
            nameLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
        }else{
            nameLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }
        // The payback section shows only when getCrashParam() is exactly 1.
        if(campResult.getCrashParam() == 1){
            payBackLayout.setVisibility(View.VISIBLE);
        }else{
            payBackLayout.setVisibility(View.GONE);
        }

        // The price is formatted to two decimals and prefixed with "¥", and the whole string is
        // coloured orange08 and sized 17dp. This span is appended into the status 1 hint and the
        // status 4 fallback hint.
        SpannableString spannableString = new SpannableString("¥" + DeviceUtil.getFloatString(campResult.getPrice(),2));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange08));
        spannableString.setSpan(yellowSpan,0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(17, true);//true代表单位为dp
        spannableString.setSpan(absoluteSizeSpan,0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A status outside 0 to 4 matches no case and leaves the hint's previous text unchanged.
        switch (campResult.getApplyStatus()) {
            case 0:
                hint.setText("很抱歉，由于你不满足返现条件，不能享受返现希望你在以后的学习中更加努力");
                break;
            case 1:
                // numToChinese turns the grade into Chinese numerals for the tier slot. The price
                // span and the closing phrase are then appended in that order, so the sentence
                // reads tier, price, destination.
                hint.setText(String.format("恭喜你，符合第%s档返现资格在下方输入你的支 付宝账号,我们会在3个工作日内将",
                        DeviceUtil.numToChinese(campResult.getGrade())));
                hint.append(spannableString);
                hint.append("打入你的支付宝账户。");
                break;
            case 2:
                hint.setText("你的返现申请已经提交，等待后台通过后会打入你的支付宝账户");
                break;
            case 3:
                hint.setText("你的返现已经完成，返现现金已打入你的支付宝账户");
                break;
            case 4:
                // A non-empty failure message replaces the whole hint; otherwise the status 1
                // wording is reused with the tier fixed as the first.
                if(!TextUtils.isEmpty(campResult.getFailedMsg())){
                    hint.setText(campResult.getFailedMsg());
                }else{
                    hint.setText("恭喜你，符合第一档返现资格在下方输入你的支 付宝账号,我们会在3个工作日内将");
                    hint.append(spannableString);
                    hint.append("打入你的支付宝账户。");
                }
                break;

        }
    }

    /**
     * Holds the latest submit request; each setAccount overwrites it, so onDestroy cancels only
     * the most recent one.
     */
    Call<BaseResponse> fanxianCall;
    public void setAccount(){
        // The dialog is shown only if not already visible, so a second submit tap does not show it
        // again.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject args = new JSONObject();
        // The JSON body carries the user id from the router service, the goods id, and the trimmed
        // Alipay account and name.
        args.put("ruserId", UserRouterService.getUserId());
        args.put("goodsId", camp.getId());
        args.put("alipayId", account.getText().toString().trim());
        args.put("alipayName", name.getText().toString().trim());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, args.toJSONString());

        fanxianCall = RestClient.getShopApi().setCampFanxian(body);
        fanxianCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed before the response is inspected, so every onResponse path closes the
                // dialog.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null) {
                        // A non-zero business code is handed to ResponseDeal and leaves the status
                        // untouched. Only code 0 moves the local status to 2 (submitted), which
                        // refreshUI turns into the pending hint with the form hidden. A null body
                        // changes nothing.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        campResult.setApplyStatus(2);
                        refreshUI();
                    }
                } else {
                    // HTTP error codes go to ResponseDeal with a tag string and the status code;
                    // the form stays visible for another attempt.
                    ResponseDeal.dealHttpResponse("getCampDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Returns before dismissing or toasting when the failure came from the
                // cancellation in onDestroy.
                if(call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
