/*
 * Reposts a forum post. The static launcher passes the MainPost, and onCreate turns the title
 * bar's right text into a publish action and its left text into cancel. onCreate then fills a
 * preview card styled by the post's plantId. post sends the current user's forum id, the fixed
 * plantId 22 and the original post id. On success it sends ACTION_REFRESH_PLANT_BY_ID as a local
 * broadcast with plantId 22, toasts and finishes. The call is held in postArticle so a repeat tap
 * or onDestroy cancels it.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransendActivity extends BaseActivity {
    TitleView titleView;
    ImageView img;
    TextView name;
    TextView title;
    TextView content;
    MainPost mainPost;
    /**
     * The repost request in flight; both post and onDestroy cancel it.
     */
    Call<BaseResponse> postArticle;

    public static void startInstantActivity(Context context, MainPost mainPost) {
        Intent intent = new Intent(context, TransendActivity.class);
        intent.putExtra("mainPost", mainPost);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transend);
        // onCreate reads the post's fields right away, so every launch must supply the "mainPost"
        // extra.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        titleView = findViewById(R.id.title_view);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);


        titleView.setTitle("转发");
        // The right-hand title text becomes the publish button that calls post.
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setText("发布");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });

        // The left-hand title text becomes a cancel action that behaves like back.
        titleView.leftText.setTextColor(getResources().getColor(R.color.gray999999));
        titleView.leftText.setText("取消");
        titleView.leftText.setVisibility(View.VISIBLE);
        titleView.leftText.setTextSize(14);
        titleView.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title starts hidden and only the 31 and default branch shows it again, so 22 and 25
        // previews show no title.
        title.setVisibility(View.GONE);
        title.setText(mainPost.getTitle());
        content.setText(mainPost.getSubContentWithImg());
        name.setText(String.format("@%s", mainPost.getRuserName()));
        // Content is hidden when the author id is 7747; otherwise it is set visible explicitly.
        if(mainPost.getRuserId() == 7747){
            content.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.VISIBLE);
        }

        // plantId picks the icon, the background, and the content's line count, text size and
        // weight; each branch sets all three text properties.
        int plantId = mainPost.getPlantId();
        switch (plantId) {
            case 22:
                img.setImageResource(R.drawable.reply_xinqing);
                img.setBackgroundResource(R.drawable.shape_left_round_bluefd2);
                content.setMaxLines(2);
                content.setTextSize(12);
                content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 25:
                img.setImageResource(R.drawable.reply_question);
                img.setBackgroundResource(R.drawable.shape_left_round_yellowde);
                content.setMaxLines(2);
                content.setTextSize(14);
                content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 31:
            default:
                img.setImageResource(R.drawable.reply_article);
                img.setBackgroundResource(R.drawable.shape_left_round_bluefd);
                title.setVisibility(View.VISIBLE);
                content.setMaxLines(1);
                content.setTextSize(12);
                content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if(postArticle != null){
            postArticle.cancel();
        }
        super.onDestroy();
    }

    public void post() {
        // Cancelling any earlier request keeps a double tap from publishing twice; the cancelled
        // call's onFailure returns early.
        if(postArticle != null){
            postArticle.cancel();
        }
        JSONObject object = new JSONObject();
        if (remindDialog != null && !remindDialog.isShowing()) {
            remindDialog.show();
        }
        object.put("ruserId", UserRouterService.getUserInfoForumId());
        // The repost always goes under plantId 22, whatever the original post's plantId was, and
        // the refresh broadcast uses the same value.
        object.put("plantId", 22);
        object.put("oldPostId", mainPost.getId());


        RequestBody body = RequestBody.create(MediaType.parse ("application/json; charset=utf-8"), object.toJSONString());
        postArticle = RestClient.getBBSApi().transend(body);
        postArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(remindDialog != null){
                    remindDialog.dismiss();
                }
                if(response.isSuccessful()){
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0){
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        // The local broadcast tells listeners in this app to reload plantId 22 so
                        // the new repost appears.
                        Intent intent = new Intent(Constant.ACTION_REFRESH_PLANT_BY_ID);
                        intent.putExtra("plantId", 22);
                        LocalBroadcastManager.getInstance(TransendActivity.this).sendBroadcast(intent);

                        MyApplication.getMyApplication().toast("发布成功", Toast.LENGTH_SHORT);
                        // The screen closes only after a zero response code; error codes keep it
                        // open so the user can retry.
                        finish();
                    }
                }else{
                    // A non-2xx HTTP status passes its code to ResponseDeal, and the screen stays
                    // open.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancellation from a repeat tap or from onDestroy leaves the dialog to the
                // newer call, or to the closing activity.
                if(call.isCanceled()){
                    return;
                }
                if(remindDialog != null){
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

}
