/*
 * Shows a message saying the named course stage is done. It takes one of two layouts, depending on
 * the day count passed in. With a day count of zero or less, the user sees a go-study button and
 * can leave normally. With a positive count, the screen shows the user's name and the day count,
 * offers a contact button that asks ShopTools for the head teacher's messaging details, and
 * ignores the back key.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class FinishStageActivity extends BaseActivity {
    TitleView titleView;
    String _name,banzhurenId;
    int _day;
    TextView hint, hint2, userName, day;
    View goStudy,contact,hint2Layout,blank;
    ShopTools shopTools;

    public static void startInstanceActivity(Context context, String name, int day, String banzhurenId) {
        Intent intent = new Intent(context, FinishStageActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("day", day);
        intent.putExtra("banzhurenId",banzhurenId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_stage);
        _name = getIntent().getStringExtra("name");
        // A missing "day" extra reads as 0, which selects the layout where the user can leave.
        _day = getIntent().getIntExtra("day", 0);
        banzhurenId = getIntent().getStringExtra("banzhurenId");
        titleView = findViewById(R.id.title_view);
        hint = findViewById(R.id.hint);
        goStudy = findViewById(R.id.go_study);
        hint2 = findViewById(R.id.hint2);
        userName = findViewById(R.id.name);
        day = findViewById(R.id.day);
        contact = findViewById(R.id.contact);
        hint2Layout = findViewById(R.id.hint2_layout);
        blank = findViewById(R.id.blank);

        shopTools = new ShopTools(this);
        goStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hint.setText("恭喜你完成了");
        hint.append(_name);
        hint.append("的主课程学习");
        if(_day <= 0){
            //隐藏提示
            hint2Layout.setVisibility(View.GONE);
            contact.setVisibility(View.GONE);
            // The title bar's back listener is set only in this branch, because back is blocked on
            // the other layout anyway.
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }else{
            blank.setVisibility(View.GONE);
            goStudy.setVisibility(View.GONE);
            userName.setText(UserRouterService.getUserShowName());
            day.setText(String.format("%s天",_day));
            hint2.setText(String.format("根据你%s的学习情况，我们会有一个专属复习阶段给到你，请联系班主任推送。班主任确认推送后，请去计划处查收。愿你高分通过法考！",_name));
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopTools.getTeacherImInfo(banzhurenId);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the system only when _day is zero or less. With a positive day count
        // it is ignored, so the user stays on the contact layout.
        if(_day <= 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shopTools may still be null if the screen is destroyed before onCreate reaches its
        // construction; when set, any pending ShopTools work is cancelled.
        if(shopTools != null){
            shopTools.cancel();
        }
    }
}
