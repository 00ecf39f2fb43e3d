/*
 * Shows one teacher's profile above a list of that teacher's plans. A presenter loads the teacher
 * and the plans for the teacher id and range type taken from the launching intent. onCreate binds
 * the views, creates the presenter, seeds the adapter with the presenter's placeholder list and
 * starts both loads. The presenter reports back through updateTeacher and the loading callbacks.
 * Each update rebuilds the header views while keeping the linear layout's last child, and a scroll
 * listener switches the status bar and title background between a light tint and white.
 */
package com.sellatia.plan.teacher;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import com.sellatia.widget.NoAutoNestedScrollView;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.util.List;

public class TeacherActivity extends BaseActivity implements TeacherContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.teacher_detail_recycler)
    ScrollRecyclerView mTeacherDetailRecycler;
    @BindView(R2.id.layout)
    LinearLayout mLayout;
    @BindView(R2.id.scroll_view)
    NoAutoNestedScrollView mScrollView;

    private TeacherContract.Presenter mPresenter;

    private TeacherPlanAdapter mAdapter;

    int mIntentTeacherId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_teacher);

        // Injection runs before the extras are read. The extras are then read directly, with
        // defaults of 0 for the teacher id and 1 for the range type.
        ARouter.getInstance().inject(this);
        mIntentTeacherId = getIntent().getIntExtra("teacherId", 0);
        mIntentRangType = getIntent().getIntExtra("rangType", 1);
        // Views are bound and the presenter is created before anything below touches mTitleView or
        // calls mPresenter, because both are null until these two calls run.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnList();
            }
        });

        mTitleView.setTitle("选择规划师");

        mTeacherDetailRecycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mTeacherDetailRecycler.addItemDecoration(new ListItemDecoration(0,1,ConvertUtils.dp2px(6)));
        // The adapter starts from the presenter's generated list and the range type; updateTeacher
        // later replaces that list with a freshly generated one once the teacher is known.
        mAdapter = new TeacherPlanAdapter(this,mPresenter.generateTempList(),mIntentRangType);
        mTeacherDetailRecycler.setAdapter(mAdapter);

        // These are two separate requests. Their results come back through the view callbacks, and
        // each stream's lifetime is limited by getSelfLifeCycle.
        mPresenter.loadTearch(mIntentTeacherId);
        mPresenter.loadPlanList(mIntentTeacherId,mIntentRangType);

        //设置全局背景栏
        setStatusBar(Color.parseColor("#ffF5F6FA"));
        mTitleView.setBackgroundColor(Color.parseColor("#ffF5F6FA"));

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The threshold is 150 dp converted to pixels, about 300 px on a 2x density
                // screen. A scrollY of 300 keeps the light tint, 301 switches both status bar and
                // title to opaque white, and scrolling back under the threshold restores the tint.
                if(scrollY<=ConvertUtils.dp2px(150)){
                    setStatusBar(Color.parseColor("#ffF5F6FA"));
                    mTitleView.setBackgroundColor(Color.parseColor("#ffF5F6FA"));
                }else{
                    setStatusBar(Color.parseColor("#ffffffff"));
                    mTitleView.setBackgroundColor(Color.parseColor("#ffffffff"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:onDestroy");
        super.onDestroy();
        // mPresenter is null only if onCreate did not reach initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:onBackPressed");
        // super is not called, so the back key always goes through returnList, which finishes the
        // activity.
        returnList();
    }

    /**
     * Defaults to 1, the same value used when the intent lacks the extra.
     */
    int mIntentRangType=1;

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:initialize");
        initPresenter();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:initPresenter");
        // The presenter receives this activity as its view, and init runs at once so the presenter
        // is ready before onCreate issues the load calls.
        mPresenter = new TeacherPresenter(this);
        mPresenter.init();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:disCurLoading");
        // Loading-overlay changes are skipped once the activity is finishing, so late presenter
        // callbacks do not touch a screen that is being torn down.
        if (!this.isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:getSelfLifeCycle");
        // The data argument only fixes the generic type. Every stream gets the same transformer,
        // which ends it when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }



    @Override
    public void returnList() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:returnList");
        finish();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:showCurLoading");
        if (!this.isFinishing()) {
            addLoading();
        }

    }

    @Override
    public void updateTeacher(TeacherEntity teacherEntity, List<TeacherPlanResp> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity","method:updateTeacher");
        //先删除
        while (mLayout.getChildCount()>1){
            mLayout.removeViewAt(0);
        }

        ChooseContentView mChooseContentView = new ChooseContentView(this,teacherEntity.infoVos);
        // The choice view is inserted only when it produced a view.
        if(mChooseContentView.getView()!=null) {
            mLayout.addView(mChooseContentView.getView(), 0);
        }

        TeacherView mTeacherView = new TeacherView(this,teacherEntity);
        // Inserted at index 0 after the choice view, so the final order is teacher view, choice
        // view, then the kept child, as in [T, C, R]. Calling this again removes T and C first, so
        // the headers never stack.
        mLayout.addView(mTeacherView.getView(),0);

        // The adapter gets the teacher's name and id before the new list is set, so rows bound
        // from setNewData can already use them.
        mAdapter.updateTeacherMsg(teacherEntity.teacherName,teacherEntity.id);
        mAdapter.setNewData(mPresenter.generateTempList());

    }


}
