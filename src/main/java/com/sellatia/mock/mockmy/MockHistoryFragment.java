/*
 * Shows the user's mock-exam records as a paged list in one of two modes, picked by the "type"
 * argument: typeMockGame uses a RecyclerView with GameAdapter and a nested PaperAdapter per row,
 * and every other type uses a ListView with Adapter. onResume resets to page 1 and calls
 * getMyMokao, which asks the host activity's presenter for a page. The presenter answers through
 * addMokaoList, updateSubExamStatus and updatePaperHistoryList, and each of them ignores replies
 * whose type differs from this fragment's. Both adapters read the shared myMokaoBeanList. For rows
 * still being graded, Adapter starts a per-row countdown and records exam id to row position in
 * examDataList, and a one-second handler loop polls their status every fifth tick until that list
 * is empty; onPause stops the countdowns and the loop.
 */
package com.sellatia.mock.mockmy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockExamData;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.mock.mock.MockFragment;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one mode for its whole life, because type is read once from the arguments in
 * onCreateView and every list, click and presenter call branches on it.
 */
public class MockHistoryFragment extends BaseFragment {

    /**
     * pageNum is the next page to request and starts at 1; pageRow is the page size and also the
     * threshold addMokaoList uses to detect the last page; type is the mode copied from the
     * arguments.
     */
    int pageNum = 1, pageRow = 20, type;
    /**
     * isOver becomes true once a page shorter than pageRow arrives, and a page-1 reload clears it.
     * isLoading is true from getMyMokao until a matching addMokaoList, and both scroll listeners
     * check both flags before loading more.
     */
    boolean isOver, isLoading;
    /**
     * Backing list shared by both adapters; GameAdapter keeps this same reference, so clearing or
     * appending here shows up in either view after a notify.
     */
    List<MyMokaoBean> myMokaoBeanList;
    TextView emptyText;
    View empy;
    RecyclerView recycler;
    GameAdapter gameAdapter;
    LinearLayoutManager manager;
    Typeface typeface;

    /**
     * Values for type; anything other than typeMockGame goes down the ListView and getHistory
     * path.
     */
    public static int typeMockGame = 1, typeMock = 2;

    /**
     * Returns true only when the record page was opened, and the chooser dialog receives that
     * result. Example: examId 0 shows the go-to-exam dialog and returns false; examId 42 with
     * status 2 opens record 42 and returns true.
     */
    private boolean getDetail(MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examId) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getDetail");
        // A non-positive id means the paper was never taken. The OK button starts the exam with
        // the paper time multiplied by 60, so a paperTime of 90 is passed as 5400.
        if (examId.getExamId() <= 0) {
            new NormalDialog.Builder(getActivity())
                    .setContent("您还没有做过这张试卷，前往考试")
                    .setOkText("前往考试")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .setCancelColor(getResources().getColor(R.color.gray999999))
                    .setOkClick(v -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:lambda$getDetail$0");
                        AppRouterService.saveMockExam(getMvpView().getSelfAct(), "", myMokaoBean.getContent(),
                                examId.getPaperId(), myMokaoBean.getGameId(), examId.getPaperTime() * 60,
                                2, true);
                    })
                    .build()
                    .show();

            return false;
        }

        // Only status 2 opens the record, and any other status shows the still-grading notice
        // instead.
        if (examId.getExamStatus() != 2) {
            new NormalDialog.Builder(getActivity())
                    .setContent("当前试卷正在批改中，请稍候查看")
                    .setOkText("知道了")
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .build()
                    .show();

            return false;
        }

        AppRouterService.getHybridRecord(getMvpView().getSelfAct(), "", examId.getExamId(), false);

        return true;
    }

    /**
     * onCreateView reads the "type" key back with getArguments().getInt, so instances need these
     * arguments; an instance built without them fails when it creates its view.
     */
    public static MockHistoryFragment getFragment(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getFragment");
        MockHistoryFragment fragment = new MockHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The ListView is used and visible in every mode except typeMockGame.
     */
    ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:onCreateView");
        // The layout holds both the ListView and the RecyclerView, and only one of them is made
        // visible near the end of this method.
        View view = inflater.inflate(R.layout.fragment_mock_history, container, false);

        // getArguments() is null when the fragment was not built through getFragment, and this
        // line then throws.
        type = getArguments().getInt("type");

        empy = view.findViewById(R.id.empty_view);
        listView = view.findViewById(R.id.list_view);
        emptyText = view.findViewById(R.id.empty_text);
        //设置空内容提示
        listView.setEmptyView(empy);
        // The list is created here, before onResume can call getMyMokao, which clears it and
        // appends to it.
        myMokaoBeanList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // A row in status 1 is blocked with a notice. In typeMock mode the chosen paper goes
        // through getHistory, a presenter lookup answered in updatePaperHistoryList; in other
        // modes it goes straight to getDetail. With two or more papers a chooser lists one entry
        // per paper, labelled with the Chinese numeral for j + 1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes myMokaoBeanList directly, because getItem returns
                // only the position and the list has no header rows.
                MyMokaoBean myMokaoBean = myMokaoBeanList.get(i);

                // Status 1 may have been set on the bean by Adapter.getView, which promotes -1 to
                // 1 while any taken paper is grading.
                if (myMokaoBean.getExamStatus() == 1) {
                    new NormalDialog.Builder(getContext())
                            .setContent("正在努力批改中，请等待批改完成")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build()
                            .show();
                    return;
                }

                if (type == typeMock) {
                    if (myMokaoBean.getExamIds() != null && myMokaoBean.getExamIds().size() > 0) {
                        if (myMokaoBean.getExamIds().size() == 1) {
                            // A single paper skips the chooser.
                            getHistory(myMokaoBean, myMokaoBean.getExamIds().get(0));
                        } else {
                            String[] strings = new String[myMokaoBean.getExamIds().size()];
                            for (int j = 0; j < strings.length; j++) {
                                strings[j] = "查看卷" + TextViewUtil.numToChinese(j + 1);
                            }
                            // This listener always returns true, while the other mode's chooser
                            // returns getDetail's result.
                            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(getActivity(), strings, new SingleChooseDialog.OnOKClickListener() {
                                @Override
                                public boolean onClick(int position) {
                                    getHistory(myMokaoBean, myMokaoBean.getExamIds().get(position));

                                    return true;
                                }
                            });
                            singleChooseDialog.showCheck(false, getResources().getColor(R.color.text_blue));
                            singleChooseDialog.show();
                        }
                    }
                } else {
                    if (myMokaoBean.getExamIds() != null && myMokaoBean.getExamIds().size() > 0) {
                        if (myMokaoBean.getExamIds().size() == 1) {
                            getDetail(myMokaoBean, myMokaoBean.getExamIds().get(0));
                        } else {
                            String[] strings = new String[myMokaoBean.getExamIds().size()];
                            for (int j = 0; j < strings.length; j++) {
                                strings[j] = "查看卷" + TextViewUtil.numToChinese(j + 1);
                            }
                            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(getActivity(), strings, new SingleChooseDialog.OnOKClickListener() {
                                @Override
                                public boolean onClick(int position) {
                                    // Passes on getDetail's result, which is false when the paper
                                    // was not taken or is still grading.
                                    return getDetail(myMokaoBean, myMokaoBean.getExamIds().get(position));
                                }
                            });
                            singleChooseDialog.showCheck(false, getResources().getColor(R.color.text_blue));
                            singleChooseDialog.show();
                        }
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Runs only when the scroll state changes, not on every scroll step. It loads the
                // next page once the last row is visible, and only when no request is in flight
                // and the end has not been reached.
                if(absListView.getLastVisiblePosition() >= adapter.getCount() - 1 && !isOver && !isLoading) {
                    getMyMokao();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        // The RecyclerView is used only in typeMockGame mode.
        recycler = view.findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);

        // The font is loaded from assets once and applied to score and rank text in GameAdapter
        // and PaperAdapter on every bind.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");

        // Shares myMokaoBeanList rather than copying it, so getMyMokao and addMokaoList update
        // this adapter's data directly.
        gameAdapter = new GameAdapter(myMokaoBeanList);
        recycler.setAdapter(gameAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading starts one item early: with 20 items, a last visible position of 18 or
                // more triggers the next page.
                if (manager.findLastVisibleItemPosition() >= (gameAdapter.getItemCount() - 2) && !isLoading && !isOver) {
        // 加载更多
                    getMyMokao();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Only the view that matches the mode is shown; the hidden one still keeps its adapter.
        if (type == typeMockGame) {
            recycler.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:onPause");
        super.onPause();
        // Stops the per-row countdowns and the polling loop; onResume then reloads page 1 and
        // starts them again from getView. The null check covers a pause before onCreateView set
        // the adapter.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }

    /**
     * Casts the host's presenter, so a host whose presenter is not a MockMyContract.Presenter
     * fails here with a ClassCastException.
     */
    private MockMyContract.Presenter getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getMvpPresenter");
        return (MockMyContract.Presenter) getActPresenter();
    }

    private MockMyContract.View getMvpView() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getMvpView");
        // Same cast pattern for the host's view, used for getSelfAct() when routing to other
        // screens.
        return (MockMyContract.View) getActView();
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:onResume");
        super.onResume();
        // Each resume starts again at page 1, so returning to this screen discards loaded pages
        // and refetches them.
        pageNum = 1;
        getMyMokao();
    }

    private void getMyMokao() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getMyMokao");
        // Set before the request so the scroll listeners cannot start a second one while it runs.
        isLoading = true;
        // A page-1 request wipes the rows, the polling registrations and the end flag, and
        // notifies both adapters so old rows disappear before the new page arrives.
        if (pageNum == 1) {
            examDataList.clear();
            myMokaoBeanList.clear();
            isOver = false;
            adapter.notifyDataSetChanged();
            gameAdapter.notifyDataSetChanged();
        }
        // The empty view says "loading" until addMokaoList replaces the text with the no-records
        // message.
        emptyText.setText("加载中");
        getMvpPresenter().getMyMock(type, pageNum, pageRow);
    }

    /**
     * Appends a page from the presenter. A page shorter than pageRow marks the end, and a full
     * page advances pageNum: 20 items move it from 1 to 2, while 7 items set isOver. A null list
     * clears isLoading but leaves pageNum and isOver unchanged, and with isAdd false the rows are
     * added without notifying either adapter.
     */
    public void addMokaoList(int type, boolean isAdd, List<MyMokaoBean> myMokaoBeans) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:addMokaoList");
        if (type != this.type) {
            return;
        }

        isLoading = false;

        emptyText.setText("你还没有参加过模考");

        if (myMokaoBeans != null) {
            myMokaoBeanList.addAll(myMokaoBeans);
            if (myMokaoBeans.size() < pageRow) {
                isOver = true;
            } else {
                pageNum++;
            }
        }

        if (isAdd) {
            // RecyclerView has no setEmptyView, so game mode toggles the empty view by hand, while
            // the ListView handles it through the setEmptyView call in onCreateView.
            if (this.type == typeMockGame) {
                if (myMokaoBeanList.size() > 0) {
                    empy.setVisibility(View.GONE);
                } else {
                    empy.setVisibility(View.VISIBLE);
                }
                gameAdapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The presenter answers asynchronously through updatePaperHistoryList with the same type, bean
     * and paper.
     */
    public void getHistory(MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examBean) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getHistory");
        getMvpPresenter().getPaperHistory(type, myMokaoBean, examBean);
    }

    /**
     * ListView adapter; onPause and updateSubExamStatus use it too.
     */
    Adapter adapter;

    // status: 1批改中，2批改完成, -1 只有考试时间
    class Holder {
        /**
         * The countDownTimer stays with the recycled row view, so a rebind can cancel the timer
         * left from the row that view showed before.
         */
        TextView name, time, score, totalScore, percent, share, subScore, scoreLabel;
        CountDownTimer countDownTimer;
        TextView reviseStatus;
        View recentComplete, shareLayout;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            score = view.findViewById(R.id.score);
            totalScore = view.findViewById(R.id.total_score);
            percent = view.findViewById(R.id.percent);
            share = view.findViewById(R.id.share);
            subScore = view.findViewById(R.id.sub_score);
            scoreLabel = view.findViewById(R.id.score_label);
            shareLayout = view.findViewById(R.id.share_layout);
            reviseStatus = view.findViewById(R.id.revise_status);
            recentComplete = view.findViewById(R.id.recent_complete);
        }
    }

    /**
     * Builds ListView rows and also writes to the beans as it binds: it promotes the grading
     * status, derives the deadline fields once, registers grading rows in examDataList and starts
     * the polling handler. Rebinding therefore has side effects beyond drawing.
     */
    class Adapter extends BaseAdapter {
        /**
         * Keyed by the hashCode of each row's reviseStatus view, so a recycled view overwrites its
         * own entry. The map keeps only the latest timer per view, and cancelAllTimers walks it.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return myMokaoBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the bean; the item click handler reads myMokaoBeanList
            // itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            // Standard view recycling: a new view gets a Holder stored as its tag, and a reused
            // view gets that Holder back.
            if (convertView == null) {
                if (type == typeMockGame) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_mokao_game, viewGroup, false);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myp_mokao, viewGroup, false);
                }
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            MyMokaoBean myMokaoBean = myMokaoBeanList.get(i);

            if (type == typeMockGame) {
                holder.name.setText(myMokaoBean.getContent());

                holder.time.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "考试完成时间：yyyy.MM.dd HH:mm:ss"));
                // The score and total are hidden while any taken paper is still grading.
                if (!isOneRevising(myMokaoBean)) {
                    holder.score.setVisibility(View.VISIBLE);
                    holder.totalScore.setVisibility(View.VISIBLE);
                } else {
                    holder.score.setVisibility(View.GONE);
                    holder.totalScore.setVisibility(View.GONE);
                }

                // With no beyond rate, the share block is hidden and the percent text is left as
                // it was.
                if (myMokaoBean.getBeyondRate() == null) {
                    holder.shareLayout.setVisibility(View.GONE);
                } else {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    // Sharing opens the share route with the whole bean serialized to JSON.
                    holder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ARouter.getInstance().build("/APP/SHARE_IMG_ACT_MAP")
                                    .withInt("type", AppRouterService.getShareImgActTypeMokao())
                                    .withString("obj", GsonUtils.toJson(myMokaoBean))
                                    .navigation();
                        }
                    });

                    // setText resets the text before the appends, so a recycled row does not pile
                    // up old percentages; the middle part is coloured red.
                    holder.percent.setText("超过了");
                    SpannableString ssb = new SpannableString(myMokaoBean.getPercentString() + "%");
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3c)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.percent.append(ssb);
                    holder.percent.append("的考生");
                }
            } else {
                // The name is built from optional tags, then the content, joined by single spaces.
                // Example: a free paper of type 5 named "Exam" reads "免 真 Exam", and one that is
                // neither reads just "Exam".
                if (myMokaoBean.getIsFree() == 1){
                    SpannableString ssb = new SpannableString("免");
                    ssb.setSpan(new RelativeSizeSpan(0.73f), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new MockFragment.RoundBackgroundColorSpan1(getActivity(), getResources().getColor(R.color.text_blue)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(ssb);
                }else {
                    // Clears any text left by a recycled row, since the tag and content below are
                    // appended.
                    holder.name.setText("");

                }
                if (myMokaoBean.getType() == 5){
                    SpannableString ssb1 = new SpannableString("真");
                    ssb1.setSpan(new RelativeSizeSpan(0.73f), 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb1.setSpan(new MockFragment.RoundBackgroundColorSpan1(getActivity(), getResources().getColor(R.color.orange2e)), 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (holder.name.getText().length() > 0){
                        holder.name.append(" ");
                    }
                    holder.name.append(ssb1);
                }
                if (holder.name.getText().length() > 0){
                    holder.name.append(" ");
                }
                holder.name.append(myMokaoBean.getContent());
                // The short date pattern is used in every mode except typeMockGame, which shows
                // the full completion time.
                holder.time.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "yyyy.M.d"));
            }

            // The score is formatted by getFloatString with arguments 1 and 0, and the total score
            // after a slash goes on the next line.
            holder.score.setText(String.format("%s", TextViewUtil.getFloatString(myMokaoBean.getMyTotalScore(), 1, 0), TextViewUtil.getFloatString(myMokaoBean.getTotalScore(), 1, 0)));
            holder.totalScore.setText(String.format("/%s", TextViewUtil.getFloatString(myMokaoBean.getTotalScore(), 1, 0)));

            // 如果批改中，把状态设为批改中
            if (isOneRevising(myMokaoBean) && myMokaoBean.getExamStatus() == -1) {
                // Promoting -1 to 1 on the bean itself means later binds, the click handler and
                // the polling all treat the row as grading.
                myMokaoBean.setExamStatus(1);
            }

            // Grading rows hide the score and show a countdown text instead.
            if (myMokaoBean.getExamStatus() == 1) {
                holder.scoreLabel.setText("批改中");
                holder.scoreLabel.setVisibility(View.GONE);
                holder.score.setVisibility(View.GONE);
                holder.totalScore.setVisibility(View.GONE);
                holder.reviseStatus.setVisibility(View.VISIBLE);
                // A zero deadline means it was not derived yet. The grading paper with the latest
                // deadline wins, and its deadline, curTime and examId are copied to the bean.
                // Example: grading papers with deadlines 3000 and 9000 give 9000. With none
                // grading, the deadline stays 0 and the examId becomes -1.
                if (myMokaoBean.getComputeDeadlineTime() == 0) {
                    long compute_deadline_time = 0;
                    long curTime = 0;
                    int examId = -1;
                    for (MyMokaoBean.ExamIdsBean examIdsBean : myMokaoBean.getExamIds()) {
                        if (examIdsBean.getExamStatus() == 1 && examIdsBean.getComputeDeadlineTime() > compute_deadline_time) {
                            if (examIdsBean.getComputeDeadlineTime() > compute_deadline_time) {
                                compute_deadline_time = examIdsBean.getComputeDeadlineTime();
                                curTime = examIdsBean.getCurTime();
                                examId = examIdsBean.getExamId();
                            }
                        }
                    }
                    myMokaoBean.setComputeDeadlineTime(compute_deadline_time);
                    myMokaoBean.setCurTime(curTime);
                    myMokaoBean.setExamId(examId);
                }
                // The remaining seconds come from the server-side curTime stored on the bean, not
                // the device clock: a deadline of 130000 with curTime 100000 gives 30.
                long s = (myMokaoBean.getComputeDeadlineTime() - myMokaoBean.getCurTime()) / 1000;

                if (s > 0) {
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    // There is a floor of five seconds, so 2 becomes 5 and the countdown always
                    // shows at least a short wait.
                    if (s < 5) {
                        s = 5;
                    }
                    // Ticks once a second and shows the remaining time through sec2String; when it
                    // finishes, the text switches to the querying-result message.
                    holder.countDownTimer = new CountDownTimer(s * 1000, 1000) {
                        @Override
                        public void onTick(long millis) {
                            holder.reviseStatus.setText(String.format("预计%s改完", DateUtil.sec2String((int) millis/1000)));
                        }

                        @Override
                        public void onFinish() {
                            holder.reviseStatus.setText("正在查询批改结果");
                        }
                    }.start();
                    // Registered so onPause can cancel it through cancelAllTimers.
                    countDownMap.put(holder.reviseStatus.hashCode(), holder.countDownTimer);
                } else {
                    // At zero or less there is no countdown, and any old timer on this recycled
                    // view is stopped so it cannot overwrite the text.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    holder.reviseStatus.setText("正在查询批改结果");
                }

                // Each map in examDataList holds one exam id mapped to this row's position. The
                // scan stops the same id from being added again on every rebind, and the stored
                // position is later used to index myMokaoBeanList.
                boolean containThisExamId = false;
                for (Map<String, Integer> map : examDataList) {
                    if (map.containsKey("" + myMokaoBean.getExamId())) {
                        containThisExamId = true;
                    }
                }

                if (!containThisExamId) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("" + myMokaoBean.getExamId(), i);
                    examDataList.add(map);
                }

                // A null handler means no polling loop is running. The no-argument Handler uses
                // the looper of the calling thread, which for getView is the UI thread.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }
            } else {
                // Finished rows show the score again and a recent-complete badge when the bean or
                // any taken paper has the flag set to 1.
                holder.scoreLabel.setVisibility(View.VISIBLE);
                holder.score.setVisibility(View.VISIBLE);
                holder.totalScore.setVisibility(View.VISIBLE);
                holder.reviseStatus.setVisibility(View.GONE);
                if (myMokaoBean.getRecentComplete() == 1 || isRecentComplete(myMokaoBean)) {
                    holder.recentComplete.setVisibility(View.VISIBLE);
                } else {
                    holder.recentComplete.setVisibility(View.GONE);
                }
                holder.scoreLabel.setText("得分：");
                holder.scoreLabel.setTextColor(getResources().getColor(R.color.text_bbb));
            }

            // Per-paper scores appear only with two or more papers, two per line. Example with
            // three papers: "卷一：80/100", three spaces, "卷二：未做", a newline, then "卷三：批改中".
            List<MyMokaoBean.ExamIdsBean> examIds = myMokaoBean.getExamIds();
            holder.subScore.setText("");
            if (examIds != null && examIds.size() > 1) {
                for (int j = 0; j < examIds.size(); j++) {
                    MyMokaoBean.ExamIdsBean examIdsBean = examIds.get(j);
                    if (j == 1 || j == 3) {
                        holder.subScore.append("   ");
                    } else if (j == 2) {
                        holder.subScore.append("\n");
                    }
                    if (examIdsBean.getExamId() <= 0) {
                        holder.subScore.append("卷" + TextViewUtil.numToChinese(j + 1) + "：未做");
                    } else if (examIdsBean.getExamStatus() == 2) {
                        holder.subScore.append("卷" + TextViewUtil.numToChinese(j + 1) + "：" + examIdsBean.getScore() + "/" + examIdsBean.getTotalCore());
                    } else {
                        holder.subScore.append("卷" + TextViewUtil.numToChinese(j + 1) + "：批改中");
                    }
                }
            }

            return convertView;
        }

        /**
         * True when any paper that was taken (positive exam id) has status 1; a null bean or paper
         * list gives false.
         */
        private boolean isOneRevising(MyMokaoBean myMokaoBean) {
            if (myMokaoBean == null || myMokaoBean.getExamIds() == null) {
                return false;
            }
            List<MyMokaoBean.ExamIdsBean> examIds = myMokaoBean.getExamIds();
            for (MyMokaoBean.ExamIdsBean examIdsBean : examIds) {
                if (examIdsBean.getExamId() > 0 && examIdsBean.getExamStatus() == 1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same scan as isOneRevising, but for the per-paper recent-complete flag.
         */
        private boolean isRecentComplete(MyMokaoBean myMokaoBean) {
            if (myMokaoBean == null || myMokaoBean.getExamIds() == null) {
                return false;
            }
            List<MyMokaoBean.ExamIdsBean> examIds = myMokaoBean.getExamIds();
            for (MyMokaoBean.ExamIdsBean examIdsBean : examIds) {
                if (examIdsBean.getExamId() > 0 && examIdsBean.getRecentComplete() == 1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Also stops the polling loop by removing the pending runnable and nulling the handler, so
         * the next grading bind starts a fresh loop. Timers are cancelled, but their entries stay
         * in the map.
         */
        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            int size = countDownMap.size();
            for (int i=0; i<size; i++){
                CountDownTimer cd = countDownMap.get(countDownMap.keyAt(i));
                if (cd != null) {
                    cd.cancel();
                }
            }
        }
    }

    /**
     * A null handler is the signal that polling is stopped; the runnable checks it before
     * rescheduling.
     */
    Handler timerHandler;
    /**
     * Reschedules itself every 1000 ms and calls getSubExamStatus on every fifth tick, about every
     * five seconds while rows are grading.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler == null) {
                return;
            }
            timerHandler.postDelayed(timerRunnable, 1000);
            timerCount++;
            if (timerCount % 5 == 0){
                getSubExamStatus();
            }
        }
    };


    /**
     * Counts ticks across restarts of the loop, because only a page-1 reload resets other polling
     * state and this counter is never reset.
     */
    int timerCount = 0;

    /**
     * A list of single-entry maps, each holding an exam id as a string and its row index in
     * myMokaoBeanList.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();

    /**
     * Parses every registered id back to an int and sends the batch with the action name, the mode
     * and the user id. The answer arrives in updateSubExamStatus, and an empty registry skips the
     * request.
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:getSubExamStatus");
        if (examDataList == null || examDataList.size() == 0) {
            return;
        }
        List<Integer> examIds = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            for (String s : map.keySet()) {
                examIds.add(Integer.parseInt(s));
            }
        }

        AppRouterService.getSubExamStatus(getMvpView().getSelfAct(), "GET_SUB_EXAM_STATUS_ACTION", examIds, type, UserRouterService.getUserId());
    }

    /**
     * data maps exam id strings to JSON for MockExamData. For each key, matching rows get the new
     * status, a deadline 5000 ms earlier, and the recent-complete flag unless it is -1. A status
     * of 2 also sets the score and drops the registration. Removals go into the copy newList, so
     * examDataList is not changed while it is being iterated.
     */
    public void updateSubExamStatus(int type, HashMap<String, String> data) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:updateSubExamStatus");
        if (this.type != type) {
            return;
        }
        if (data == null) {
            return;
        }
        for (String key : data.keySet()) {
            String status = data.get(key);
            MockExamData mockExamStatus = GsonUtils.fromJson(status, MockExamData.class);
            if (mockExamStatus == null) {
                continue;
            }
            List<Map<String, Integer>> newList = new ArrayList<>();
            newList.addAll(examDataList);
            for (Map<String, Integer> map : examDataList) {
                if (map == null) {
                    continue;
                }
                if (map.get(key) != null) {
                    int position = map.get(key);
                    if (position > myMokaoBeanList.size() - 1) {
                        // A stored position past the end of the list, for example after a reload
                        // shortened it, ends the whole update at once, so later keys are not
                        // processed and this key's registry copy is not written back.
                        return;
                    }
                    myMokaoBeanList.get(position).setExamStatus(mockExamStatus.getExamStatus());
                    // 截止时间提前 5 秒
                    myMokaoBeanList.get(position).setComputeDeadlineTime(myMokaoBeanList.get(position).getComputeDeadlineTime() - 5000);

                    // -1 means the reply carries no recent-complete value, and the current flag is
                    // kept.
                    if (mockExamStatus.getRecentComplete() != -1) {
                        myMokaoBeanList.get(position).setRecentComplete(mockExamStatus.getRecentComplete());
                    }
                    if (mockExamStatus.getExamStatus() == 2) {
                        // 批改完成去掉这一个映射
                        newList.remove(map);
                        myMokaoBeanList.get(position).setMyTotalScore(mockExamStatus.getScore());
                    }
                    // Rebinding runs getView again, which restarts the countdowns from the shifted
                    // deadline and switches finished rows back to showing a score.
                    adapter.notifyDataSetChanged();
                }
            }

            // 更新examDataList
            examDataList.clear();
            examDataList.addAll(newList);
            // Once nothing is registered, polling stops; a later grading bind in getView starts it
            // again.
            if (examDataList.size() == 0) {
                // 没有就停止定时器
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(timerRunnable);
                    timerHandler = null;
                }
            }
        }
    }

    /**
     * Reply to getHistory; nothing happens when isHistory is false. One record opens directly if
     * its status is 2 and shows the grading notice otherwise. Several records open the history
     * screen with the list as JSON plus the gameId and paperId. A null or empty list offers to
     * start the exam, with the paper time multiplied by 60 as in getDetail.
     */
    public void updatePaperHistoryList(int type, final MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean, boolean isHistory, List<PracticeHistory.ListBean> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockHistoryFragment", "method:updatePaperHistoryList");
        if (type != this.type) {
            return;
        }
        if (isHistory) {
            if (list != null && list.size() > 0) {
                if (list.size() == 1) {
                    if (list.get(0).status != 2) {
                        new NormalDialog.Builder(getActivity())
                                .setContent("当前试卷正在批改中，请稍候查看")
                                .setOkText("知道了")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .build()
                                .show();
                        return;
                    }
                    AppRouterService.getHybridRecord(getMvpView().getSelfAct(), "", list.get(0).id, false);
                    return;
                }
                ARouter.getInstance().build("/APP/MOCK_PAPER_HISTORY_ACT_MAP")
                        .withString("data", GsonUtils.toJson(list))
                        .withInt("gameId", myMokaoBean.getGameId())
                        .withInt("paperId", examIdsBean.getPaperId())
                        .navigation();
            } else {
                //  去考试
                new NormalDialog.Builder(getActivity())
                        .setContent("您还没有做过这张试卷，前往考试")
                        .setOkText("前往考试")
                        .setCancelText("取消")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setCancelColor(getResources().getColor(R.color.gray999999))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppRouterService.saveMockExam(getMvpView().getSelfAct(), "", myMokaoBean.getContent(),
                                        examIdsBean.getPaperId(), myMokaoBean.getGameId(), examIdsBean.getPaperTime() * 60,
                                        2, true);
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

    /**
     * RecyclerView adapter for typeMockGame mode; each row shows the game totals and nests a
     * PaperAdapter for the papers.
     */
    class GameAdapter extends RecyclerView.Adapter<GameHolder> {

        List<MyMokaoBean> list;

        public GameAdapter(List<MyMokaoBean> list) {
            this.list = list;
        }

        /**
         * Swaps the list reference without notifying, so the caller must refresh the view.
         */
        public void setDataList(List<MyMokaoBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mockp_game_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GameHolder holder, int position) {
            // Skips binding when the position is beyond the current list.
            if (position >= list.size()) {
                return;
            }

            MyMokaoBean myMokaoBean = list.get(position);

            holder.score.setTypeface(typeface);
            holder.totalScore.setTypeface(typeface);
            holder.rank.setTypeface(typeface);
            holder.name.setText(myMokaoBean.getContent());
            holder.completeTime.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "完成时间：yyyy.MM.dd HH:mm:ss"));

            // A rank entry with number 0 holds the totals for the whole game and fills the row
            // header. Every other entry is a single paper and goes to the nested list. If no paper
            // entries exist, the nested RecyclerView is left empty.
            holder.score.setText("-");
            // Every field is reset before the rank entries are read, so a recycled holder never
            // keeps the previous row's totals or nested papers.
            holder.totalScore.setText("");
            holder.rank.setText("");
            holder.totalRank.setText("--");
            holder.totalRank.setTypeface(Typeface.DEFAULT_BOLD);
            holder.paperRecycler.setAdapter(null);
            if (myMokaoBean.getRankInfo() != null) {
                List<MyMokaoBean.RankInfoBean> paperList = new ArrayList<>();
                for (MyMokaoBean.RankInfoBean rankInfoBean : myMokaoBean.getRankInfo()) {
                    if (rankInfoBean.getNumber() == 0) {
                        holder.score.setText(TextUtils.isEmpty(rankInfoBean.getUserScore())? "-": rankInfoBean.getUserScore());
                        holder.totalScore.setText("/" + rankInfoBean.getCore());
                        holder.rank.setText(TextUtils.isEmpty(rankInfoBean.getUserRank())? "": rankInfoBean.getUserRank());
                        // The total is shown as "/" plus the total user count only when a rank
                        // exists, for example "12" and "/300"; otherwise it shows "--" in the
                        // default bold font.
                        holder.totalRank.setText(TextUtils.isEmpty(rankInfoBean.getUserRank())? "--": "/" + rankInfoBean.getTotalUser());
                        if (!TextUtils.isEmpty(rankInfoBean.getUserRank())) {
                            holder.totalRank.setTypeface(typeface);
                        } else {
                            holder.totalRank.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    } else {
                        paperList.add(rankInfoBean);
                    }
                }
                if (paperList.size() > 0) {
                    // A new adapter and layout manager are made on every bind, holding only the
                    // entries with a non-zero number.
                    PaperAdapter paperAdapter = new PaperAdapter(paperList, myMokaoBean);
                    holder.paperRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    holder.paperRecycler.setAdapter(paperAdapter);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null? 0: list.size();
        }
    }

    /**
     * Holds the row views for one game record and the nested RecyclerView for its papers.
     */
    class GameHolder extends RecyclerView.ViewHolder {

        TextView name, completeTime, score, totalScore, rank, totalRank;
        RecyclerView paperRecycler;
        View rankLayout;

        public GameHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            completeTime = itemView.findViewById(R.id.complete_time_tv);
            paperRecycler = itemView.findViewById(R.id.paper_recycler);
            score = itemView.findViewById(R.id.score);
            totalScore = itemView.findViewById(R.id.total_score);
            rank = itemView.findViewById(R.id.rank);
            totalRank = itemView.findViewById(R.id.total_rank);
            rankLayout = itemView.findViewById(R.id.rank_layout);
        }
    }

    /**
     * One row per paper rank entry of a game; it keeps the parent bean next to the entries it
     * received.
     */
    class PaperAdapter extends RecyclerView.Adapter<PaperHolder> {
        MyMokaoBean myMokaoBean;
        List<MyMokaoBean.RankInfoBean> list;

        public PaperAdapter(List<MyMokaoBean.RankInfoBean> list, MyMokaoBean myMokaoBean) {
            this.list = list;
            this.myMokaoBean = myMokaoBean;
        }

        public void setDataList(List<MyMokaoBean.RankInfoBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public PaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaperHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mockp_game_record_paper, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PaperHolder holder, int position) {
            // The typeface is applied before the bounds check, so even a skipped bind leaves the
            // number fonts set.
            holder.paperTotalScoreTv.setTypeface(typeface);
            holder.paperScoreTv.setTypeface(typeface);
            holder.paperRankTv.setTypeface(typeface);
            if (position >= list.size()) {
                return;
            }
            MyMokaoBean.RankInfoBean paper = list.get(position);

            // The label uses the entry's own number, so entry 2 reads "卷二：" wherever it sits in
            // the list.
            holder.paperNumberTv.setText(String.format("卷%s：", TextViewUtil.numToChinese(paper.getNumber())));
            // The background and arrow are restored on every bind because status 1 removes them,
            // and a recycled holder would otherwise keep them hidden.
            holder.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_round_gray));
            holder.paperArrow.setVisibility(View.VISIBLE);
            // Only status 3 shows the score and rank block; in every other status it is made
            // invisible, so it still keeps its space.
            if (paper.getExamStatus() == 3) {
                // 批改完成
                holder.paperRankLayout.setVisibility(View.VISIBLE);
                holder.paperStatusTv.setVisibility(View.GONE);
                holder.paperScoreTv.setText(TextUtils.isEmpty(paper.getUserScore())? "-": paper.getUserScore());
                holder.paperTotalScoreTv.setText("/" + paper.getCore());
                holder.paperRankTv.setText(TextUtils.isEmpty(paper.getUserRank())? "": paper.getUserRank());
                holder.paperTotalRankTv.setText(TextUtils.isEmpty(paper.getUserRank())? "--": "/" + paper.getTotalUser());
                if (!TextUtils.isEmpty(paper.getUserRank())) {
                    holder.paperTotalRankTv.setTypeface(typeface);
                } else {
                    holder.paperTotalRankTv.setTypeface(Typeface.DEFAULT_BOLD);
                }

            } else {
                // 批改中或未做
                holder.paperRankLayout.setVisibility(View.INVISIBLE);
                holder.paperStatusTv.setVisibility(View.VISIBLE);
                // Status 1 shows the not-done text with no background or arrow; any other status
                // except 3 shows the grading text.
                if (paper.getExamStatus() != 1) {
                    holder.paperStatusTv.setText("批改中");
                } else {
                    holder.paperStatusTv.setText("未做");
                    holder.rootLayout.setBackground(null);
                    holder.paperArrow.setVisibility(View.GONE);
                }
            }

            // A click on status 2 shows the grading notice, status 3 opens the exam record by its
            // exam id, and any other status does nothing.
            holder.itemView.setOnClickListener(view -> {
                if (paper.getExamStatus() == 2) {
                    new NormalDialog.Builder(getContext())
                            .setContent("正在努力批改中，请等待批改完成")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build()
                            .show();
                    return;
                } else if (paper.getExamStatus() == 3) {
                    AppRouterService.getHybridRecord(getMvpView().getSelfAct(), "", paper.getExamId(), false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null? 0: list.size();
        }
    }

    /**
     * Holds the views of one paper row; rootLayout and paperArrow are the views whose background
     * and visibility change with the paper's status.
     */
    class PaperHolder extends RecyclerView.ViewHolder{
        TextView paperNumberTv, paperStatusTv, paperScoreTv, paperTotalScoreTv, paperRankTv, paperTotalRankTv;
        LinearLayout rootLayout;
        View paperRankLayout, paperArrow;

        public PaperHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            paperArrow = itemView.findViewById(R.id.paper_arrow);
            paperNumberTv = itemView.findViewById(R.id.paper_number_tv);
            paperScoreTv = itemView.findViewById(R.id.paper_score_tv);
            paperTotalScoreTv = itemView.findViewById(R.id.paper_total_score_tv);
            paperStatusTv = itemView.findViewById(R.id.paper_status_tv);
            paperRankLayout = itemView.findViewById(R.id.paper_rank_layout);
            paperRankTv = itemView.findViewById(R.id.paper_rank_tv);
            paperTotalRankTv = itemView.findViewById(R.id.paper_total_rank_tv);
        }
    }
}
