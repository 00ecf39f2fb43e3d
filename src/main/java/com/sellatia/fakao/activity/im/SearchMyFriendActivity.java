/*
 * Lets the user search the friend list held in IMFragment.friendList. Tapping a result opens a
 * one-to-one chat with that friend, or, when the activity was started with type 1013, returns the
 * friend's identifier to the calling activity. Each text change posts the shared refresh Runnable
 * to the main-thread Handler, which refilters into imUserList and notifies Adapter. Adapter then
 * rebuilds each row and tints the first occurrence of the query in the name and account.
 * imUserList belongs to this activity and should be changed only on the main thread, because the
 * ListView reads it through Adapter.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class SearchMyFriendActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    EditText editContent;
    Adapter adapter;
    /**
     * Filtered subset of IMFragment.friendList, cleared and refilled by refresh and read by both
     * Adapter and the item click handler, so list view positions index directly into it.
     */
    List<IMUser> imUserList;
    /**
     * Launch mode read from the intent extra: 1013 turns item taps into pick-and-return mode, and
     * any other value opens a chat.
     */
    int type;


    /**
     * Created during activity construction, so it is bound to the main looper and refresh runs on
     * the UI thread.
     */
    Handler handler = new Handler();
    Runnable refresh = new Runnable() {
        @Override
        public void run() {

            imUserList.clear();

            for (IMUser iu : IMFragment.friendList) {
                // A friend matches when the raw query is a substring of the identifier or the
                // nickname. String.contains is case-sensitive, and an empty query matches every
                // friend.
                if (iu.getUserProfile().getIdentifier().contains(editContent.getText().toString()) ||
                        iu.getUserProfile().getNickName().contains(editContent.getText().toString())) {
                    imUserList.add(iu);
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The type is both passed as an extra and used as the request code, so a caller that launches
     * with 1013 receives the picked contact in onActivityResult under request code 1013.
     */
    public static void startInstanceActivity(Activity context, int type) {
        Intent intent = new Intent(context, SearchMyFriendActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_my_friend);

        type = getIntent().getIntExtra("type", 0);

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        editContent = findViewById(R.id.edit_content);

        titleView.setTitle("搜索联系人");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imUserList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        emptyView.setEmpty();
        // The EmptyView takes the list's place whenever the adapter reports zero rows, for example
        // when no friend matches the query.
        listView.setEmptyView(emptyView);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing before posting collapses edits made within the same message-loop pass
                // into a single refilter instead of queuing one per keystroke.
                handler.removeCallbacks(refresh);
                handler.post(refresh);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for imUserList because Adapter.getCount returns that
                // list's size.
                TIMUserProfile userProfile = imUserList.get(position).getUserProfile();
                if (type == 1013) {
                    // Return the chosen contact to the caller after confirmation
                    DialogUtil.showOnlyHint(SearchMyFriendActivity.this, "确认发送到该聊天吗", "确定", "取消", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The result carries the friend's identifier under "id" and the C2C
                            // conversation type under "type". Finishing right after setResult
                            // delivers it to the activity that called startInstanceActivity.
                            Intent intent = new Intent();
                            intent.putExtra("id", userProfile.getIdentifier());
                            intent.putExtra("type", TIMConversationType.C2C);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    ChatActivity.startInstanceActivity(SearchMyFriendActivity.this, TIMConversationType.C2C, userProfile.getIdentifier(), userProfile.getNickName(), userProfile.getFaceUrl());
                }
            }
        });

        // Runs the first filter pass with the empty query, so the full friend list appears before
        // any typing.
        handler.post(refresh);
    }

    /**
     * Renders rows from imUserList with the conversation row layout. getItem returns the position
     * itself rather than an IMUser, so the click handler reads data from imUserList directly.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imUserList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Rows are recycled: a new view is inflated and tagged with its Holder only when
            // ListView has none to reuse.
            if (view == null) {
                view = LayoutInflater.from(SearchMyFriendActivity.this).inflate(R.layout.item_conversation, viewGroup, false);

                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            String content = editContent.getText().toString();


            holder.name.setText(imUserList.get(i).getNickName());
            holder.number.setText(imUserList.get(i).getAccount());

            // The highlight is computed from the text actually shown, which comes from IMUser's
            // getNickName and getAccount, not from the profile fields used for filtering.
            String nameStr = holder.name.getText().toString();
            String number = holder.number.getText().toString();

            if (nameStr.contains(content)) {
                SpannableString spannableString = new SpannableString(nameStr);
                // Only the first occurrence is tinted. For the name "Anna" and the query "n",
                // indexOf gives 1, so the span covers characters 1 to 2.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), nameStr.indexOf(content), nameStr.indexOf(content) + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            }

            if (number.contains(content)) {
                SpannableString spannableString = new SpannableString(number);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), number.indexOf(content), number.indexOf(content) + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.number.setText(spannableString);
            }

            Glide.with(SearchMyFriendActivity.this).load(imUserList.get(i).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);


            return view;
        }
    }

    /**
     * Caches the row's child views; number is bound to the last_msg view of the reused
     * conversation layout.
     */
    class Holder {
        ImageView avatar;
        TextView name, number;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.last_msg);
            avatar = view.findViewById(R.id.avatar);
        }
    }


    @Override
    protected void onDestroy() {
        // Dropping a pending refresh stops it from running against this activity after it is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(refresh);
        }
        super.onDestroy();
    }
}
