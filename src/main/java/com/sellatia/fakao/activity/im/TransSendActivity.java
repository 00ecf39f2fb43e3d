/*
 * Lets the user pick the chat that a forwarded payload should go to, and hands the choice back to
 * the caller as an activity result. On creation the list is filled from the IM SDK's local
 * conversations, keeping group and one-to-one chats with one row per peer id. A profile request
 * for the one-to-one peers then attaches user info to those rows and redraws the list. Confirming
 * a row returns the conversation type, peer id and, for groups, the group name. Picking a friend,
 * a group or a search hit instead starts another screen with request code 1011, 1012 or 1013, and
 * an OK result from any of them is passed straight back with the original "data" extra added.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.entry.NormalConversation;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransSendActivity extends BaseActivity implements View.OnClickListener{

    TitleView titleView;
    View chooseFriend,chooseGroup;
    ListView listView;
    Adapter adapter;
    /**
     * Backs the adapter. getLocalConversation refills it, and the profile callback later enriches
     * the same objects in place.
     */
    List<NormalConversation> normalConversationList=new LinkedList<>();
    /**
     * The caller gets the result under request code 1008. "data" is the payload being forwarded;
     * this screen never reads it, it only passes it back.
     */
    public static void startInstanceActivity(Activity context,String data){

        Intent intent=new Intent(context,TransSendActivity.class);
        intent.putExtra("data",data);
        context.startActivityForResult(intent,1008);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_send);

        titleView=findViewById(R.id.title_view);
        chooseFriend=findViewById(R.id.choose_friend);
        chooseGroup=findViewById(R.id.choose_group);
        listView=findViewById(R.id.list_view);

        titleView.setTitle("选择转发对象");
        titleView.setBackListener(this);
        chooseGroup.setOnClickListener(this);
        chooseFriend.setOnClickListener(this);
        adapter=new Adapter();
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, because getLocalConversation ends by calling
        // adapter.notifyDataSetChanged().
        getLocalConversation();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DialogUtil.showHint(TransSendActivity.this,
                        "确认发送到该聊天吗",
                        new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {

                                // The result reuses the launch intent, so the "data" payload goes
                                // back to the caller together with the chosen target.
                                Intent intent=getIntent();
                                // The row is looked up when the user confirms, not when the row is
                                // tapped.
                                NormalConversation normalConversation=normalConversationList.get(position);
                                intent.putExtra("type",normalConversation.getTimConversation().getType());
                                intent.putExtra("id",normalConversation.getTimConversation().getPeer());
                                // Only group results carry a name. For one-to-one chats the caller
                                // gets just the type and the peer id.
                                if(normalConversation.getTimConversation().getType()== TIMConversationType.Group)
                                    intent.putExtra("name",normalConversation.getTimConversation().getGroupName());

                                setResult(Activity.RESULT_OK,intent);
                                finish();

                            }
                        },
                        null);



            }
        });

        titleView.setRight1(R.drawable.ic_search_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchMyFriendActivity.startInstanceActivity(TransSendActivity.this,1013);

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen leaves this screen open so the user can pick again.
        if(resultCode!=RESULT_OK)
            return;

        if(requestCode==1011||requestCode==1012||requestCode==1013){

            // The forward payload is copied into the child's result, so the caller gets it back
            // whichever picker produced the target.
            data.putExtra("data",getIntent().getStringExtra("data"));
            setResult(Activity.RESULT_OK,data);
            finish();
        }


    }

    @Override
    public void onClick(View v) {

        // back_ reaches this switch because setBackListener(this) was given this activity as the
        // listener.
        switch (v.getId()){
            case R.id.back_:{
                onBackPressed();
                break;
            }

            case R.id.choose_friend:{
                AddMemberActivity.startInstanceActivity(this,1011,null);
                break;
            }

            case R.id.choose_group:{
                MyGroupActivity.startInstanceActivity(this,1012);
                break;
            }

        }

    }

    /**
     * Reads the conversation list synchronously from the SDK, so rows appear at once. Display
     * names for one-to-one peers arrive later through getStranger.
     */
    private void getLocalConversation() {

        normalConversationList.clear();
        List<TIMConversation> conversationlList = TIMManagerExt.getInstance().getConversationList();
        MyLog.d("dev","本地会话"+conversationlList.size());

        List<String> rc=new ArrayList<>();
        for (final TIMConversation conversation : conversationlList) {

            if(conversation.getType()==TIMConversationType.Group||conversation.getType()==TIMConversationType.C2C){
                // Skips a conversation whose peer id is already listed. The check is a linear
                // scan, so building the list costs O(n²).
                if(getConversationById(conversation.getPeer())==null){
                    NormalConversation normalConversation=new NormalConversation(conversation);
                    normalConversationList.add(normalConversation);
                }

                if(conversation.getType()==TIMConversationType.System){
                    continue;
                }

                // Collects one-to-one peer ids into rc, so all profiles are fetched in a single
                // batch request.
                if(conversation.getType()==TIMConversationType.C2C) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(conversation.getPeer());
                    rc.add(conversation.getPeer());
                }
            }

        }

        // getStranger returns before its callback runs. The notify that follows shows the rows
        // now, and the callback refreshes them again once profiles arrive.
        getStranger(rc);
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns the first row whose peer equals id, or null if none matches. It serves both the
     * de-duplication and the mapping of profiles back to rows.
     */
    private NormalConversation getConversationById(String id){

        for(NormalConversation normalConversation:normalConversationList){
            if(normalConversation.getTimConversation().getPeer().equals(id)){
                return normalConversation;
            }

        }

        return null;
    }

    /**
     * Errors are ignored, so on failure the rows keep whatever NormalConversation shows without an
     * IMUser.
     */
    private void getStranger(List<String> userIds){

        TIMFriendshipManager.getInstance().getUsersProfile(userIds, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {


            }
            @Override
            public void onSuccess(List<TIMUserProfile> result) {

                for(TIMUserProfile timUserProfile:result){

                    // Matches each returned profile to its row by identifier. A profile with no
                    // matching row is skipped.
                    NormalConversation normalConversation= getConversationById(timUserProfile.getIdentifier());
                    if(normalConversation!=null){
                        normalConversation.setImUser(new IMUser(timUserProfile));
                    }
                }
               adapter.notifyDataSetChanged();

            }
        });

    }



    /**
     * Caches the row's views in the view tag, so recycled rows skip findViewById.
     */
    class Holder{

        public Holder(View view){

            this.name=view.findViewById(R.id.name);
            this.avatar=view.findViewById(R.id.img);
            line=view.findViewById(R.id.blank);

        }

        ImageView avatar;
        TextView name;
        View line;


    }

    /**
     * getItem returns the position, not the conversation, so the click handler reads
     * normalConversationList directly.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return normalConversationList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            if(convertView==null){
                convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }

            holder.name.setText(normalConversationList.get(position).getName());

            // One-to-one rows load the face URL with avatar options. Every other type uses the
            // group avatar options.
            if(normalConversationList.get(position).getTimConversation().getType()== TIMConversationType.C2C){

                Glide.with(parent.getContext()).
                        load(normalConversationList.get(position).getFaceUrl())
                        .apply(GlideOption.getAvatarOpt())
                        .into(holder.avatar);

            }else{
                Glide.with(parent.getContext()).
                        load(normalConversationList.get(position).getFaceUrl())
                        .apply(GlideOption.getGroupAvatarOpt())
                        .into(holder.avatar);
            }

            // Hides the divider under the last row only.
            holder.line.setVisibility(position==normalConversationList.size()-1?View.GONE:View.VISIBLE);

            return convertView;
        }
    }


}
