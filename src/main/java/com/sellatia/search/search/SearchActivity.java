/*
 * Global search screen: the user types a keyword and picks a category (objective questions,
 * subjective questions or law articles) from a drop-down menu, and the activity asks a
 * SearchPresenter for results. The presenter hands results back through the SearchContract.View
 * callbacks, which append them into three lists shared with one SearchAdapter. A search starts
 * from the keyboard search key, from a menu choice when text is present, or from a 2-second
 * delayed Handler message posted after each edit; preSearch clears the three lists before the
 * presenter refills them. A row click maps its position onto laws first, then topics, then
 * subjectives, and routes to the matching screen through ARouter after a login check. Subjective
 * questions load asynchronously: getSubject stores the clicked item, and dealGetSubjective
 * navigates only when the reply's id matches that stored item.
 */
package com.sellatia.search.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.R;
import com.sellatia.search.R2;
import com.sellatia.search.http.all.Category;
import com.sellatia.search.http.all.Subjective;
import com.sellatia.search.http.all.TopicItem;
import com.sellatia.search.http.law.Law;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局搜索界面
 */
public class SearchActivity extends BaseActivity implements SearchContract.View{

    @BindView(R2.id.edit_content)
    EditText mContentEt;
    @BindView(R2.id.search)
    TextView mSearchTv;

    /**
     * Compared with TYPE_LAW to switch on law-picking mode: the category button is hidden, the
     * hint changes, and a clicked topic opens a preview dialog whose add action returns the topic
     * to the caller instead of opening it.
     */
    int mType;
    public static final int TYPE_KE = 1;
    public static final int TYPE_LAW = 2;
    public static final int TYPE_ZHU = 3;

    public static final int TYPE_NORMAL = 1;//普通搜索

    @BindView(R2.id.list_view)
    ListView mListView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.num_hint)
    TextView mNumHintTv;
    @BindView(R2.id.menu)
    LinearLayout mMenuLl;

    /**
     * Message what for the debounced auto-search; it is removed on each edit, on explicit searches
     * and in onDestroy, so only the latest pending one can run.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;
    public static final int TYPE_SEARCH_FOR_RESULT = 2;

    private SearchAdapter searchAdapter;

    /**
     * Currently selected category, one of TYPE_KE (1, the default), TYPE_LAW or TYPE_ZHU; it
     * selects the presenter call in preSearch, the hint texts and whether the number hint can
     * show.
     */
    int mSearchType = 1;

    private SearchContract.Presenter mPresenter;

    /**
     * Results in adapter order: positions 0 to law count minus 1 are laws, then topics, then
     * subjectives. The adapter is built over these same list instances, so they are cleared and
     * refilled in place, never replaced.
     */
    private List<Law> mLawList = new ArrayList<>(0);
    private List<TopicItem> mTopicList = new ArrayList<>(0);
    private List<Subjective> mSubjectiveList = new ArrayList<>(0);

    /**
     * Last keyword actually searched; the TextWatcher skips scheduling an auto-search when the
     * text equals it, and the presenter can read it through getKeyword.
     */
    private String mKeyword;

    /**
     * Subjective whose full content was last requested; dealGetSubjective ignores replies whose
     * topic id differs from it, such as a late reply for an earlier click.
     */
    private Subjective mLoadSubjective = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_search);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // The presenter must exist before the adapter is built, because the adapter constructor
        // receives mPresenter.
        initialize();


        if (mSearchType == TYPE_KE) {
            mSearchTv.setText("客观题");
        } else if (mSearchType == TYPE_LAW) {
            mSearchTv.setText("法条");
        } else if (mSearchType == TYPE_ZHU) {
            mSearchTv.setText("主观题");
        }

        searchAdapter = new SearchAdapter(this, this, mPresenter, mTopicList, mLawList, mSubjectiveList);
        mListView.setAdapter(searchAdapter);
        // Position decoding example: with 2 laws and 3 topics, position 1 is mLawList[1], position
        // 4 is mTopicList[4 - 2 = 2], and position 6 is mSubjectiveList[6 - 2 - 3 = 1].
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:lambda$onCreate$1");
            if (position < mLawList.size()) {
                Law law = mLawList.get(position);
                // Laws without a title id do nothing on click; the login check is made only for
                // laws that have one.
                if (!TextUtils.isEmpty(law.getTitleId())) {
                    //法条跳转
                    if (!mPresenter.isUserLogin()) {
                        AppRouterService.showNoLoginDialog(this);
                        return;
                    }
                    dealActLaw(law, "");
                }
            } else if (position < mLawList.size() + mTopicList.size()) {
                if (!mPresenter.isUserLogin()) {
                    AppRouterService.showNoLoginDialog(this);
                    return;
                }
                List<TopicItem> mList = new ArrayList<>();

                mList.add(mTopicList.get(position - mLawList.size()));

                // In law mode the topic goes to a preview dialog tagged SEARCH_DIALOG_ADD_ACTION,
                // whose confirm comes back through dealShowTopic; otherwise the single topic opens
                // in the resolve screen with type 6.
                if (mType == TYPE_LAW) {
                    AppRouterService.showTopicPreDialog(this, SEARCH_DIALOG_ADD_ACTION, GsonUtils.toJson(mList.get(0)));
                } else {
                    dealActResolve(6, mList);
                }

            } else {
                if (!mPresenter.isUserLogin()) {
                    AppRouterService.showNoLoginDialog(this);
                    return;
                }
                Subjective subjective = mSubjectiveList.get(position - mLawList.size() - mTopicList.size());
                // The VIP dialog shows only when the user has no subjective VIP, the question is
                // not paid (isPay != 1) and it is marked VIP (isVip == 2); any other combination
                // loads the question.
                if (!UserRouterService.hasSubVip() && subjective.getIsPay() != 1 && subjective.getIsVip() == 2) {
                    new NormalDialog.Builder(this)
                            .setContent("抱歉，您没有权限访问VIP题目")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build()
                            .show();
                } else
                    getSubject(subjective);

            }
        });

        //搜索框动作监听
        mContentEt.setOnEditorActionListener((v, actionId, event) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:lambda$onCreate$2");
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                preSearch(true);
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending auto-search and, if the text is
                // non-empty and differs from the last searched keyword, schedules a new one 2000
                // ms later, so typing "abc" quickly yields a single search for "abc".
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO))
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                if (s.length() > 0 && !s.toString().equals(mKeyword))
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
            }
        });
        if (mType == TYPE_LAW) {
            mSearchTv.setVisibility(View.GONE);
            mContentEt.setHint("题号/题干");
        }
        // Sets the number hint's initial visibility for the default category, before any results
        // exist.
        refreshNumHint();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:initialize");
        initPresenter();


    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:initPresenter");
        mPresenter = new SearchPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:onDestroy");
        super.onDestroy();
        // The pending auto-search message is removed here so it cannot reach the activity after
        // destruction.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }

    }

    /**
     * Created during field initialization, so it uses the Looper of the thread constructing the
     * activity. Auto-searches call preSearch(false), which skips the loading overlay and keyboard
     * hiding used by explicit searches.
     */
    Handler mHandler = new Handler(message -> {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:lambda$new$0");
        if (message.what == TYPE_SEARCH_AUTO) {
            if (TextViewUtil.containsEmoji(mContentEt.getText().toString().trim()))
                ToastUtils.showShort("内容不能包含表情字符");
            else
                preSearch(false);
        }
        return false;
    });


    /**
     * Receives the confirm from the law-mode preview dialog: the topic JSON stored under the
     * action key is returned to the calling activity as the "data" extra, and this screen closes.
     * The result is always null.
     */
    @CommonActions(actions = SearchActivity.SEARCH_DIALOG_ADD_ACTION)
    public HashMap<String, Object> dealShowTopic(String action, HashMap<String, Object> map) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealShowTopic");
        if(action.equals(SearchActivity.SEARCH_DIALOG_ADD_ACTION)){
            String obj = (String) map.get(action);
            Intent data = new Intent();
            data.putExtra("data", obj);
            setResult(RESULT_OK, data);
            finish();
        }
        return null;
    }




    /**
     * Opens the law screen with the law serialized to JSON; list clicks pass an empty keyword.
     */
    @Override
    public void dealActLaw(Law law, String keyword) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealActLaw");
        ARouter.getInstance().build("/APP/LAW_ACT_MAP")
                .withString("data", GsonUtils.toJson(law))
                .withString("keyword", keyword)
                .navigation();
    }

    /**
     * Called whenever a category is picked, so the drop-down menu closes after the choice.
     */
    @Override
    public void changeColor(){
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:changeColor");
        mMenuLl.setVisibility(View.GONE);
    }

    /**
     * Opens the resolve screen for the given topics, started for a result with request code 1 and
     * isToNext false.
     */
    @Override
    public void dealActResolve(int type, List<TopicItem> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealActResolve");
        ARouter.getInstance().build("/APP/RESOLVE_ACT_MAP")
                .withInt("type", type)
                .withString("topicList", GsonUtils.toJson(list))
                .withBoolean("isToNext",false)
                .navigation(this, 1);
    }

    @Override
    public String getKeyword() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:getKeyword");
        return mKeyword;
    }

    @Override
    public void emptyNull(String errorMsg) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:emptyNull");
        mEmptyView.setEmpty(R.mipmap.no_search_result,
                errorMsg);
    }

    /**
     * Appends rather than replaces: only preSearch clears the lists, so repeated callbacks for one
     * search accumulate rows. The same holds for the two methods below.
     */
    @Override
    public void dealLawList(List<Law> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealLawList");
        mLawList.addAll(list);
        searchAdapter.notifyDataSetChanged();
        refreshNumHint();
    }

    @Override
    public void dealTopicList(List<TopicItem> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealTopicList");
        mTopicList.addAll(list);
        searchAdapter.notifyDataSetChanged();
        refreshNumHint();
    }

    @Override
    public void dealSubjectiveList(List<Subjective> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealSubjectiveList");
        mSubjectiveList.addAll(list);
        searchAdapter.notifyDataSetChanged();
        refreshNumHint();

    }

    /**
     * Binds presenter requests to this activity so they are disposed on DESTROY; the argument t
     * only fixes the generic type.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:showCurLoading");
        // Overlay changes are skipped while finishing, because a callback can arrive after the
        // user leaves.
        if (!isFinishing())
            addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:disCurLoading");
        if (!isFinishing())
            removeLoading();
    }

    public static final String SEARCH_DIALOG_NOLOGIN_ACTION = "SEARCH_DIALOG_NOLOGIN_ACTION";
    public static final String SEARCH_DIALOG_ADD_ACTION = "SEARCH_DIALOG_ADD_ACTION";
    public static final String SEARCH_GET_SUBJECTIVE_ACTION = "SEARCH_GET_SUBJECTIVE_ACTION";


    /**
     * Reply to the request sent in getSubject: the map holds the subjective JSON under the action
     * key and its id under action + "_topicId", and unboxing throws if that id is missing. The
     * parsed object takes its style and subject from the clicked list item. Status 3 opens the
     * fast test screen; any other status opens the normal subjective test screen with type 1; both
     * use request code 1000.
     */
    @CommonActions(actions = SearchActivity.SEARCH_GET_SUBJECTIVE_ACTION)
    public HashMap<String, Object> dealGetSubjective(String action, HashMap<String, Object> map) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:dealGetSubjective");
        if (action.equals(SearchActivity.SEARCH_GET_SUBJECTIVE_ACTION)) {
            String obj = (String) map.get(action);
            int id = (int) map.get(action + "_topicId");
            if (mLoadSubjective != null && mLoadSubjective.getId() == id) {
                Subjective subjective = GsonUtils.fromJson(obj, Subjective.class);
                subjective.setStyle(mLoadSubjective.getStyle());
                Category category = new Category();
                category.setId(mLoadSubjective.getSubject());
                if (mLoadSubjective.getStatus() == 3) {
                    ARouter.getInstance().build("/APP/FAST_SUB_TEST_ACT_MAP")
                            .withString("subjective", GsonUtils.toJson(subjective))
                            .withString("category", GsonUtils.toJson(category))
                            .navigation(this, 1000);
                } else {
                    ARouter.getInstance().build("/APP/SUBJECTIVE_TEST_ACT_MAP")
                            .withString("subjective", GsonUtils.toJson(subjective))
                            .withString("category", GsonUtils.toJson(category))
                            .withInt("type", 1)
                            .navigation(this, 1000);
                }
            }
        }
        return null;
    }

    @Override
    public void getSubject(Subjective subjective) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:getSubject");

        // Stored before the request so the asynchronous reply can be matched and filled in with
        // list-item fields.
        mLoadSubjective = subjective;
        AppRouterService.getSubjective(this, SEARCH_GET_SUBJECTIVE_ACTION, subjective.getId());
    }

    /**
     * The search view toggles the category menu. Each item sets the label and category and
     * searches again at once, but only if there is text. Hints are refreshed on every click,
     * including back.
     */
    @OnClick({R2.id.back, R2.id.search, R2.id.item1, R2.id.item2, R2.id.item3})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:onViewClicked");

        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.search) {
            mMenuLl.setVisibility(mMenuLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.item1) {
            changeColor();
            mSearchTv.setText("客观题");
            // Literal 1 equals TYPE_KE.
            mSearchType = 1;
            if (!TextUtils.isEmpty(mContentEt.getText().toString()))
                preSearch(true);
        } else if (view.getId() == R.id.item2) {
            changeColor();
            mSearchTv.setText("主观题");
            mSearchType = TYPE_ZHU;
            if (!TextUtils.isEmpty(mContentEt.getText().toString()))
                preSearch(true);
        } else if (view.getId() == R.id.item3) {
            changeColor();
            mSearchTv.setText("法条");
            mSearchType = TYPE_LAW;
            if (!TextUtils.isEmpty(mContentEt.getText().toString()))
                preSearch(true);
        }
        refreshSearchHint();
    }

    /**
     * cover is true for explicit searches (keyboard, menu choice) and false for the debounced
     * auto-search. Only explicit ones cancel a pending auto-search, show the loading overlay and
     * hide the keyboard; the flag is also forwarded to the presenter.
     */
    @Override
    public void preSearch(boolean cover) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:preSearch");

        if (isFinishing())
            return;

        mMenuLl.setVisibility(View.GONE);

        String keyword = mContentEt.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入关键字");
            return;
        }
        if (TextViewUtil.containsEmoji(keyword)) {
            ToastUtils.showShort("内容不能包含表情字符");
            return;
        }
        if (cover) {
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
            showCurLoading();
            KeyboardUtils.hideSoftInput(mContentEt);
        }
        mEmptyView.setLoading();
        // Recorded before the presenter calls so afterTextChanged won't schedule another search
        // for the same text.
        mKeyword = keyword;
        // In law mode two presenter calls are made: searchLaw here, and searchAllLaw with a count
        // of 5 further down.
        if (mSearchType == TYPE_LAW)
            mPresenter.searchLaw(keyword, cover);
        mListView.setEmptyView(mEmptyView);
        // After clearing, the list shows mEmptyView, just set to its loading state, until the
        // callbacks append results.
        mLawList.clear();
        mTopicList.clear();
        mSubjectiveList.clear();
        searchAdapter.notifyDataSetChanged();
        if (mSearchType == TYPE_LAW) {
            // The third argument is 5 for laws and 10 for objective and subjective questions.
            mPresenter.searchAllLaw(keyword, mSearchType, 5, cover);
        } else if (mSearchType == TYPE_KE) {
            mPresenter.searchAllTopic(keyword, mSearchType, 10, cover);
        } else if (mSearchType == TYPE_ZHU) {
            mPresenter.searchAllSubjective(keyword, mSearchType, 10, cover);
        }
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:onBackPressed");
        KeyboardUtils.hideSoftInput(mContentEt);
        super.onBackPressed();
    }

    @Override
    public void refreshSearchHint() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:refreshSearchHint");
        String str = "搜索关键字";
        // Objective and subjective categories hint that a question number is also accepted; the
        // law category and any other value use the plain hint.
        if (mSearchType == TYPE_KE)
            str = "搜索关键字或题号";
        else if (mSearchType == TYPE_LAW)
            str = "搜索关键字";
        else if (mSearchType == TYPE_ZHU)
            str = "搜索关键字或题号";
        if (mContentEt != null)
            mContentEt.setHint(str);
        // The number hint depends on the category, so it is refreshed here too.
        refreshNumHint();
    }

    @Override
    public void refreshNumHint() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity", "method:refreshNumHint");
        if (isFinishing())
            return;
        if (mNumHintTv != null) {
            // Shown only for objective or subjective categories while the adapter has no rows, for
            // example before the first search or after an empty result; law mode never shows it.
            if ((mSearchType == SearchActivity.TYPE_KE || mSearchType == SearchActivity.TYPE_ZHU) && searchAdapter.getCount() == 0)
                mNumHintTv.setVisibility(View.VISIBLE);
            else
                mNumHintTv.setVisibility(View.GONE);
        }
    }
}
