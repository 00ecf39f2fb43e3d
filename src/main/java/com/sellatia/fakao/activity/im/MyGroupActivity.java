/*
 * Lists the IM groups in the shared static IMFragment.groupList, either to open a group chat or,
 * when started with request code 1012, to pick one group and return it to the caller. The adapter
 * reads that static list on every call, so the screen refreshes on resume and whenever a local
 * broadcast reports the group list was fetched. Managers outside pick mode see an extra first row
 * for creating a group, and every group row is shifted down by one. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMConversationType;

public class MyGroupActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    // 1012: the list is opened to pick a group as a forward target
    int type;

    Adapter adapter;

    /**
     * The request code also goes in as the type extra, so the caller's code alone picks the mode.
     */
    public static void startInstanceActivity(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MyGroupActivity.class);
        intent.putExtra("type",requestCode);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        type = getIntent().getIntExtra("type",0);

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);

        if(type == 1012){
            titleView.setTitle("选择群聊");
        }
        else{
            titleView.setTitle("群聊");
        }
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type == 1012){
                    // Confirming returns the group id, name and TIMConversationType.Group with
                    // RESULT_OK, then closes this screen.
                    DialogUtil.showHint(MyGroupActivity.this, "确认发送到该聊天吗", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent();
                            intent.putExtra("id",adapter.getItem(position).getId());
                            intent.putExtra("type",TIMConversationType.Group);
                            intent.putExtra("name",adapter.getItem(position).getName());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    },null);

                }
                else{
                    // The manager's first row is the create entry. Every other row goes through
                    // getItem, which handles the one-row shift.
                    if(UserRouterService.userIsManager() && position == 0){
                        CreateGroupActivity.startInstanceActivity(MyGroupActivity.this);
                    }
                    else{
                        IMGroup group = adapter.getItem(position);
                        ChatActivity.startInstanceActivity(MyGroupActivity.this, TIMConversationType.Group,group.getId(),group.getName(),group.getFaceUrl());
                    }
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_GET_GROUP_LIST_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Created as a field initializer, so it exists before onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_GET_GROUP_LIST_SUCCESS.equals(intent.getAction())) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws from the shared static list in case it changed while this screen was in the
        // background.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    class Adapter extends BaseAdapter{

        /**
         * Managers outside pick mode get one extra row. Example: 3 groups gives 4 rows, with the
         * groups at positions 1 to 3.
         */
        @Override
        public int getCount() {
            if(UserRouterService.userIsManager() && type != 1012){
                return IMFragment.groupList.size() + 1;
            }
            return IMFragment.groupList.size();
        }

        @Override
        public IMGroup getItem(int position) {
            // Position 1 maps to index 0. Position 0 would give index -1, so the header row must
            // never reach here; getView and the click handler both handle it separately.
            if(UserRouterService.userIsManager() && type != 1012){
                return IMFragment.groupList.get(position - 1);
            }
            return IMFragment.groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            else{
                holder = (Holder) convertView.getTag();
            }

            // Rows are recycled, so the badge is hidden first and shown again only for groups in
            // IMFragment.myClass.
            holder.groupType.setVisibility(View.GONE);

            if(!UserRouterService.userIsManager() || type == 1012){
                IMGroup group = getItem(position);
                holder.name.setText(group.getName());
                // Group ids must be numeric strings, as they are parsed to int to check membership
                // in myClass.
                if(IMFragment.myClass.contains(Integer.parseInt(getItem(position).getId()))){
                    holder.groupType.setVisibility(View.VISIBLE);
                    holder.groupType.setText("班");
                }
                Glide.with(MyGroupActivity.this).load(group.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.img);
            }
            else{
                // The header row is bold, shows the right icon, and hides the avatar.
                if(position == 0){
                    holder.name.setText("创建群");
                    holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.rightIc.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                }
                else{
                    // A recycled header row may arrive here, so the typeface, icon and avatar
                    // visibility are all reset.
                    holder.name.setTypeface(Typeface.DEFAULT);
                    IMGroup group = getItem(position);
                    holder.rightIc.setVisibility(View.GONE);
                    holder.img.setVisibility(View.VISIBLE);
                    holder.name.setText(group.getName());
                    if(IMFragment.myClass.contains(Integer.parseInt(getItem(position).getId()))){
                        holder.groupType.setVisibility(View.VISIBLE);
                        holder.groupType.setText("班");
                    }
                    Glide.with(MyGroupActivity.this).load(group.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.img);
                }
            }

            return convertView;
        }
    }

    /**
     * Caches each row's child views on its tag so recycled rows skip findViewById.
     */
    class Holder{
        TextView name,groupType;
        ImageView img,rightIc;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            img = view.findViewById(R.id.img);
            rightIc = view.findViewById(R.id.right_ic);
            groupType = view.findViewById(R.id.group_type);
        }
    }

}
