/*
 * Searches the user's chat history by keyword. A search starts either from the keyboard's search
 * action, which shows a blocking dialog, or two seconds after typing stops, through a delayed
 * Handler message. Each search posts the user identifier and the keyword as JSON and cancels any
 * earlier request still in flight. Results fill two lists, friends and groups, which the adapter
 * shares and renders. mKeyword holds the last searched text so the auto search skips repeats, and
 * onDestroy drops any pending auto-search message.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ImHistoryAdapter;
import com.sellatia.fakao.entry.RecordConversation;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchImHistoryActivity extends BaseActivity implements View.OnClickListener {

    View delete;
    View back;
    EditText editContent;
    ListView listView;
    EmptyView emptyView;
    List<RecordConversation> conversationFriend;
    List<RecordConversation> conversationGroup;
    ImHistoryAdapter adapter;
    /**
     * Message code for the delayed auto search, used both to post the message and to remove a
     * pending one.
     */
    public final static int TYPE_SEARCH_AUTO = 1011;

    /**
     * Latest request, kept so a newer search can cancel it; a canceled call ends in onFailure,
     * which returns early.
     */
    Call<BaseResponse> searchRecord;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, SearchImHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_im_history);

        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        editContent = findViewById(R.id.edit_content);

        // Empty or emoji input is rejected with a toast; otherwise the empty-state text is set,
        // the search runs with the dialog, and the keyboard is hidden. Returning false leaves
        // default action handling in place.
        editContent.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                String content = editContent.getText().toString();
                if(TextUtils.isEmpty(content)){
                    MyApplication.getMyApplication().toast("请输入关键字", Toast.LENGTH_SHORT);
                }else if(DeviceUtil.containsEmoji(content)){
                    MyApplication.getMyApplication().toast("关键字不能包含表情字符", Toast.LENGTH_SHORT);
                }else {
                    emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + content + "\"的搜索结果");
                    getRecord(content, true);
                    DeviceUtil.hideSoftKeyboard(SearchImHistoryActivity.this,v);
                }
            }
            return false;
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入停止两秒后自动搜索
                if(mHandler.hasMessages(TYPE_SEARCH_AUTO))
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                // Nothing is scheduled for empty text or for text equal to the last searched
                // keyword; after searching "ab", retyping "ab" sends no request.
                if(s.length() > 0 && !s.toString().equals(mKeyword))
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
            }
        });

        delete.setOnClickListener(this);
        back.setOnClickListener(this);

        conversationFriend = new ArrayList<>();
        conversationGroup = new ArrayList<>();
        // The adapter holds these two list instances; later searches clear and refill them in
        // place instead of reassigning them, so notifyDataSetChanged shows the new rows.
        adapter = new ImHistoryAdapter(this, conversationFriend, conversationGroup);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the message keeps the handler from calling getRecord after the activity is
        // gone.
        if(mHandler != null)
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
    }

    /**
     * The auto path checks the trimmed text for emoji but sends the untrimmed text, and it runs
     * without the dialog.
     */
    Handler mHandler = new Handler(msg -> {
        if(msg.what == TYPE_SEARCH_AUTO){
            if(TextViewUtil.containsEmoji(editContent.getText().toString().trim()))
                ToastUtils.showShort("内容不能包含表情字符");
            else
                getRecord(editContent.getText().toString(), false);
        }
        return false;
    });

    /**
     * Last keyword sent to the server, compared in afterTextChanged to avoid duplicate auto
     * searches.
     */
    String mKeyword = "";
    public void getRecord(final String content, boolean showdialog){
        // A dialog search also removes any pending auto search, so the same keyword is not sent
        // again two seconds later.
        if(!remindDialog.isShowing() && showdialog) {
            remindDialog.show();
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        // The empty view shows a loading state until the response replaces it.
        listView.setEmptyView(emptyView);
        emptyView.setLoading();
        mKeyword = content;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", UserRouterService.getUserIdentifier());
        jsonObject.put("content", content);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // Canceling the older call stops a slow response for an earlier keyword from overwriting
        // newer results.
        if(searchRecord != null)
            searchRecord.cancel();
        searchRecord = RestClient.getImApiInterface().searchRecord(requestBody);
        searchRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty-state text is set back to this call's keyword, because setLoading
                // replaced it.
                emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + content + "\"的搜索结果");
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null){
                        if(baseResponse.getCode() == 0){
                            JSONObject resultObject = JSON.parseObject(baseResponse.getData());

                            // The lists are cleared only on a code-0 response, so HTTP or server
                            // errors leave the previous results on screen.
                            conversationFriend.clear();
                            conversationGroup.clear();
                            JSONArray jsonArray = resultObject.getJSONArray("friends");
                            JSONArray jsonArray1 = resultObject.getJSONArray("groups");
                            // A missing "friends" or "groups" array leaves that section empty.
                            if(jsonArray != null) {
                                conversationFriend.addAll(JSON.parseArray(jsonArray.toString(), RecordConversation.class));
                            }
                            if(jsonArray1 != null){
                                conversationGroup.addAll(JSON.parseArray(jsonArray1.toString(), RecordConversation.class));
                            }
                            // The keyword comes from the request JSON, which equals content; the
                            // response's beginTime and endTime go to the adapter together.
                            adapter.setKeyWord(jsonObject.getString("content"));
                            adapter.setTime(resultObject.getLong("beginTime"), resultObject.getLong("endTime"));
                            adapter.notifyDataSetChanged();

                        }else {
                            // Non-zero result codes are handed to ResponseDeal, and HTTP error
                            // codes are handed on in the else branch below.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A canceled call has been replaced by a newer search, which now owns the dialog
                // and the empty view, so this one exits without touching them.
                if(call.isCanceled())
                    return;

                remindDialog.dismiss();
                emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + content + "\"的搜索结果");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;

            case R.id.delete:
                // Clearing the text fires afterTextChanged, which removes any pending search and
                // schedules none because the length is 0; the list keeps its last results.
                editContent.setText("");
                break;
        }
    }

}
