/*
 * Shows a forum post as a non-selectable HTML header above its first-level replies, and lets the
 * user post a top-level reply. The title links to the report and forward screens. onCreate builds
 * the header and the adapter, then calls getReply, which loads up to 100 replies under replyId 0.
 * sendReply posts a reply with parentId 0; on success it clears the input box and calls getReply
 * again. The activity is started for a result under 1026, and on back it returns the post it was
 * given under mainPost. A result under 1025 from any screen it started reloads the replies.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.RowHolder;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章详情: the post itself, its replies (first-level replies are those under reply id 0), a box to
 * reply to the post, and report / forward in the title. A reply row opens its second replies.
 * Started for request code 1026; the post goes back under "mainPost".
 */
public class ArticleDetailActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    EditText editContent;
    TextView send;
    TextView header;

    /**
     * This is the post from the intent. It must be present, because onCreate and both requests
     * read it without a null check.
     */
    MainPost mainPost;
    /**
     * Stays true until the first load that has replies scrolls down to them. It is then cleared,
     * so later reloads keep the user's place.
     */
    boolean needJumpToComment;
    List<Reply> replyList = new ArrayList<>();
    ReplyAdapter adapter;
    /**
     * These are the last replies load and the last send, each kept so that a repeat request or
     * onDestroy can cancel it.
     */
    Call<BaseResponse> getReply, replyCall;

    public static void startInstantActivity(Activity activity, MainPost mainPost, boolean needJumpToComment) {
        activity.startActivityForResult(intent(activity, mainPost, needJumpToComment), 1026);
    }

    public static void startInstantActivity(Fragment fragment, MainPost mainPost, boolean needJumpToComment) {
        fragment.startActivityForResult(intent(fragment.getActivity(), mainPost, needJumpToComment), 1026);
    }

    /**
     * Both start methods share this helper; the fragment overload uses its host activity as the
     * intent context.
     */
    private static Intent intent(Activity activity, MainPost mainPost, boolean needJumpToComment) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("needJumpToComment", needJumpToComment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        needJumpToComment = getIntent().getBooleanExtra("needJumpToComment", false);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list);
        editContent = findViewById(R.id.edit_content);
        send = findViewById(R.id.send);

        // When the post has a plantName, it replaces the default title.
        titleView.setTitle(TextUtils.isEmpty(mainPost.getPlantName()) ? "文章详情" : mainPost.getPlantName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("举报");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipOffActivity.startInstantActivity(ArticleDetailActivity.this, mainPost);
            }
        });
        titleView.rightText2.setVisibility(View.VISIBLE);
        titleView.rightText2.setText("转发");
        titleView.rightText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransendActivity.startInstantActivity(ArticleDetailActivity.this, mainPost);
            }
        });

        // The header markup has the title HTML-escaped in bold, then the author and time in grey,
        // a blank line, and then the content appended as it is. Any HTML in the content is
        // therefore rendered by Html.fromHtml. String.valueOf writes a null author name as the
        // text null.
        header = (TextView) getLayoutInflater().inflate(R.layout.item_article_header, listView, false);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mainPost.getTitle())) {
            sb.append("<b>").append(TextUtils.htmlEncode(mainPost.getTitle())).append("</b><br/>");
        }
        sb.append("<font color='#999999'>").append(TextUtils.htmlEncode(String.valueOf(mainPost.getRuserName())))
                .append(" · ").append(mainPost.getCreateTimeStr() == null ? "" : mainPost.getCreateTimeStr()).append("</font><br/><br/>");
        sb.append(mainPost.getContent() == null ? "" : mainPost.getContent());
        header.setText(Html.fromHtml(sb.toString()));
        // The header is added with isSelectable false, so tapping the post does nothing. It still
        // shifts every list position by one.
        listView.addHeaderView(header, null, false);
        adapter = new ReplyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header, so with one header the first reply is position
                // 1 and index 0. The range check drops any position outside the replies.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < replyList.size()) {
                    openReply(replyList.get(index));
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        getReply();
    }

    /**
     * Tapping a reply opens its second-level replies for the same post.
     */
    protected void openReply(Reply reply) {
        SecondReplyActivity.startInstantActivity(this, mainPost, reply);
    }

    private RequestBody body(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    }

    /**
     * Cancels any earlier load, then asks getSecondReply, using the forum user id, for the replies
     * under replyId 0: page 1 of up to 100, with orderType 2.
     */
    protected void getReply() {
        if (getReply != null) getReply.cancel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("postId", mainPost.getId());
        jsonObject.put("replyId", 0);
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageRow", 100);
        jsonObject.put("orderType", 2);
        getReply = RestClient.getBBSApi().getSecondReply(body(jsonObject));
        getReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getSecondReply", response.code());
                    return;
                }
                BaseResponse baseResponse = response.body();
                // Unlike an HTTP error, a successful response with no body ends the callback
                // without any message.
                if (baseResponse == null) return;
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                // Replies are cleared and refilled in place only on a code 0 response. No data or
                // no list leaves the list empty.
                replyList.clear();
                JSONObject json = JSON.parseObject(baseResponse.getData());
                JSONArray list = json == null ? null : json.getJSONArray("list");
                if (list != null) {
                    replyList.addAll(JSON.parseArray(list.toString(), Reply.class));
                }
                adapter.notifyDataSetChanged();
                if (needJumpToComment && !replyList.isEmpty()) {
                    needJumpToComment = false;
                    // Selecting the first position after the headers scrolls the list to the first
                    // reply.
                    listView.setSelection(listView.getHeaderViewsCount());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void sendReply() {
        // Content is trimmed, so whitespace alone counts as empty and is refused with a toast.
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        // A send still in flight is cancelled before the new one starts.
        if (replyCall != null) replyCall.cancel();
        if (!remindDialog.isShowing()) remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("postUser", mainPost.getRuserId());
        jsonObject.put("postId", mainPost.getId());
        // replyType is 2 when the post's plantId is 22, and 1 otherwise.
        jsonObject.put("replyType", mainPost.getPlantId() == 22 ? 2 : 1);
        jsonObject.put("content", content);
        // parentId is 0, matching the replyId 0 that the list loads.
        jsonObject.put("parentId", 0);
        replyCall = RestClient.getBBSApi().sendReply(body(jsonObject));
        replyCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog shown before the request is dismissed first, so it closes on every
                // server answer.
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("sendReply", response.code());
                    return;
                }
                BaseResponse baseResponse = response.body();
                if (baseResponse == null) return;
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                // On success the input is cleared and the list is loaded again.
                editContent.setText("");
                MyApplication.getMyApplication().toast("评论成功", Toast.LENGTH_SHORT);
                getReply();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is acted on, and it reloads the replies whatever the result code
        // is.
        if (requestCode == 1025) {
            getReply();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, and it holds the
        // post object read from the intent. The title's back button also goes through here.
        Intent intent = new Intent();
        intent.putExtra("mainPost", mainPost);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both pending calls are cancelled, and their onFailure branches return quietly on
        // cancellation.
        if (getReply != null) getReply.cancel();
        if (replyCall != null) replyCall.cancel();
        super.onDestroy();
    }

    /**
     * This adapter reads replyList directly, so calling notifyDataSetChanged after replyList is
     * refilled is enough to redraw.
     */
    class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public Reply getItem(int position) {
            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_article_reply);
            Reply reply = getItem(position);
            // Each row is the replier's name, a full-width colon and the shown content. A reply
            // with 3 sub-replies gets a second line reading 3条回复.
            String text = reply.getRuserName() + "：" + reply.getShowContent();
            if (reply.getSubReplyCount() > 0) {
                text += "\n" + reply.getSubReplyCount() + "条回复";
            }
            holder.name.setText(text);
            return holder.itemView;
        }
    }
}
