/*
 * Shows the classes a teacher can switch to, grouped into a section of the user's own classes and
 * a section of other classes. onCreate injects the route extras and parses the batch class list
 * from JSON. It then builds the presenter, wires the adapter and asks the presenter to load the
 * classes of the given teacher. updateClass, the contract callback that receives the loaded list,
 * merges the batch list into it, drops the current class and lays out title rows and items.
 * Tapping a class closes the screen if it is the current one; otherwise it routes to the class
 * detail screen, forwarding the maps and the batch list.
 */
package com.sellatia.classroom.classes;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassesActivity extends BaseActivity implements ClassesContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    //=========================view
    private ClassAdapter mAdapter;

    //*************************presenter
    private ClassesContract.Presenter mPresenter;

    //*************************intent extra
    @Autowired
    int mIntentTeacherId;
    @Autowired
    int mIntentCurClassId;
    @Autowired
    int mIntentPlanType;
    @Autowired
    String mIntentBatchClassListGson;
    /**
     * Filled from mIntentBatchClassListGson in onCreate and left empty when that string is empty;
     * updateClass marks each of its entries as the user's own class.
     */
    private List<ClassInfo> mIntentBatchClassList = new ArrayList<>(0);
    @Autowired(name = "classIdMap")
    HashMap<Integer, Integer> mIntentClassIdMap = new HashMap<>();
    @Autowired(name = "specailClassMap")
    HashMap<String, Integer> mIntentSpecialMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // Injection has to run before the extras are used below, because the adapter is built from
        // mIntentPlanType and the parsed list comes from mIntentBatchClassListGson.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_classes);
        ButterKnife.bind(this);

        // Both maps are read straight from the intent as Serializable, replacing the injected
        // values; a missing extra leaves the field null.
        mIntentClassIdMap = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("classIdMap");
        mIntentSpecialMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("specailClassMap");
        if (!TextUtils.isEmpty(mIntentBatchClassListGson))
            mIntentBatchClassList = GsonUtils.fromJson(mIntentBatchClassListGson, new TypeToken<List<ClassInfo>>() {
            }.getType());
        // initialize creates mPresenter, which the load call at the end of onCreate needs.
        initialize();

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mTitleView.setTitle("进入其他班级");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new ClassAdapter(mIntentPlanType);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ClassInfo item = mAdapter.getItem(position);
                if (item.getIsTitle()) return;
                // Choosing the class that is already open just closes this screen instead of
                // opening it again.
                if (mIntentCurClassId == item.getClassId()) {
                    finish();
                } else {
                    // planType comes from mockType when it is positive, using integer division:
                    // mockType 1 gives (0)/2+1 = 1, and mockType 3 gives (2)/2+1 = 2. Otherwise
                    // this screen's own plan type is passed on.
                    ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                            .withInt("classId", item.getClassId())
                            .withString("className", item.getNikeName())
                            .withInt("teacherId", item.getUmiId())
                            .withInt("planType", item.getMockType() > 0 ? ((item.getMockType() - 1) / 2 + 1) : mIntentPlanType)
                            .withBoolean("isOtherRad", item.getHasRad())
                            .withBoolean("isOtherFirst", item.getHasFirst())
                            .withSerializable("specailClassMap", mIntentSpecialMap)
                            .withSerializable("classIdMap", mIntentClassIdMap)
                            .withString("myBatchClassList", mIntentBatchClassListGson)
                            .navigation();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // The load is started last, so the adapter is already attached when results are delivered.
        mPresenter.loadClasses(mIntentTeacherId);
    }

    private void initialize() {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:initialize");
        initPresenter();
    }

    private void initPresenter() {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:initPresenter");
        mPresenter = new ClassesPresenter(this);
        mPresenter.init();
    }

    @Override
    public void updateClass(List<ClassInfo> data) {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:updateClass");
        List<ClassInfo> viewData = new ArrayList<>(0);
        int firstTitleIndex = -1;
        int secondTitleIndex = -1;

        // A null result is treated as an empty list, so the batch classes can still be merged into
        // it.
        if(data == null) data = new ArrayList<>(0);

        // indexOf matches entries through ClassInfo's equals. A batch class missing from data is
        // marked as mine and put first. A matching entry keeps the loaded object but takes the
        // batch entry's first, rad and mockType values.
        for (ClassInfo myInfo : mIntentBatchClassList) {
            int i = data.indexOf(myInfo);
            if (i < 0) {
                myInfo.setMyClass(true);
                data.add(0,myInfo);
            } else {
                data.get(i).setMyClass(true);
                data.get(i).setHasFirst(myInfo.getHasFirst());
                data.get(i).setHasRad(myInfo.getHasRad());
                data.get(i).setMockType(myInfo.getMockType());
            }
        }

        // The empty view shows only when neither the load nor the batch list supplied any class.
        if (data != null && data.size() > 0) {
            mEmptyView.setVisibility(View.GONE);

            // This produces [own title, own classes, other title, other classes]. Example with
            // data B (not in the map) then A (in the map): B gives [Other, B] with firstTitleIndex
            // 0. For A, the own title is inserted at 0, giving [My, Other, B] with firstTitleIndex
            // 1. A then goes in at 1, giving [My, A, Other, B] with firstTitleIndex 2.
            for (ClassInfo item : data) {
                if (mIntentCurClassId == item.getClassId()) continue;

                // Which section an item goes to depends on whether mIntentClassIdMap contains its
                // id, not on the myClass flag set above.
                if (null != mIntentClassIdMap && mIntentClassIdMap.containsKey(item.getClassId())) {

                    // secondTitleIndex only records that the own-classes title exists, and that
                    // title always sits at position 0. Inserting it shifts the other-classes title
                    // down by one.
                    if (secondTitleIndex < 0) {
                        ClassInfo title = new ClassInfo();
                        title.setIsTitle(true);
                        title.setMyClass(true);
                        viewData.add(0, title);
                        if (firstTitleIndex >= 0) ++firstTitleIndex;
                        secondTitleIndex = 0;
                    }
                    if (firstTitleIndex < 0) {
                        viewData.add(item);
                    } else {
                        viewData.add(firstTitleIndex, item);
                        ++firstTitleIndex;
                    }
                } else {
                    if (firstTitleIndex < 0) {
                        ClassInfo title = new ClassInfo();
                        title.setIsTitle(true);
                        title.setMyClass(false);
                        firstTitleIndex = viewData.size();
                        viewData.add(title);
                    }
                    viewData.add(item);
                }
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        // setNewData replaces the whole adapter list, so an empty result clears any earlier rows.
        mAdapter.setNewData(viewData);
    }

    /**
     * Requests bound with this transformer are dropped when the activity is destroyed; the
     * argument only fixes the type T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:showCurLoading");
        // Loading UI is skipped while the activity is finishing, so late callbacks do not touch a
        // closing screen.
        if (!ClassesActivity.this.isFinishing())
            addLoading();
    }

    @Override
    public void disCurLoading() {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:disCurLoading");
        if (!ClassesActivity.this.isFinishing())
            removeLoading();
    }

    @Override
    protected void onDestroy() {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity", "method:onDestroy");
        super.onDestroy();
        // mPresenter is null only if onCreate never reached initialize.
        if (null != mPresenter) mPresenter.destroy();
    }
}
