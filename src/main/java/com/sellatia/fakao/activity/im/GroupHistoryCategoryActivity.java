/*
 * Offers three ways to search a group's chat history and forwards the group id, name and avatar
 * URL this screen was launched with to the screen the user picks. onCreate reads the extras once,
 * and the click handler, bound to the option views by their ids, relies on those fields already
 * being set.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.widget.TitleView;

public class GroupHistoryCategoryActivity extends BaseActivity {


    TitleView titleView;
    String name, id, faceUrl;



    /**
     * Packs the group id, name and avatar URL under the same three keys that onCreate reads back,
     * so launcher and reader must keep those key strings in step.
     */
    public static void startInstanceActivity(Activity activity, String gid,String name, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupHistoryCategoryActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_history_category);

        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("gid");
        faceUrl = getIntent().getStringExtra("faceUrl");

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("搜索聊天记录");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




    }

    /**
     * The id extra arrives as a string, but the sender and keyword screens take a number, so it is
     * parsed here; an id that is not a decimal integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void onGroupHistoryCategoryClick(View view){

        switch (view.getId()){

            case R.id.time:
                GroupHistoryTimeActivity.startInstanceActivity(this, id, name, faceUrl);
                break;
            case R.id.sender:
                RecordMessage message = new RecordMessage();
                message.setTId(Integer.parseInt(id));
                message.setMtype(2);
                ImHistoryActivity.startInstanceActivity(this, name, message);
                break;
            case R.id.keyword:
                SearchImHistoryWithKeywordActivity.startInstanceActivity(this, 3,null,null,0,name,faceUrl, Integer.parseInt(id),0L,0L);
                break;



        }


    }





}
