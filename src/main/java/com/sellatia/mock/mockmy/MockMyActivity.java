/*
 * Hosts two history tabs in a ViewPager under a sliding tab strip, one for mock games and one for
 * mock papers, each a MockHistoryFragment, and wires a presenter to them. Results that the
 * presenter delivers through the view methods, and marking states posted under
 * GET_SUB_EXAM_STATUS_ACTION, go to every fragment in mFragmentList together with their type.
 * Requests bound through getSelfLifeCycle stop when the activity reaches DESTROY, and onDestroy
 * also destroys the presenter.
 */
package com.sellatia.mock.mockmy;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的模考: the mock games and the mock papers the learner sat, one tab each
 * (MockHistoryFragment.typeMockGame and typeMock).
 */
public class MockMyActivity extends BaseActivity implements MockMyContract.View {

    private MockMyContract.Presenter mPresenter;
    /**
     * Index 0 is the mock-game tab and index 1 the mock tab, matching the tab titles. Every entry
     * must be a MockHistoryFragment because the broadcast methods cast each one.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockmy);
        // The presenter gets this activity as its view before any fragment is added.
        mPresenter = new MockMyPresenter(this);
        mPresenter.init();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFragmentList.add(MockHistoryFragment.getFragment(MockHistoryFragment.typeMockGame));
        mFragmentList.add(MockHistoryFragment.getFragment(MockHistoryFragment.typeMock));
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        // Titles must line up with the order of mFragmentList: 模考大赛 for typeMockGame, 模考 for
        // typeMock.
        tabLayout.setViewPager(viewPager, new String[]{"模考大赛", "模考"});
        // Marks the first tab as current so the strip matches the pager's starting page.
        tabLayout.onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public Object getMvpPresenter() {
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // The argument is ignored, and every request bound this way is dropped when the activity
        // reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public BaseActivity getSelfAct() {
        return this;
    }

    @Override
    public void addMokaoList(int type, boolean isAdd, List<MyMokaoBean> list) {
        // Each fragment gets the list and its type, not only the fragment whose tab asked for it.
        for (Fragment fragment : mFragmentList) {
            ((MockHistoryFragment) fragment).addMokaoList(type, isAdd, list);
        }
    }

    @Override
    public void updatePaperHistoryList(int type, MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean,
                                       boolean isHistory, List<PracticeHistory.ListBean> list) {
        for (Fragment fragment : mFragmentList) {
            ((MockHistoryFragment) fragment).updatePaperHistoryList(type, myMokaoBean, examIdsBean, isHistory, list);
        }
    }

    /**
     * The marking states asked for by a list: "type" is the list's type, "data" maps each exam id
     * to its state as JSON.
     */
    @CommonActions(actions = "GET_SUB_EXAM_STATUS_ACTION")
    public HashMap<String, Object> subExamStatusSuc(String key, HashMap<String, Object> data) {
        // These checks guard the unchecked casts below. A missing or wrongly typed entry skips the
        // update without throwing.
        if (data != null && data.get("type") instanceof Integer && data.get("data") instanceof HashMap) {
            for (Fragment fragment : mFragmentList) {
                ((MockHistoryFragment) fragment).updateSubExamStatus((Integer) data.get("type"),
                        (HashMap<String, String>) data.get("data"));
            }
        }
        // Returns null whether or not the update ran.
        return null;
    }
}
