/*
 * Lets the user name a new friend group and choose its members, then creates it through the
 * Tencent IM friendship manager. onCreate builds the member picker from IMFragment.friendList. The
 * "完成" button checks the name (not empty, no emoji) and needs at least one checked friend before
 * createFriendGroup sends that one name with the checked accounts. Success toasts and finishes the
 * activity, and errors only toast.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

public class CreateFriendGroupActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    SortFragmentFragment fragment;
    EditText editContent;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, CreateFriendGroupActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_friend_group);
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        titleView.setTitle("创建分组");
        titleView.setBackListener(this);
        titleView.rightText1.setText("完成");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(this);
        // Accounts whose isInGroup() is true are passed with the flag true to
        // SortFragmentFragment.getInstance; IMFragment.friendList must already be non-null or this
        // loop throws.
        ArrayList<String> ids = new ArrayList<>();
        for (IMUser im : IMFragment.friendList) {
            if (im.isInGroup()) {
                ids.add(im.getAccount());
            }
        }
        fragment = SortFragmentFragment.getInstance(ids, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    private void createFriendGroup() {
        // The checked map's keys are the accounts added as members; the name is taken exactly as
        // typed.
        ArrayList<String> friends=new ArrayList<>(fragment.getCheckMap().keySet());
        List<String> groups=new ArrayList<>();
        groups.add(editContent.getText().toString());
        // The callback arrives asynchronously; onSuccess finishes without looking at the
        // per-friend result list.
        TIMFriendshipManager.getInstance().createFriendGroup(groups, friends, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                // 30001: a group with this name already exists
                if(i==30001){
                    // A duration of 0 is the value of Toast.LENGTH_SHORT.
                    MyApplication.getMyApplication().toast("已有相同分组名",0);
                }else {
                    MyApplication.getMyApplication().toast("创建失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                MyApplication.getMyApplication().toast("创建成功",0);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button sends this id because the title view's back listener is this
            // activity.
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                // Checks run in order (empty name, then emoji, then at least one friend), and each
                // failure toasts and stops before any SDK call.
                if(TextUtils.isEmpty(editContent.getText().toString())){
                    MyApplication.getMyApplication().toast("请输入分组名称",0);
                    return;
                }
                if(DeviceUtil.containsEmoji(editContent.getText().toString())){
                    MyApplication.getMyApplication().toast("名称不能包含表情字符",0);
                    return;
                }
                if(fragment!=null&&fragment.getCheckMap().size()>0){
                    createFriendGroup();
                }else {
                    MyApplication.getMyApplication().toast("请选择好友",0);
                }
                break;
        }
    }
}
