/*
 * Shows chat-history records that match a keyword for one friend or one group, fetching pages from
 * the IM REST API and listing them with the keyword highlighted. Launch data arrives through the
 * intent extras written by startInstanceActivity. The type extra chooses between two modes: a
 * title bar that searches at once with a fixed keyword and time range, or a search box searched by
 * the IME action or by a 2-second debounce through mHandler. getConversation builds the request,
 * keeps pageNum, isOver and isLoading for scroll paging, and fills messageList. Separately,
 * getGroupMember fills map so the adapter can label group senders, and clicking a row hands the
 * record to ImTools.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.ImTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchImHistoryWithKeywordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entry types read from the type extra. 1 and 2 are second-level pages with a title bar and a
     * fixed keyword and time range, and 3 is the group search box. Any other value, including the
     * default 0, gets the search box and takes the friend branch in requests.
     */
    public static final int typeFriendSecond = 2;
    public static final int typeGroupSecond = 1;
    public static final int typeGroupSearch = 3;

    List<RecordMessage> messageList;
    List<GroupMember> groupMemberList;
    ImHistoryAdapter adapter;
    TitleView titleView;
    View searchLayout;//搜索布局
    TextView hint;
    EditText editContent;
    View delete;
    View back;
    ListView listView;
    EmptyView emptyView;//查询时loading
    ImTools imTools;

    /**
     * The in-flight search. Each new search cancels the previous one so only the latest response
     * updates the list.
     */
    Call<BaseResponse> searchRecord;

    String keyword;//当前进行搜索的关键词
    int total;
    int type;//得到这个页面的入口
    String name;
    String faceUrl;
    //查询聊天记录需要传的参数
    int id;
    /**
     * Sent only for the two second-level types; search-box types search without a time range.
     */
    long beginTime;
    long endTime;
    /**
     * Shown only on second-level pages. The first successful response replaces it with the count
     * text or hides it.
     */
    CharSequence _hint;

    /**
     * pageNum is the next page to request and is reset to 1 for each new keyword. isOver is set
     * once a page returns fewer than pageRow rows. isLoading blocks scroll-triggered requests
     * while one is pending.
     */
    int pageNum = 1;
    int pageRow = 20;
    boolean isOver;
    boolean isLoading;
    public static final int TYPE_SEARCH_AUTO = 1011;

    /**
     * @param context      上下文环境
     * @param type         得到此界面的入口，是二级界面还是删选后的全部完整界面
     * @param keyWord      关键词
     * @param hint         顶部提示
     * @param total        获取到的消息总条数
     * @param name         对聊天对象的显示名称
     * @param faceUrl      对聊天对象的头像
     * @param id           对聊天对象的身份标识
     * @param beginTime    搜索开始时间
     * @param endTime      搜索结束时间
     */
    public static void startInstanceActivity(Context context, int type, String keyWord, CharSequence hint, int total, String name, String faceUrl, int id, long beginTime, long endTime) {
        // Keys must match those read in onCreate; the hint is stored as a CharSequence so styled
        // text survives.
        Intent intent = new Intent(context, SearchImHistoryWithKeywordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("hint", hint);
        intent.putExtra("total", total);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("faceUrl", faceUrl);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_im_history_with_keyword);

        // Missing extras fall back to 0 or null; a type of 0 leads to the search-box layout.
        type = getIntent().getIntExtra("type", 0);
        keyword = getIntent().getStringExtra("keyWord");
        total = getIntent().getIntExtra("total", 0);
        name = getIntent().getStringExtra("name");
        id = getIntent().getIntExtra("id", 0);
        faceUrl = getIntent().getStringExtra("faceUrl");
        beginTime = getIntent().getLongExtra("beginTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        _hint = getIntent().getCharSequenceExtra("hint");

        titleView = findViewById(R.id.title_view);
        searchLayout = findViewById(R.id.search_layout);
        hint = findViewById(R.id.hint);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        editContent = findViewById(R.id.edit_content);
        // The IME search action rejects empty or emoji keywords with a toast, otherwise restarts
        // from page 1 with the loading dialog. Returning false leaves the editor's default
        // handling in place.
        editContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = editContent.getText().toString();
                if(TextUtils.isEmpty(keyword)){
                    MyApplication.getMyApplication().toast("请输入关键字",0);
                    return false;
                }
                if(DeviceUtil.containsEmoji(keyword)){
                    MyApplication.getMyApplication().toast("关键字不能包含表情字符",0);
                    return false;
                }
                pageNum = 1;
                getConversation(true);
                DeviceUtil.hideSoftKeyboard(SearchImHistoryWithKeywordActivity.this,v);
            }
            return false;
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops the pending auto search. It schedules a new one 2000 ms later
                // when the text is non-empty and differs from the last searched keyword. For
                // example, three characters typed within a second trigger one search, two seconds
                // after the last.
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) mHandler.removeMessages(TYPE_SEARCH_AUTO);
                if (s.length() > 0 && !s.toString().equals(keyword)) mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
            }
        });

        delete.setOnClickListener(this);
        back.setOnClickListener(this);

        // Second-level entries hide the search box and search at once with the keyword from the
        // intent; other types wait for input.
        if (type == typeFriendSecond || type == typeGroupSecond) {
            titleView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);

            if (type == typeFriendSecond) titleView.setTitle("聊天记录");
            else titleView.setTitle(name);
            titleView.setBackListener(v -> {
                onBackPressed();
            });

            if (_hint != null) {
                hint.setText(_hint.toString());
                hint.setVisibility(View.VISIBLE);
            }

            //开始获取聊天记录
            getConversation(true);
        } else {
            titleView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }

        // The list and adapter are created after the initial search is enqueued. Its callback runs
        // later on the main thread, after onCreate has finished, so both exist by then.
        messageList = new ArrayList<>();
        adapter = new ImHistoryAdapter();
        listView.setAdapter(adapter);
        imTools = new ImTools(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the last row when scrolling settles loads the next page, unless a
                // request is pending or the last page was short. This path passes true, so the
                // dialog is shown.
                if (view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    if(!isLoading && !isOver){
                        getConversation(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Member names load independently of the search; the adapter is refreshed when they
        // arrive.
        getGroupMember();
    }

    /**
     * Group members keyed by their user identifier parsed as an integer, matching
     * RecordMessage.getFuId in the adapter. It stays empty until both IM callbacks succeed.
     */
    Map<Integer, GroupMember> map = new HashMap<>();

    /**
     * Loads in two steps. First the member list, with the group name card as a provisional name
     * plus its upper-cased pinyin. Then the profiles of all members, where an empty name card is
     * replaced by the profile nickname. Errors in either step are ignored, leaving map empty so
     * group rows use the default name.
     */
    private void getGroupMember() {
        TIMGroupManager.getInstance().getGroupMembers(String.valueOf(id), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList = new ArrayList<>();
                for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                    GroupMember member = new GroupMember(item);
                    String name = member.getMemberInfo().getNameCard();
                    member.setName(name);//设置名字
                    String pingyin = PinyinUtils.getPingYin(name);
                    member.setFullPinyin(pingyin.toUpperCase());
                    groupMemberList.add(member);
                }

                List<String> ids = new ArrayList<>();
                for (int i = 0; i < groupMemberList.size(); i++) {
                    ids.add(groupMemberList.get(i).getMemberInfo().getUser());
                }
                //获取所有成员的个人信息
                TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        // Matches each profile to its member by identifier, comparing every
                        // profile against every member.
                        for (TIMUserProfile item : timUserProfiles) {
                            for (GroupMember member : groupMemberList) {
                                if (member.getMemberInfo().getUser().equals(item.getIdentifier())) {
                                    member.setUserProfile(item);

                                    String nickName = member.getMemberInfo().getNameCard();
                                    //如果群名片为空,则取个人资料中的昵称
                                    if (TextUtils.isEmpty(nickName)) {
                                        nickName = item.getNickName();
                                    }
                                    member.setName(nickName);
                                    String pingyin = PinyinUtils.getPingYin(nickName);
                                    member.setFullPinyin(pingyin.toUpperCase());
                                }
                            }
                        }

                        // The map is filled only after profiles are attached, so members get their
                        // profile before the adapter can read it for the face URL.
                        for (GroupMember member : groupMemberList){
                            map.put(Integer.parseInt(member.getMemberInfo().getUser()),member);
                        }

                        // The callback can arrive after the activity is closed; the refresh is
                        // skipped then.
                        if (isFinishing() || isDestroyed()) return;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * isFirst is true for the IME action, the second-level start and scroll paging. Only these
     * loads show the dialog, drop a pending auto search and report server or network errors; the
     * debounced search passes false and stays silent.
     */
    private void getConversation(boolean isFirst) {
        //展示loading布局并获取聊天记录
        if (!remindDialog.isShowing()) {
            if (isFirst) {
                remindDialog.show();
                mHandler.removeMessages(TYPE_SEARCH_AUTO);
            }
        }
        // isOver is cleared here and set again from the response, so a new keyword can page again.
        isLoading = true;
        isOver = false;
        listView.setEmptyView(emptyView);
        emptyView.setLoading();
        // When the search box is in use, the keyword is re-read from it at request time.
        // Second-level entries keep the value taken from the intent.
        if (type != typeFriendSecond && type != typeGroupSecond) keyword = editContent.getText().toString();
        // The body carries the current user, keyword and paging, plus groupId or tId by type.
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("identifier", UserRouterService.getUserIdentifier());
        object.put("content", keyword);
        object.put("pageNum", pageNum);
        object.put("pageRow", pageRow);
        if (type == typeGroupSecond || type == typeGroupSearch) {
            object.put("groupId", id);
        } else {
            object.put("tId", id);
        }
        if (type == typeGroupSecond || type == typeFriendSecond) {
            object.put("beginTime", beginTime);
            object.put("endTime", endTime);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // Cancelling the previous call makes its onFailure see isCanceled and return without
        // touching the list.
        if (searchRecord != null) searchRecord.cancel();
        if (type == typeGroupSecond || type == typeGroupSearch) {
            searchRecord = RestClient.getImApiInterface().getGroupRecordByParams(requestBody);
        } else {
            searchRecord = RestClient.getImApiInterface().getFriendRecordByParams(requestBody);
        }
        searchRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty-view text is set before parsing so an empty result shows the no-result
                // message with the current keyword.
                isLoading = false;
                emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + keyword + "\"的搜索结果");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNum == 1) {
                                messageList.clear();
                            }
                            int totalCount = data.getIntValue("totalCount");
                            JSONArray array = data.getJSONArray("list");
                            // A full page means more may follow, so pageNum advances; for example,
                            // 20 rows of 20. A short or missing page, such as 13 rows, ends
                            // paging.
                            if (array != null && array.size() >= pageRow) {
                                pageNum++;
                            } else {
                                isOver = true;
                            }
                            if (array != null && array.size() > 0) {
                                List<RecordMessage> list = JSON.parseArray(array.toString(), RecordMessage.class);
                                messageList.addAll(list);
                            }

                            // Fits the count hint on one line. The usable width is screen width
                            // minus 86dp, and the keyword budget is the width left after the fixed
                            // text divided by one CJK character's width. Example: 822 px usable,
                            // 400 px fixed text and 40 px per character give (822-400)/40 = 10. A
                            // 12-character keyword then becomes its first 8 characters plus an
                            // ellipsis.
                            int totalWidth = DeviceUtil.getScreenWidth(SearchImHistoryWithKeywordActivity.this) - DeviceUtil.dp2px(SearchImHistoryWithKeywordActivity.this, 86);
                            Paint paint = hint.getPaint();
                            float characterWidth = paint.measureText("测");
                            if (totalCount > 0) {
                                String hintText = totalCount + "条与\"";
                                String singleHint = hintText + "\"有关的聊天记录";
                                int _keywordLength = (int) ((totalWidth - paint.measureText(singleHint)) / characterWidth);
                                String singleKeyword = keyword.length() > _keywordLength ? keyword.substring(0, _keywordLength - 2) + "..." : keyword;
                                hint.setText(hintText);
                                hint.append(singleKeyword);
                                hint.append("\"有关的聊天记录");
                                hint.setVisibility(View.VISIBLE);
                            } else {
                                hint.setVisibility(View.GONE);
                            }
                        } else {
                            // On a non-zero business code, the error is reported only for isFirst
                            // loads, and page 1 clears the list and hint. Returning skips the
                            // final refresh, which page 1 already did.
                            if (isFirst) {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            if (pageNum == 1) {
                                messageList.clear();
                                hint.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                } else {
                    // An HTTP failure is reported with its status code for isFirst loads; the list
                    // keeps its rows and is refreshed below.
                    if (isFirst) {
                        ResponseDeal.dealHttpResponse("getRecord", response.code());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // isLoading is cleared even for cancelled calls so paging is not blocked. A
                // cancelled call then returns because a newer request owns the list.
                isLoading = false;
                if (call.isCanceled()) {
                    return;
                }
                if (pageNum == 1) {
                    messageList.clear();
                    hint.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                remindDialog.dismiss();
                emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + keyword + "\"的搜索结果");
                t.printStackTrace();
                if (isFirst) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Runs the debounced search on the main thread: it rejects emoji in the trimmed text, then
     * restarts from page 1 without the dialog. getConversation then reads the untrimmed box text
     * as the keyword.
     */
    Handler mHandler = new Handler(message -> {
        if (message.what == TYPE_SEARCH_AUTO) {
            String content = editContent.getText().toString().trim();
            if (TextViewUtil.containsEmoji(content)) {
                ToastUtils.showShort("内容不能包含表情字符");
            } else {
                pageNum = 1;
                getConversation(false);
            }
        }
        return false;
    });

    @Override
    protected void onDestroy() {
        // Cancels the pending request and any scheduled auto search so their callbacks do not act
        // on a destroyed activity; imTools is cancelled too.
        if (imTools != null) imTools.cancel();
        if (searchRecord != null) searchRecord.cancel();
        if (mHandler != null) mHandler.removeMessages(TYPE_SEARCH_AUTO);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete://删除
                // Clearing the text fires the watcher, which only removes a pending auto search
                // because the text is now empty.
                editContent.setText("");
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * getItem returns the position and every id is 0, so nothing here relies on stable ids.
     */
    public class ImHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchImHistoryWithKeywordActivity.this).inflate(R.layout.item_im_history, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The divider is hidden on the last row only.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            RecordMessage recordMessage = messageList.get(position);
            String name = null;
            String faceUrl = null;
            String singleMessage = null;
            // Record bodies are parsed as JSON. A body that fails to parse leaves singleMessage
            // null, and the row then shows no message text.
            try {
                //尝试解析消息
                CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                singleMessage = normalMessage.getContent();
            } catch (Exception e) {
                //无法解析
            }
            // Group rows look up the sender in map. A sender missing from it, including every
            // sender before members load, gets a fixed default name and no avatar. Friend rows use
            // the name and face URL from the intent.
            if (type == typeGroupSecond || type == typeGroupSearch) {//群
                GroupMember member = map.get(recordMessage.getFuId());
                if (member != null) {
                    name = member.getName();
                    faceUrl = member.getUserProfile().getFaceUrl();
                } else {
                    name = "觉晓学员";
                }
            } else {
                name = SearchImHistoryWithKeywordActivity.this.name;
                faceUrl = SearchImHistoryWithKeywordActivity.this.faceUrl;
            }
            holder.name.setText(name);

            holder.time.setVisibility(View.VISIBLE);
            // getSt is treated as epoch milliseconds.
            holder.time.setText(DateUtil.getMDorHHmm(new Date(recordMessage.getSt())));
            Glide.with(SearchImHistoryWithKeywordActivity.this).load(faceUrl).apply(GlideOption.getAvatarOpt()).into(holder.avatar);

            boolean isPartSearch = false;
            // maxCount is how many CJK-width characters fit in the row, e.g. 822 px at 40 px each
            // gives 20. A 3-character keyword then leaves selectSize 17. Up to 8 characters before
            // the first match are kept, or fewer when the match starts earlier (5 for index 5),
            // followed by the whole rest of the message.
            int maxWidth = (DeviceUtil.getScreenWidth(SearchImHistoryWithKeywordActivity.this) - DeviceUtil.dp2px(SearchImHistoryWithKeywordActivity.this, 86));
            float singleWidth = holder.message.getPaint().measureText("测");//一个字的宽度
            int maxCount = (int) (maxWidth / singleWidth);//单行最大可显示字符数
            String message = keyword;
            String before = null;
            String after = null;
            if (singleMessage != null) {
                if (singleMessage.contains(keyword)) {
                    isPartSearch = true;
                    if (keyword.length() < maxCount) {
                        int selectSize = maxCount - keyword.length();
                        // With 4 or fewer spare characters, or a keyword of at least maxCount
                        // characters, before and after stay null and only the keyword is shown.
                        if (selectSize > 4) {//大于四个字符 需要做局部选择
                            int firstIndex = singleMessage.indexOf(keyword);
                            if (firstIndex >= 0) {
                                int beforeLength = Math.min(selectSize / 2, firstIndex);
                                before = singleMessage.substring(firstIndex - beforeLength, firstIndex);
                                after = singleMessage.substring(firstIndex + keyword.length());
                            }
                        }
                    }
                }
            }
            // A row click opens the surrounding history through ImTools, by group or friend type.
            // The listener is set on every bind so recycled views point at their current record.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == typeGroupSecond || type == typeGroupSearch) {
                        imTools.getGroupHistoryTime(recordMessage, SearchImHistoryWithKeywordActivity.this.name, keyword);
                    } else {//好友聊天记录
                        imTools.getFriendHistoryByTime(recordMessage, SearchImHistoryWithKeywordActivity.this.name, keyword);
                    }
                }
            });

            // The highlighted span is exactly the keyword in the blue text color. setText(before)
            // also clears a recycled view's old text, even when before is null.
            if (isPartSearch) {//高亮关键词
                SpannableString spannableString = new SpannableString(message);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.message.setText(before);
                holder.message.append(spannableString);
                if (after != null) holder.message.append(after);
            } else {
                holder.message.setText(singleMessage);
            }

            return convertView;
        }

        /**
         * Kept in the row's view tag so recycled rows skip the view lookups.
         */
        class Holder {
            ImageView avatar;
            TextView name;
            TextView message;
            View line;
            TextView time;

            Holder(View itemView) {
                name = itemView.findViewById(R.id.name);
                message = itemView.findViewById(R.id.message);
                avatar = itemView.findViewById(R.id.avatar);
                line = itemView.findViewById(R.id.line);
                time = itemView.findViewById(R.id.time);
            }
        }
    }
}
