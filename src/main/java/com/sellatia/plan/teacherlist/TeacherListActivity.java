/*
 * Lists teachers for a range type taken from the intent and opens a teacher's detail screen on
 * tap. onCreate binds views, creates the presenter, builds a quick adapter whose convert step
 * fills each row from the teacher and plan parts of a TeacherListResp, then asks the presenter for
 * the list. Results come back through updateTeacherList, and the loading callbacks show or hide
 * the overlay. A tap records an event and routes to the teacher screen with the teacher id and the
 * current range type, which onNewIntent can change for later taps and loads.
 */
package com.sellatia.plan.teacherlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.teacherlist.TeacherListResp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TeacherListActivity extends BaseActivity implements TeacherListContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty)
    EmptyView mEmptyView;
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;

    private TeacherListContract.Presenter mPresenter;
    private BaseQuickAdapter<TeacherListResp, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_teacherlist);

        ARouter.getInstance().inject(this);
        // The range type defaults to 1 when absent. It is reused for the initial load and for each
        // item tap.
        mIntentRangType = getIntent().getIntExtra("rangType", 1);
        ButterKnife.bind(this);
        // Binding and presenter creation must come before the setup below, which uses the bound
        // views and, through preLoadTeacherList, mPresenter.
        initialize();

        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mEmptyView.setEmpty(R.mipmap.empty_ic,"这里好像什么都没有");
        mTitleView.setTitle(getString(R.string.plan_teacher_list_title));

        // The list gets the empty view, a vertical layout and 13 dp item spacing. The adapter
        // starts with an empty list and grows only through addData.
        mListView.setEmptyView(mEmptyView);
        mListView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mListView.addItemDecoration(new ListItemDecoration(0,1,ConvertUtils.dp2px(13)));
        mAdapter = new BaseQuickAdapter<TeacherListResp, BaseViewHolder>(R.layout.item_plan_teacher,new ArrayList<TeacherListResp>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, TeacherListResp item) {
                ImageLoad.loadCircle(TeacherListActivity.this,item.studyPlanTeacherVo.avatar
                        ,(ImageView) helper.getView(R.id.teacher_head_img));
                helper.setText(R.id.teacher_name_tv,item.studyPlanTeacherVo.teacherName);
                // Up to three comma-separated tags are shown, and any beyond the third are
                // ignored. For "a,b", the third slot is hidden, "b" goes in the second and "a" in
                // the first. A string of only commas splits to an empty array, so all three slots
                // are hidden, as in the empty case.
                if(!TextUtils.isEmpty(item.studyPlanTeacherVo.tags)){
                    String[] tagsArray = item.studyPlanTeacherVo.tags.split(",");
                    if(tagsArray.length>=3){
                        // setVisible toggles between visible and invisible, so hidden tag slots
                        // keep their space in the row.
                        helper.setVisible(R.id.tag_thi_tv,true);
                        helper.setText(R.id.tag_thi_tv,tagsArray[2]);
                    }else{
                        helper.setVisible(R.id.tag_thi_tv,false);
                    }
                    if(tagsArray.length>=2){
                        helper.setVisible(R.id.tag_sec_tv,true);
                        helper.setText(R.id.tag_sec_tv,tagsArray[1]);
                    }else{
                        helper.setVisible(R.id.tag_sec_tv,false);
                    }
                    if(tagsArray.length>=1){
                        helper.setVisible(R.id.tag_fir_tv,true);
                        helper.setText(R.id.tag_fir_tv,tagsArray[0]);
                    }else{
                        helper.setVisible(R.id.tag_fir_tv,false);
                    }
                }else{
                    helper.setVisible(R.id.tag_fir_tv,false);
                    helper.setVisible(R.id.tag_sec_tv,false);
                    helper.setVisible(R.id.tag_thi_tv,false);
                }

                helper.setText(R.id.teacher_detail_tv,item.studyPlanTeacherVo.describe);

                // Normalizes the plan's avatar list in place on the item itself. A null list
                // becomes empty, a single entry gets an empty second entry, and an empty list gets
                // two empty entries. After this step the list has at least two entries, and the
                // same item bound again is already normalized.
                if(item.studyPlanInfoVo.avatars==null){
                    item.studyPlanInfoVo.avatars = new ArrayList<>(0);
                }
                if(item.studyPlanInfoVo.avatars.size()==1){
                    item.studyPlanInfoVo.avatars.add(1,"");
                }
                if(item.studyPlanInfoVo.avatars.isEmpty()){
                    item.studyPlanInfoVo.avatars.add("");
                    item.studyPlanInfoVo.avatars.add("");
                }
                if(item.studyPlanInfoVo.avatars!=null){
                    // Fills avatar slots from the third down to the first. With at least two
                    // entries, the first and second slots are always shown, and an empty string is
                    // passed to the loader for a padded slot. The third slot appears only with
                    // three or more entries, and setGone collapses it otherwise.
                    if(item.studyPlanInfoVo.avatars.size()>=3){
                        helper.setGone(R.id.teacher_thi_head_img,false);
                        ImageLoad.loadCircle(TeacherListActivity.this,item.studyPlanInfoVo.avatars.get(2),(ImageView)helper.getView(R.id.teacher_thi_head_img),R.mipmap.default_user_ic);
                    }else {
                        helper.setGone(R.id.teacher_thi_head_img,true);
                    }
                    if(item.studyPlanInfoVo.avatars.size()>=2){
                        helper.setGone(R.id.teacher_sec_head_img,false);
                        ImageLoad.loadCircle(TeacherListActivity.this,item.studyPlanInfoVo.avatars.get(1),(ImageView)helper.getView(R.id.teacher_sec_head_img),R.mipmap.default_user_ic);
                    }else {
                        helper.setGone(R.id.teacher_sec_head_img,true);
                    }
                    if(item.studyPlanInfoVo.avatars.size()>=1){
                        helper.setGone(R.id.teacher_fir_head_img,false);
                        ImageLoad.loadCircle(TeacherListActivity.this,item.studyPlanInfoVo.avatars.get(0),(ImageView)helper.getView(R.id.teacher_fir_head_img),R.mipmap.default_user_ic);
                    }else {
                        helper.setGone(R.id.teacher_fir_head_img,true);
                    }
                }else {
                    helper.setGone(R.id.teacher_thi_head_img,true);
                    helper.setGone(R.id.teacher_sec_head_img,true);
                    helper.setGone(R.id.teacher_fir_head_img,true);
                }

                // The margin is changed on the existing params object and then reassigned with
                // setLayoutParams, so the view is laid out again with the new value.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper
                        .getView(R.id.teacher_num_tv)
                        .getLayoutParams();
                if(item.studyPlanInfoVo.avatars==null||item.studyPlanInfoVo.avatars.size()==0) {
                    layoutParams.leftMargin = 0;
                }else{
                    layoutParams.leftMargin = ConvertUtils.dp2px(16);
                }
                helper.getView(R.id.teacher_num_tv).setLayoutParams(layoutParams);

                // The join count is placed inside a fixed text.
                helper.setText(R.id.teacher_num_tv,"共"+item.studyPlanTeacherVo.joinNum+"人跟ta学习");

                // The plan block collapses when there is no plan name; otherwise it shows the
                // plan's name and intro.
                if(item.studyPlanInfoVo==null|| TextUtils.isEmpty(item.studyPlanInfoVo.planName)){
                    helper.setGone(R.id.plan_layout,true);
                }else{
                    helper.setGone(R.id.plan_layout,false);
                    helper.setText(R.id.plan_title_tv,item.studyPlanInfoVo.planName);
                    helper.setText(R.id.plan_detail_tv,item.studyPlanInfoVo.intro);
                }
            }
        };

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Records the tapped teacher's name and id with the collect helper before
                // navigating.
                SellaTiaCollect.planner_detail(TeacherListActivity.this,mAdapter.getItem(position).studyPlanTeacherVo.teacherName,mAdapter.getItem(position).studyPlanTeacherVo.id+"");
                // The route carries the keys teacherId and rangType, which TeacherActivity reads
                // back with getIntExtra. The range type is the field's current value, so a value
                // changed by onNewIntent applies here.
                ARouter.getInstance().build("/PLAN/TEACHER_ACT_MAP")
                        .withInt("teacherId", mAdapter.getItem(position).studyPlanTeacherVo.id)
                        .withInt("rangType",mIntentRangType)
                        .navigation();
            }
        });
        mListView.setAdapter(mAdapter);

        // Hidden until the first result arrives, so the empty view does not show while the list is
        // still loading.
        mEmptyView.setVisibility(View.GONE);

        preLoadTeacherList();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:onDestroy");
        super.onDestroy();
        // mPresenter is set in onCreate; this guard covers an activity destroyed before initialize
        // ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }


    /**
     * Starts at 1, matching the default used when reading the intent.
     */
    int mIntentRangType=1;


    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:initialize");
        initPresenter();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:initPresenter");
        mPresenter = new TeacherListPresenter(this);
        // The presenter is created with this activity as its view and initialized before onCreate
        // calls preLoadTeacherList.
        mPresenter.init();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:disCurLoading");
        // Loading-overlay changes are skipped once the activity is finishing.
        if (!this.isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:getSelfLifeCycle");
        // The argument only fixes the type. Every stream ends when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void preLoadTeacherList() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:preLoadTeacherList");
        // Results are appended by updateTeacherList, so each call adds rows rather than replacing
        // them; onCreate calls this once.
        mPresenter.loadTeacherList(mIntentRangType);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:showCurLoading");
        if (!this.isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateTeacherList(List<TeacherListResp> teacherListResps) {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherListActivity","method:updateTeacherList");
        // A null or empty result shows the empty view and returns, leaving any rows already in the
        // adapter untouched.
        if (teacherListResps == null||teacherListResps.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        mEmptyView.setVisibility(View.GONE);
        // addData appends, so rows from earlier results stay above the new ones.
        mAdapter.addData(teacherListResps);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:onNewIntent");
        super.onNewIntent(intent);
        // The stored range type is updated only when the new intent carries it. The list is not
        // reloaded here, so the new value takes effect on the next tap or load.
        if (intent != null && intent.hasExtra("rangType")) {
            mIntentRangType = intent.getIntExtra("rangType", 1);
        }
    }
}
