/*
 * Runs a step-by-step profile questionnaire in which each step is its own ProfileActivity showing
 * one question. The step index type picks both the question text from titles and the server key
 * from key. getNetData fetches the answer options for that key, and tapping one stores it in
 * jsonObject under the key and opens the next step with request code 1031, passing the collected
 * answers along. The last step instead shows a submit button that posts all answers, while the
 * skip dialog posts none. A success on any step sets RESULT_OK and finishes, and onActivityResult
 * passes RESULT_OK back through every earlier step, so the whole chain closes.
 */
package com.sellatia.fakao.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {

    Adapter adapter;
    CustomListView listView;
    TitleView titleView;
    View submit;


    TextView title;
    /**
     * Server keys for the five steps, matched by index with titles. The key for the second step
     * depends on which app type is running.
     */
    String[] key = {"infoAge", Config.getCurrentAppType() == Config.typeFakao ? "infoMockRecordOne" : "infoMockRecordTwo",
            "learnStatus", "infoIsLaw", "education"};
    String[] titles = {"你的年龄？", "你之前参加过考试吗？", "你目前的学习状态？", "你是否法学专业", "学历"};
    /**
     * Holds whichever call ran last; the options request and the profile post both use this field.
     */
    Call<BaseResponse> selectByKey;

    /**
     * Zero-based step index taken from the intent; it indexes key and titles, so it must lie from
     * 0 to key.length - 1.
     */
    int type;
    /**
     * Answers gathered so far, keyed by the entries of key. Each step begins from the previous
     * step's JSON, or from an empty object if none was passed.
     */
    JSONObject jsonObject;


    /**
     * Starts a step with request code 1031, the code onActivityResult checks to close this step
     * once a later step has finished.
     */
    public static void startInstanceActivity(Activity activity, int type, String lastContent) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("lastContent", lastContent);
        activity.startActivityForResult(intent, 1031);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        type = getIntent().getIntExtra("type", 0);

        jsonObject = JSON.parseObject(getIntent().getStringExtra("lastContent"));
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        title = findViewById(R.id.title);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        submit = findViewById(R.id.submit);

        keyList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        title.setText(titles[type]);
        getNetData();
        // Only the final step (type 4) has a submit button; every earlier step moves on when an
        // option is tapped.
        if (type == key.length - 1) {
            submit.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.GONE);
        }

        // Only steps after the first get a back handler on the title bar.
        if (type > 0) {
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        titleView.rightText1.setText("跳过");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.gray999999));
        titleView.rightText1.setTextSize(12);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the dialog, the cancel button is labeled 跳过 (skip) and posts with isPost
                // false, while 继续 (continue) keeps the user on the form.
                new NormalDialog.Builder(ProfileActivity.this).setImgId(R.drawable.jump_hint_img).
                        setContent("跳过填写信息将影响系统给您量身定制计划等内容，确定跳过吗？").
                        setCancelText("跳过").setCancelSize(17).
                        setOkText("继续").setOkColor(getResources().getColor(R.color.text_blue)).setOkSize(17).
                        setCancelClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postProfile(false);
                            }
                        }).build();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postProfile(true);
            }
        });

    }

    List<String> keyList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A later step has finished with a successful post, so this step reports success too and
        // closes, which closes every step in turn.
        if (resultCode == RESULT_OK && requestCode == 1031) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Index of the tapped option in keyList, or -1 while none is chosen.
     */
    int checkPosition = -1;

    /**
     * Posts key[type] as name and fills keyList with the content field of each returned entry, so
     * the options shown come from the server.
     */
    public void getNetData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", key[type]);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        selectByKey = RestClient.getUserApi().selectByKey(body);
        selectByKey.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONArray array = JSON.parseArray(baseResponse.getData());
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    keyList.add(array.getJSONObject(i).getString("content"));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * With isPost true, all collected answers are sent and the current step's answer is required;
     * with isPost false (skip), the request body holds no answers.
     */
    public void postProfile(boolean isPost) {
        JSONObject jsonObject = new JSONObject();
        if (isPost) {
            jsonObject.putAll(this.jsonObject);
            // Example: on the last step with no education chosen, the object has no education
            // entry, so a 请选择学历 toast appears and nothing is sent.
            if (!jsonObject.containsKey(key[type])) {
                MyApplication.getMyApplication().toast("请选择" + titles[type], Toast.LENGTH_SHORT);
                return;
            }
        }
        // Hands the phone number, display name and the answers for exam history, law major,
        // education and study status to SellaTiaCollect before the request is sent. When skipping,
        // these answers are null.
        SellaTiaCollect.profileSet(this, UserRouterService.getUserBindPhone(), UserRouterService.getUserShowName(), (String) jsonObject.get(key[1])
                , (String) jsonObject.get(key[3]), (String) jsonObject.get(key[4]), (String) jsonObject.get(key[2]));
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Records 2 for a submitted profile or 3 for a skipped one, under a field name that
        // depends on the app type.
        jsonObject.put(Config.getCurrentAppType() == Config.typeFakao ? "lawTypeOneStatus" : "lawTypeTwoStatus", isPost ? 2 : 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        selectByKey = RestClient.getUserApi().postProfile(body);
        selectByKey.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (isPost) {
                                MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            }
                            // Closing with RESULT_OK lets each earlier step's onActivityResult
                            // finish it as well.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Opens the following step with the answers serialized, so the new step picks them up as its
     * lastContent.
     */
    private void jumpToNext() {
        ProfileActivity.startInstanceActivity(this, type + 1, JSON.toJSONString(jsonObject));

    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keyList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows but looks up the child views on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.item_profile, parent, false);
            }

            TextView name = convertView.findViewById(R.id.name);
            ImageView check = convertView.findViewById(R.id.check);
            name.setText(keyList.get(position));
            if (position == checkPosition) {
                check.setImageResource(R.drawable.check_ic_p_big);
            } else {
                check.setImageResource(R.drawable.check_ic_n_big);
            }
            // A new listener is bound on every bind so it captures this row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPosition = position;
                    notifyDataSetChanged();
                    // Storing under key[type] overwrites any earlier answer for this step.
                    // Returning from the next step and tapping again replaces the answer and opens
                    // a fresh next step.
                    jsonObject.put(key[type], keyList.get(checkPosition));
                    // On every step before the last, a tap moves straight on; on the last step it
                    // only records the choice for submit.
                    if (type < key.length - 1) {
                        jumpToNext();
                    }
                }
            });
            return convertView;
        }

    }

}
