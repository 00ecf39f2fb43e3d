/*
 * Shows two note lists in a pager, topic notes on page 0 and card notes on page 1, and lets the
 * user switch between them from the title text or from two buttons in a setting panel. Each switch
 * sets the pager page and the title text together. The buttons also swap their highlight colours
 * and hide the panel. Back first hides the panel when it is visible, and it leaves the screen only
 * when the panel is already hidden.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.MyCardNoteFragment;
import com.sellatia.fakao.fragment.TopicNoteFragment;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NoteListActivity extends BaseActivity implements View.OnClickListener{
    TitleView titleView;
    TextView noteTest,noteCard;
    ViewPagerAdapter adapter;
    CustomScrollViewPager viewPager;
    private Context context;
    /**
     * This panel holds the two switch buttons, and its visibility decides what Back does.
     */
    View settingLayout;
    List<Fragment> fragmentList;
    private static final String TAG = "NoteListActivity";

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoteListActivity.class);
        context.startActivity(intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list_layout);
        titleView = findViewById(R.id.title_view);
        settingLayout = findViewById(R.id.setting_layout);
        // Fills the TitleView's public title field from this layout, so that the click listener
        // set further down attaches to this view.
        titleView.title  = (TextView) findViewById(R.id.title);
        noteTest = findViewById(R.id.note_test);
        noteCard = findViewById(R.id.note_card);

        titleView.setTitle("题目笔记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setOnClickListener(this);
        noteTest.setOnClickListener(this);
        noteCard.setOnClickListener(this);

        context = this;


        viewPager = findViewById(R.id.vp_pager);
        // With two pages, a limit of 2 keeps both fragments alive, so switching does not recreate
        // them.
        viewPager.setOffscreenPageLimit(2);

        // This has to run after the pager is looked up, because it sets the adapter on that view.
        addTabAndFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list order fixes the page indices, with 0 as TopicNoteFragment and 1 as
     * MyCardNoteFragment, and onClick relies on those indices when it sets pages and titles.
     */
    public void addTabAndFragment() {
        fragmentList = new ArrayList<>();
        TopicNoteFragment fragment = new TopicNoteFragment();
        fragmentList.add(fragment);
        MyCardNoteFragment  fragment1 = new MyCardNoteFragment();
        fragmentList.add(fragment1);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, Back only fades it out and keeps the screen.
        if (settingLayout.getVisibility() == View.VISIBLE) {
            showSetting(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The title text toggles between the two pages, while each button picks one page directly.
        switch (v.getId()){
            case R.id.title:
                // Page 0 goes to page 1 with the course-note title, and any other page goes back
                // to 0.
                if (viewPager.getCurrentItem() == 0){//题目
                    viewPager.setCurrentItem(1);
                    titleView.setTitle("课程笔记");
                }else{//笔记
                    viewPager.setCurrentItem(0);
                    titleView.setTitle("题目笔记");
                }
                break;
            case R.id.note_test:
                // Shows the chosen button white on blue and resets the other to dark on grey, so
                // the current choice stands out.
                noteTest.setTextColor(Color.WHITE);
                noteTest.setBackgroundResource(R.drawable.shape_round2_item_blue);

                noteCard.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
                noteCard.setBackgroundResource(R.drawable.shape_round2_grayddd);
                viewPager.setCurrentItem(0);
                titleView.setTitle("题目笔记");
                showSetting(false);
                break;
            case R.id.note_card:
                noteCard.setTextColor(Color.WHITE);
                noteCard.setBackgroundResource(R.drawable.shape_round2_item_blue);

                noteTest.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
                noteTest.setBackgroundResource(R.drawable.shape_round2_grayddd);
                viewPager.setCurrentItem(1);
                titleView.setTitle("课程笔记");
                showSetting(false);
                break;
        }
    }

    /**
     * The fade runs from 0.2 to full alpha when showing and from full alpha to zero when hiding,
     * over 200 ms either way.
     */
    private void showSetting(boolean show) {
        Animation animation;
        if (show) {
            animation = new AlphaAnimation(0.2f, 1);
        } else {
            animation = new AlphaAnimation(1, 0f);
        }
        animation.setDuration(200);
        settingLayout.startAnimation(animation);
        // The visibility changes at once rather than when the fade ends, because onBackPressed
        // reads this state.
        settingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
