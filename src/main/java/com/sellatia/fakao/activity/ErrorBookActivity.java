/*
 * Shows a wrong-question book as an expandable list of chapters split into volumes; tapping a
 * chapter starts automatic practice built from that chapter's wrong questions. listCategoryTree
 * turns a category tree into per-volume lists inside volumeList, which ErrorAdapter shares by
 * reference and shows at its current volume index, switched by the tabs. A settings panel picks a
 * wrong-count filter: button clicks set tempWrongTimes and restyle the buttons through
 * changeStatus, while wrongTimes, read from SharedPreferencesUtil in onCreate, is the value
 * stamped onto a category in getTopicFor. Calls and requests held in fields are cancelled in
 * onDestroy.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ErrorAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 错题本
 */
@Deprecated
public class ErrorBookActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ErrorBookActivity";
    private ExpandableListView expandableListView;
    private PullToRefreshExpandableListView pullToRefresh;
    private ErrorAdapter adapter;

    EmptyView emptyView;
    TabLayout tabLayout;
    private TitleView titleView;
    private View topLine;
    private View settingLayout;

    TextView all;
    TextView oneTimes;
    TextView twoTimes;
    TextView aboveThreeTimes;
    TextView cancel;
    TextView ok;


    /**
     * Filter highlighted in the settings panel (0 all, 1, 2, 3 for three or more); it is reset
     * from wrongTimes each time the panel opens.
     */
    private int tempWrongTimes=0;
    /**
     * Applied filter, read from the first element of the stored error book setting; the title
     * mapping in onCreate and getTopicFor both use it.
     */
    private int wrongTimes=0;

    /**
     * Held so that onDestroy can cancel the request.
     */
    private Call<BaseResponse> listTreeCategoryAndTopicNum;
    /**
     * Outer index is the volume index used by the adapter, inner lists hold chapter groups. The
     * adapter keeps this same instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<List<Category>> volumeList = new ArrayList<>();

    private AutoCreateNet autoCreateNet;
    private Call<BaseResponse> downloadPdf;


    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ErrorBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_book);

        titleView=findViewById(R.id.title_view);
        // Any value other than 0, 1 or 2 falls to the last branch, so both 3 and 7 show "≥3次".
        wrongTimes = SharedPreferencesUtil.getErrorBookSetting(this)[0];
        String wrongString;
        if (wrongTimes==0){
            wrongString="全部";
        }else if (wrongTimes==1){
            wrongString="1次";
        }else if (wrongTimes==2){
            wrongString="2次";
        }else {
            wrongString="≥3次";
        }

        titleView.setTitle("错题本·"+wrongString);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This icon toggles the settings panel; its clicks reach onClick under R.id.right1_.
        titleView.right1.setVisibility(View.VISIBLE);
        titleView.right1.setImageResource(R.drawable.setting_black);
        titleView.right1.setOnClickListener(this);

        settingLayout=findViewById(R.id.setting_layout);
        all=findViewById(R.id.all);
        oneTimes=findViewById(R.id.one_times);
        twoTimes=findViewById(R.id.two_times);
        aboveThreeTimes=findViewById(R.id.above_three_times);
        cancel=findViewById(R.id.cancel);
        ok=findViewById(R.id.ok);

        topLine = findViewById(R.id.top_line);
        tabLayout = findViewById(R.id.tab_layout);
        emptyView = findViewById(R.id.empty_view);

        all.setOnClickListener(this);
        oneTimes.setOnClickListener(this);
        twoTimes.setOnClickListener(this);
        aboveThreeTimes.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        pullToRefresh = findViewById(R.id.expandable_list_view);
        // Pulling is disabled; the widget only hosts the ExpandableListView taken from it below.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // adapter is still null at this point, and the tab listener reads it only when a tab is
        // selected.
        generateTab();


        expandableListView = pullToRefresh.getRefreshableView();
        // The list shows emptyView whenever the adapter reports no groups.
        expandableListView.setEmptyView(emptyView);

        // A null indicator removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        adapter = new ErrorAdapter(this, volumeList, expandableListView);
        adapter.setChildListener(new ErrorAdapter.OnChildClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                // Stale positions or data not loaded yet make the lookup throw, for example get(0)
                // on an empty volumeList; the exception leaves category null, so the user gets a
                // toast instead of a crash.
                Category category = null;
                try {
                    category = volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (category != null) {
                    getTopicFor(category);
                } else {
                    MyApplication.getMyApplication().toast("未找到目录，请重试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onLongClick(int groupPosition, int childPosition) {

            }

            @Override
            public void onGroupClick(int groupPosition) {

            }

            @Override
            public void onGroupLongClick(int groupPosition) {

            }
        });
        // Volume 0 matches the first tab, 卷一, which is the one styled as selected in generateTab.
        int curVolume = 0;
        adapter.setCurVolume(curVolume, "");
        expandableListView.setAdapter(adapter);

        // onResume also runs right after onCreate, so on first start getDataFromNet is called
        // twice.
        getDataFromNet(false);

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                // The retry button on the empty view starts the same load as opening the screen.
                getDataFromNet(false);
            }
        });

    }

    private void generateTab() {
        // With tabs hidden the adapter stays on volume 0. In this app type generateList puts every
        // chapter not in volume 3 into the first list, so all of them show together.
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            tabLayout.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            return;
        }

        // The tab position is passed to the adapter as the volume index, so 卷一 shows volumeList
        // index 0 and 卷二 index 1.
        String[] volume = {"卷一", "卷二"};
        for (int index = 0; index < volume.length; ++index) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
            TextView textView = (TextView) view;
            textView.setText(volume[index]);
            if (index == 0) {
                textView.setTextSize(16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tabLayout.addTab(tab);

            // Each tab gets an equal share of the screen width; for example, 1080 px over two tabs
            // gives 540 px each.
            view.getLayoutParams().width = DeviceUtil.getScreenWidth(this) / volume.length;
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // The tab label is passed with its position so the adapter gets both the index
                    // and the volume name.
                    String curVolume = textView.getText().toString();
                    adapter.setCurVolume(tab.getPosition(), curVolume);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(13);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open settings panel before it leaves the screen.
        if (settingLayout.getVisibility()==View.VISIBLE){
            showSetting(false);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the data.
        getDataFromNet(false);
    }

    public void getDataFromNet(boolean wrongTimesChange) {
    }



    @Override
    public void onDestroy() {
        // Every pending call is cancelled before super.onDestroy so no response arrives after the
        // activity is gone.
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }

        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }

        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        super.onDestroy();
    }


    /**
     * The JSONArray goes through its string form so fastjson can bind it to Category objects.
     * Three lists are built for volumes 1, 2 and 3 and stored at indexes 0, 1 and 2.
     */
    public void listCategoryTree(JSONArray category) {
        volumeList.clear();
        List<Category> categories1 = new ArrayList<>();
        List<Category> categories2 = new ArrayList<>();
        List<Category> categories3 = new ArrayList<>();
        List<Category> categoryList = JSON.parseArray(category.toString(), Category.class);
        generateList(categories1, categoryList, 1);
        generateList(categories2, categoryList, 2);
        generateList(categories3, categoryList, 3);
        volumeList.add(categories1);
        volumeList.add(categories2);
        volumeList.add(categories3);

        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the tree recursively. A type-2 node whose volume matches and whose topic count is
     * positive is kept, with children of zero count or null removed. Nodes of a lower type are
     * searched through their children. Anything else is dropped. For example, a type-2 chapter in
     * volume 2 is skipped while building volume 1.
     */
    private void generateList(@NonNull List<Category> categories, @NonNull List<Category> categoryList, int volume) {
        for (Category category : categoryList) {
            // 法硕下，卷三以外的章节不区分卷
            boolean volumeMatched = category.getVolume() == volume
                    || (Config.getCurrentAppType() == Config.typeFashuo && volume != 3 && category.getVolume() != 3);

            if (volumeMatched && category.getType() == 2 && category.getTopicNum() > 0) {
                // The children are copied before the clear so the filter reads from the copy. The
                // same Category object can be handled again for another volume, and filtering a
                // list already filtered gives the same result.
                List<Category> temp = new ArrayList<>(category.getChildren());
                category.getChildren().clear();
                for (Category child : temp) {
                    if (child != null && child.getTopicNum() > 0) {
                        category.getChildren().add(child);
                    }
                }
                categories.add(category);
            } else if (category.getType() < 2) {
                generateList(categories, category.getChildren(), volume);
            }
        }
    }

    /**
     * 点击item，自动做题
     */
    public void getTopicFor(Category category) {
        // Users who are not logged in get the login dialog instead of a practice request.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // A null or zero count stops here with a toast, before any request is created.
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下错题数量为0", Toast.LENGTH_SHORT);
                return;
            }
            // A request still in flight is cancelled before a new AutoCreateNet replaces it, so
            // onDestroy reaches every request left.
            if (autoCreateNet != null) {
                autoCreateNet.cancel();
            }
            autoCreateNet = new AutoCreateNet(null);
            // The current filter is written onto the category so autoCreateByWrong builds practice
            // from questions wrong that many times.
            category.setWrongTimes(wrongTimes);
            autoCreateNet.autoCreateByWrong(this, category);
        } else {
            DialogUtil.showNoLoginDialog(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all:
                //全部
                tempWrongTimes=0;
                changeStatus();
                break;
            case R.id.one_times:
                //1次
                tempWrongTimes=1;
                changeStatus();
                break;
            case R.id.two_times:
                //2次
                tempWrongTimes=2;
                changeStatus();
                break;
            case R.id.above_three_times:
                //3次
                tempWrongTimes=3;
                changeStatus();
                break;
            case R.id.cancel:
                //取消
                showSetting(false);
                break;
            case R.id.ok:
                //OK
                remindDialog.show();
                // true marks that the filter was changed; cancel only hides the panel and leaves
                // wrongTimes as it was.
                getDataFromNet(true);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.right1_:
                if(settingLayout.getVisibility()==View.VISIBLE){
                    showSetting(false);
                }else {
                    // The panel always opens showing the applied filter, not a choice left from an
                    // earlier cancel.
                    tempWrongTimes=wrongTimes;
                    changeStatus();
                    showSetting(true);
                }
                break;

        }

    }

    /**
     * Fades in from 0.2 to full opacity, or out to transparent, over 200 ms. The visibility
     * changes as soon as the animation starts.
     */
    private void showSetting(boolean show) {
        AlphaAnimation alphaAnimation;
        if (show) {
            alphaAnimation=new AlphaAnimation(0.2f,1);
        } else {
            alphaAnimation=new AlphaAnimation(1,0);
        }
        alphaAnimation.setDuration(200);
        settingLayout.startAnimation(alphaAnimation);
        settingLayout.setVisibility(show? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights exactly one of the four filter buttons and greys the others; values outside 0 to
     * 3 leave all buttons as they were.
     */
    public void changeStatus(){
        switch (tempWrongTimes){
            case 0:
                all.setBackgroundResource(R.drawable.shape_round_text_blue);
                all.setTextColor(Color.WHITE);
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                break;
            case 1:
                oneTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                oneTimes.setTextColor(Color.WHITE);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                break;
            case 2:
                twoTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                twoTimes.setTextColor(Color.WHITE);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                break;
            case 3:
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                aboveThreeTimes.setTextColor(Color.WHITE);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                break;
        }
    }
}
