/*
 * Shows the cached course catalogue from TempData as one swipeable tab per tag, filtered by
 * question kind. onCreate leaves at once when the catalogue is null or empty. Otherwise it binds
 * the views, picks a starting filter from login and membership state, installs the pager adapter
 * and then calls setType. setType rebuilds the tag list, the per-tag course map and the fragment
 * list, then rebinds the tab strip, and getCourse hands out those per-tag lists by tag id. Tapping
 * the header label opens a filter panel whose three choices call setType again.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.fragment.study.CourseListFragment;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListActivity extends BaseActivity implements  View.OnClickListener {

    List<Fragment> fragmentList;
    StateViewPagerAdapter adapter;
    List<Tag> tagList;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    View back;
    View typeLayout;
    TextView type,type1,type2,type3;

    /**
     * Filtered courses keyed by tag id, filled by setType and read back through getCourse.
     */
    Map<Integer, List<Course>> courseMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // Returning right after finish skips all view lookups, so the rest of the class can loop
        // over the catalogue without a null check.
        if (TempData.getCourseList() == null || TempData.getCourseList().size() == 0){
            MyApplication.getMyApplication().toast("暂无课程",0);
            finish();
            return;
        }
        courseMap = new HashMap<>();
        tagList = new ArrayList<>();

        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        back = findViewById(R.id.back);
        typeLayout = findViewById(R.id.type_layout);
        type = findViewById(R.id.right);
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);

        back.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        type.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        fragmentList = new ArrayList<>();

        // In the typeFashuo app the filter label is hidden, so the filter panel it toggles can
        // never be opened there.
        if (Config.getCurrentAppType() == Config.typeFashuo){
            type.setVisibility(View.GONE);
        }
        // Users with both memberships, and logged-in typeFashuo users, get 3 in typeFashuo and
        // otherwise 1 or 2 depending on getUserIsDoubleAndBeforeMock. A user with only
        // userGetIsVip gets 1, and one with only getIsSubjectiveVip gets 2. Logged-out users and
        // users with neither membership keep the default 3, and the label keeps its layout text.
        if (MyApplication.getMyApplication().checkIsLogin()){
            if ((UserRouterService.userGetIsVip() == 1 && UserRouterService.getIsSubjectiveVip() == 1) || Config.getCurrentAppType() == Config.typeFashuo) {
                if (Config.getCurrentAppType() ==  Config.typeFashuo){
                    _type = 3;
                    type.setText("全部类型");
                }else {
                    if (UserRouterService.getUserIsDoubleAndBeforeMock()) {
                        _type = 1;
                        type.setText("客观题");
                    } else {
                        _type = 2;
                        type.setText("主观题");
                    }
                }
            } else if (UserRouterService.userGetIsVip() == 1) {
                _type = 1;
                type.setText("客观题");
            } else if (UserRouterService.getIsSubjectiveVip() == 1) {
                _type = 2;
                type.setText("主观题");
            }
        }
        // The adapter has to exist before setType runs, because setType calls notifyDataSetChanged
        // on it.
        adapter = new StateViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        pager.setAdapter(adapter);

        setType(_type);
    }

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }


    /**
     * Current filter: 3 keeps every course, 1 keeps courses whose getIsSubjective is 2, and 2
     * keeps those whose value is 1.
     */
    int _type = 3;
    private void setType(int type){
        typeLayout.setVisibility(View.GONE);
        _type = type;
        tagList = new ArrayList<>();
        //构建标签对应的课程
        for (Tag tag : TempData.getCourseList()){
            List<Course> list = new ArrayList<>();
            for (Course course : tag.getCourseList()){
                switch (_type){
                    case 3:
                        list.add(course);
                        break;
                    case 1:
                        if (course.getIsSubjective() == 2){
                            list.add(course);
                        }
                        break;
                    case 2:
                        if (course.getIsSubjective() == 1) {
                            list.add(course);
                        }
                        break;
                }
            }
            if (list.size()>0){
                tagList.add(tag);
                courseMap.put(tag.getId(), list);
            }
        }

        // This list instance is shared with the adapter, so it is cleared and refilled in place
        // before the adapter is notified.
        fragmentList.clear();
        for (int i=0;i<tagList.size();i++) {
            fragmentList.add(CourseListFragment.getFragment(tagList.get(i).getId()));
        }
        adapter.notifyDataSetChanged();
        int size = tagList.size();
        String[] titles = new String[size];
        for (int i=0;i<tagList.size();i++){
            titles[i] = tagList.get(i).getName();
        }
        // The tab strip is rebound only when at least one tag matches, and hidden otherwise.
        tabLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (size > 0){
            tabLayout.setViewPager(pager, titles);
            tabLayout.setCurrentTab(0);
        }
    }

    /**
     * Returns null for a tag id that setType never stored.
     */
    public List<Course> getCourse(int id){
        return courseMap.get(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right:
                typeLayout.setVisibility(typeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.type1:
                type.setText("客观题");
                setType(1);
                break;
            case R.id.type2:
                type.setText("主观题");
                setType(2);
                break;
            case R.id.type3:
                type.setText("全部类型");
                setType(3);
                break;
            case R.id.type_layout:
                typeLayout.setVisibility(View.GONE);
                break;
        }
    }
}
