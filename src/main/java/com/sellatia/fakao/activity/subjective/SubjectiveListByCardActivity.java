/*
 * Shows the subjective questions of one study card as a list, opens each one for answering or for
 * its analysis, and submits all locally cached answers in one request. For special cards it also
 * lets rows be marked done by swipe and lets chosen rows be exported to PDF. onCreate reads the
 * launch extras, decides whether a next card may be entered, and wires the title buttons, the list
 * listeners and the adapter. The answers map, loaded from DBManager and keyed by subjective id,
 * drives the row badges and the postAnswer payload. After a successful submit, type switches from
 * typeNormal to typeResolve, which changes what a row tap does. A one-second Handler chain counts
 * elapsed seconds into time, and each network Call kept in a field is cancelled before it is
 * reissued and again in onDestroy.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.PdfDownLoadHelper;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemLongClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the select-all row and the start-export button; every other
 * control gets its own anonymous listener in onCreate.
 */
@Deprecated
public class SubjectiveListByCardActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "SubjectiveListByCardActivity";

    SwipeRecyclerView listView;

    /**
     * Parsed from the "data" extra. Many paths read element 0 for its subject or card id, so the
     * list is expected to hold at least one item.
     */
    List<Subjective> subjectiveList;

    SubjectiveAdapter adapter;

    /**
     * Each request kind keeps one Call, and every request method cancels its own previous call
     * before reissuing it. getResolve is shared by getSubjectiveResolve and getRecord, so starting
     * either one cancels a pending call of the other.
     */
    Call<BaseResponse> getSubjective, unlockSubjective, postSubjective, getResolve, downloadPdf;

    SwipeMenuCreator creator;
    /**
     * Maps a subjective id to a record id. SparseIntArray returns 0 for a missing key, so the row
     * click treats only values above 0 as a known record.
     */
    SparseIntArray recordMap = new SparseIntArray();

    TextView checkResolve;


    /**
     * type is typeNormal or typeResolve, and postAnswer's success path switches it to typeResolve.
     * time is the elapsed seconds, seeded from the intent and raised by one each second by
     * timeRunnable.
     */
    int type, time;

    public static final int codeCardSubjective = 1001;

    // 是做题模式,不是解析模式
    public final static int typeNormal = 1;

    // 只是解析
    public final static int typeResolve = 2;


    /**
     * Maps a subjective id to that item's cached answer JSON for this subject in card-practice
     * mode. It is reloaded in onCreate and onResume, and a non-empty entry makes a row show as in
     * progress.
     */
    Map<Integer, String> answers;

    Card card;

    Course course;

    /**
     * resultCode is set by a successful submit: 1 when the card status was unStudy or doneStudy,
     * otherwise the server's cardUpdateNum. changeToResolveView treats only the value 1 as a
     * finished card.
     */
    int examId, paperId, resultCode;

    // 记录已提交的题目状态
    SparseBooleanArray postedMap;

    // 列表模式：普通 / 选择导出
    int typeN = 1, typeP = 2;

    // 记录CheckBox 的状态
    boolean isCheckALL;
    View chooseAll;
    TextView chooseAllLAbel;

    TitleView titleView;
    View startExport, exportLayout;

    //下一个知识点
    Card nextCard, nextCardInfo;
    /**
     * Ordered cards of the course. onCreate finds the current card here to pick nextCard, and
     * getNextCardInfo marks the current card done in this list.
     */
    List<Card> cardList;
    int nextStep;

    /**
     * Created on first use in getNextCardInfo and cancelled in onDestroy.
     */
    CardInfoGet cardInfoGet;

    /**
     * True while a next-card fetch is in flight, so a repeated prefetch call does not start a
     * second request.
     */
    private boolean isGettingNextCard = false;

    AutoCreateNet autoCreateNet;

    /**
     * Passes the questions as a JSON string and the card list as Serializable. The cast throws
     * ClassCastException if the given List implementation is not Serializable. Results return to
     * the caller under codeCardSubjective.
     */
    public static void startInstanceActivity(Activity activity, String subjectiveList, int examId, int paperId, Course course, Card card, List<Card> cardList, int type, int time) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveListByCardActivity.class);
        intent.putExtra("data", subjectiveList);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("course", course);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        intent.putExtra("card", card);
        intent.putExtra("cardList", (Serializable) cardList);
        activity.startActivityForResult(intent, SubjectiveListByCardActivity.codeCardSubjective);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Reloads the cached answers on every resume, including the first one right after
            // onCreate, so the badges match the database after returning from a detail screen.
            answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, subjectiveList.get(0).getSubject(), SubjectiveCache.typeCardPractice);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request and stops the timer. The onFailure handlers return early
        // for cancelled calls, so they leave this finishing screen untouched.
        if (getSubjective != null)
            getSubjective.cancel();
        if (unlockSubjective != null)
            unlockSubjective.cancel();
        if (postSubjective != null)
            postSubjective.cancel();
        if (getResolve != null)
            getResolve.cancel();
        if (downloadPdf != null)
            downloadPdf.cancel();
        if (autoCreateNet != null)
            autoCreateNet.cancel();
        if (cardInfoGet != null)
            cardInfoGet.cancel();
        if (handler != null)
            handler.removeCallbacks(timeRunnable);
        PdfDownLoadHelper.cancelRequest();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_list_by_card);

        // A missing "type" extra means answering mode, and a missing "time" extra starts the timer
        // at zero.
        subjectiveList = JSON.parseArray(getIntent().getStringExtra("data"), Subjective.class);
        examId = getIntent().getIntExtra("examId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);

        course = (Course) getIntent().getSerializableExtra("course");
        type = getIntent().getIntExtra("type", typeNormal);
        card = (Card) getIntent().getSerializableExtra("card");
        cardList = (List<Card>) getIntent().getSerializableExtra("cardList");
        time = getIntent().getIntExtra("time", 0);
        // Created up front because getNextCardInfo may use it and onDestroy cancels it.
        autoCreateNet = new AutoCreateNet(null);

        nextCard = null;
        if (cardList != null) {
            boolean haveUnFinished = false;
            // The loop stops one item before the end, so nextCard stays null when the current card
            // is last or absent. haveUnFinished becomes true once any earlier card has an isLock
            // other than 2, and then the following card is kept only if its own isLock is 2.
            // Example: for [A lock 2, B lock 1, C current, D lock 1], B sets haveUnFinished, so D
            // is dropped and nextCard is null.
            for (int i = 0; i < cardList.size() - 1; i++) {
                if (card.getId() == cardList.get(i).getId()) {
                    nextCard = cardList.get(i + 1);
                    if (haveUnFinished) {
                        if (nextCard.getIsLock() == 2) {
                        } else {
                            nextCard = null;
                        }
                    }
                    break;
                } else {
                    if (cardList.get(i).getIsLock() == 2 && nextCard == null) {
                    } else {
                        haveUnFinished = true;
                    }
                }
            }
        }
        // Today's plan can still veto the next card. In the plan list under key 0, nextCard is
        // cleared when the current card's entry has an isLock other than 2 and isPlan 1, and the
        // entry after it has an isPlan other than 1. An entry in the last position is never
        // checked.
        ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(getContext());
        if (projectInfo != null && card != null) {
            Map<Integer, List<PlanCard>> cardListMap = projectInfo.getCardListMap();
            if (cardListMap != null) {
                List<PlanCard> bookStudyPlanPlanCardList = cardListMap.get(0);
                if (bookStudyPlanPlanCardList != null) {
                    for (int i = 0; i < bookStudyPlanPlanCardList.size(); i++) {
                        PlanCard planCard = bookStudyPlanPlanCardList.get(i);
                        if (planCard.getCardId() == card.getId() && i < bookStudyPlanPlanCardList.size() - 1) {
                            PlanCard nextPlanCard = bookStudyPlanPlanCardList.get(i + 1);
                            //下一个不是计划内或者已经解锁- 无法进入下一个考点
                            if (!(planCard.getIsLock() == 2
                                    || planCard.getIsPlan() != 1
                                    || nextPlanCard.getIsPlan() == 1)) {
                                nextCard = null;
                            }
                        }
                    }
                }
            }
        }
        // When CourseDetailActivity2.canStudy is false, only a next card whose isLock is 2 can be
        // entered.
        if (nextCard != null && !CourseDetailActivity2.canStudy && nextCard.getIsLock() != 2) {
            nextCard = null;
        }

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        checkResolve = findViewById(R.id.check_resolve);
        chooseAll = findViewById(R.id.choose_all_layout);
        startExport = findViewById(R.id.start_export);
        exportLayout = findViewById(R.id.export_layout);
        chooseAllLAbel = findViewById(R.id.choose_all);

        chooseAll.setOnClickListener(this);
        startExport.setOnClickListener(this);

        listView.setLayoutManager(new LinearLayoutManager(this));

        postedMap = new SparseBooleanArray();


        // Removing first keeps a single chain of timeRunnable, each run reposting itself one
        // second later.
        handler.removeCallbacks(timeRunnable);
        handler.post(timeRunnable);

        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockSubjective(subjectiveList.get(0));
            }
        });

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // In answering mode this is the submit button. postAnswer uses the first item only for its
        // card id and subject, and it gathers answers for the whole list.
        titleView.rightText1.setText("提交");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this,R.color.click_text_color));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                检查答案
                postAnswer(subjectiveList.get(0));
            }
        });
        titleView.rightText1.setVisibility(View.VISIBLE);

        titleView.setTitle("主观题");
        answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, subjectiveList.get(0).getSubject(), SubjectiveCache.typeCardPractice);


        // Builds one right-side swipe action per row: rows not yet done get "我已完成", and done rows
        // get "查看解析". The menu click listener below uses the same isDone test. A height of -1
        // equals ViewGroup.LayoutParams.MATCH_PARENT.
        creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                SwipeMenuItem unlock = new SwipeMenuItem(getApplicationContext());
                unlock.setHeight(-1);
                unlock.setWidth(DeviceUtil.getScreenWidth(SubjectiveListByCardActivity.this) / 4);
                unlock.setTextColorResource(R.color.item_blue);
                if (subjectiveList.get(position).getIsDone() != 1) {
                    unlock.setText("我已完成  ");
                } else {
                    unlock.setText("查看解析  ");
                }
                unlock.setBackgroundColorResource(R.color.background_gray2);
                swipeRightMenu.addMenuItem(unlock);
            }
        };

        if (card != null) {
            // rightText2 closes the screen when there is no next card; otherwise it fetches the
            // next card and moves on.
            titleView.rightText2.setText(nextCard == null ? "完成" : "下一节");
            titleView.rightText2.setTextColor(ContextCompat.getColor(this,R.color.text_blue));
            titleView.rightText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nextCard == null) {
                        finish();
                    } else {
                        getNextCardInfo(true);
                    }
                }
            });

            // 含专项模块
            if (card.isSpCard()) {
                // Swipe actions are attached only when the special card has a positive id. The
                // export icon switches the adapter to selection mode (typeP), shows the export bar
                // and turns swiping off.
                if (card.getId() > 0)
                    listView.setSwipeMenuCreator(creator);
                titleView.setRight1(R.drawable.export, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        titleView.rightText1.setVisibility(View.VISIBLE);
                        exportLayout.setVisibility(View.VISIBLE);
                        adapter.setType(typeP);
                        refreshChooseAll();
                        listView.setSwipeItemMenuEnabled(false);
                    }
                });

                // For special cards, rightText1 becomes the cancel button of export mode instead
                // of the submit button. downloadPdf and onBackPressed trigger it through
                // performClick to leave selection mode.
                titleView.rightText1.setText("取消");
                titleView.rightText1.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView.setSwipeItemMenuEnabled(true);
                        view.setVisibility(View.GONE);
                        titleView.right1.setVisibility(View.VISIBLE);
                        exportLayout.setVisibility(View.GONE);
                        adapter.setType(typeN);
                        adapter.clearCheckMap();
                    }
                });
            }
        }

        listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                // isDone is read again at click time, so a row marked done after its menu was
                // built opens the analysis.
                if (subjectiveList.get(position).getIsDone() != 1) {
                    unlockSubjectiveForSp(subjectiveList.get(position));

                } else {
                    getSubjectiveResolve(subjectiveList.get(position));
                }
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In resolve mode, except for the special card with id 0, a record id from
                // recordMap wins, then the item's own recordId, and otherwise the plain analysis
                // opens. In every other case, a tap in the plain list opens the question in
                // answering mode or the record or analysis in resolve mode. In export mode a tap
                // toggles the row's check.
                if (type != typeNormal && !(card != null && card.isSpCard() && card.getId() == 0 && type == typeResolve)) {
                    if (recordMap != null && recordMap.get(subjectiveList.get(position).getId()) > 0) {
                        getRecord(recordMap.get(subjectiveList.get(position).getId()), false);
                    } else {
                        if (subjectiveList.get(position).getRecordId() > 0) {
                            getRecord(subjectiveList.get(position).getRecordId(), subjectiveList.get(position).getIsMark() == 1);
                        } else
                            getSubjectiveResolve(subjectiveList.get(position));
                    }
                } else {
                    if (adapter.getType() == typeN) {
                        if (type == typeNormal) {
                            getSubjective(subjectiveList.get(position));
                        } else {
                            if (subjectiveList.get(position).getRecordId() > 0) {
                                getRecord(subjectiveList.get(position).getRecordId(), subjectiveList.get(position).getIsMark() == 1);
                            } else
                                getSubjectiveResolve(subjectiveList.get(position));
                        }
                    } else {
                        adapter.checkPosition(position);
                        refreshChooseAll();
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int adapterPosition) {
                // Long press works only in resolve mode and never for the special card with id 0.
                // An item with recordId above 0 exports its record as a PDF; an unanswered item
                // shows a hint instead.
                if (card != null && card.isSpCard() && card.getId() == 0 && type == typeResolve)
                    return;
                if (type == typeResolve) {
                    if (subjectiveList.get(adapterPosition).getRecordId() > 0) {
                        PdfDownLoadHelper.downloadPdf(SubjectiveListByCardActivity.this, remindDialog, subjectiveList.get(adapterPosition).getTopicId(), subjectiveList.get(adapterPosition).getRecordId());
                    } else {
                        MyApplication.getMyApplication().toast("该题未作答，不能导出做题记录", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        adapter = new SubjectiveAdapter();
        listView.setAdapter(adapter);
        // In resolve mode, and for special cards in any mode, the submit button and checkResolve
        // are hidden. Special cards complete their items through the swipe action instead.
        if (type == typeResolve) {
            checkResolve.setVisibility(View.GONE);
            titleView.rightText1.setVisibility(View.GONE);
        } else {
            if (card != null && card.isSpCard()) {
                checkResolve.setVisibility(View.GONE);
                titleView.rightText1.setVisibility(View.GONE);
            }
        }
        // nextStep is set to 3 here, and no shown method reads it.
        nextStep = 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For special cards, an OK result from the answer screen carries the subjective id,
            // which marks the matching rows done. The all-done check runs after any OK result. For
            // other cards, postedMap stores whether the returned record id was posted.
            if (card != null && card.isSpCard()) {
                if (requestCode == SubjectiveDetailActivity.codeAnswer) {
                    int subjectiveId = data.getIntExtra("subjectiveId", 0);
                    for (Subjective subjective : subjectiveList) {
                        if (subjectiveId == subjective.getId()) {
                            subjective.setIsDone(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                refreshSpCardDoneAll();
            } else {
                int recordId = data.getIntExtra("recordId", 0);
                boolean isPosted = data.getBooleanExtra("isPosted", false);
                postedMap.put(recordId, isPosted);
            }
        }
    }

    /**
     * Shows rightText2 once every item has isDone 1 and never hides it again. An empty list counts
     * as all done.
     */
    private void refreshSpCardDoneAll() {
        boolean allDone = true;
        for (Subjective subjective : subjectiveList) {
            if (subjective.getIsDone() != 1) {
                allDone = false;
                break;
            }
        }
        if (allDone) {
            titleView.rightText2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取下一个考点
     *
     * @param isToNewActivity true：跳转新页面； false：仍在当前页
     */
    public void getNextCardInfo(final boolean isToNewActivity) {
        // There is nothing to fetch without a next card. Otherwise the current card is first
        // marked doneStudy in cardList, the same list later passed to getSpCardSubjectiveExam.
        if (nextCard == null) {
            nextCardInfo = null;
            return;
        }

        for (Card card : cardList) {
            if (card.getId() == this.card.getId()) {
                card.setStatus(Card.doneStudy);
            }
        }
        // A fetch runs when no info is cached yet, or when the call is only a prefetch. A
        // navigating call always fetches and shows the dialog, while a prefetch is skipped if one
        // is already running. With info already cached, a navigating call goes straight on: a
        // special next card launches its subjective exam through AutoCreateNet, and any other card
        // just finishes this screen.
        if (nextCardInfo == null || !isToNewActivity) {
            if (cardInfoGet == null)
                cardInfoGet = new CardInfoGet();
            if (isToNewActivity || !isGettingNextCard) {
                isGettingNextCard = true;
                cardInfoGet.getNextCardInfo(card, nextCard, isToNewActivity ? remindDialog : null, new CardInfoGet.CallBack() {
                    @Override
                    public void callBack(JSONObject data) {
                        isGettingNextCard = false;
                        // The special type is copied from the list entry nextCard onto the fetched
                        // card. On navigation, the screen finishes as soon as the info arrives.
                        nextCardInfo = JSON.toJavaObject(data, Card.class);
                        nextCardInfo.setSpecialType(nextCard.getSpecialType());
                        if (isToNewActivity) {
                            if (nextCardInfo != null) {
                                finish();
                            } else {
                                MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void failed() {
                        isGettingNextCard = false;
                    }
                });
            }
        } else {
            if (nextCard.isSpCard()) {
                autoCreateNet.getSpCardSubjectiveExam(this, nextCard, course, cardList, true);
            } else {
                finish();
            }
        }
    }

    /**
     * Loads the full question by the row's id and opens SubjectiveDetailActivity for answering.
     * The style is copied from the list row, and the category id is the first item's subject.
     * Special cards also pass the course and card ids and use typeSpCardPractice.
     */
    private void getSubjective(final Subjective subject) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (getSubjective != null)
            getSubjective.cancel();

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("topicId", subject.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getSubjective = RestClient.getStudyApiInterface().getSubjectListById(body);
        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    Subjective subjective = JSON.parseObject(jsonArray.getJSONObject(0).toString(), Subjective.class);
                                    subjective.setStyle(subject.getStyle());
                                    Category category = new Category();
                                    category.setId(subjectiveList.get(0).getSubject());
                                    if (card != null && card.isSpCard()) {
                                        SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, JSON.toJSONString(subjective), JSON.toJSONString(category), course.getId(), card.getId(), SubjectiveDetailActivity.typeSpCardPractice);
                                    } else {
                                        SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, JSON.toJSONString(subjective), JSON.toJSONString(category), SubjectiveDetailActivity.typeCardPractice);
                                    }
                                    // Returning here skips the not-found toast, which therefore
                                    // shows only for empty data or an empty array.
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjective onFailure");
                t.printStackTrace();
                // A cancelled call was replaced by a newer request or stopped in onDestroy, so the
                // loading dialog is left to whichever request replaced it.
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Reports the item as finished. It sends the item's topicId rather than its id, together with
     * the card and course ids. On success every row with the same id is marked done, and the
     * all-done check runs.
     */
    private void unlockSubjectiveForSp(final Subjective subjective) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (unlockSubjective != null)
            unlockSubjective.cancel();

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("cardId", card.getId());
        json.put("courseId", course.getId());
        json.put("topicId", subjective.getTopicId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        unlockSubjective = RestClient.getStudyApiInterface().checkSubjectiveAnswerForSp(body);
        unlockSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            for (Subjective item : subjectiveList) {
                                if (item.getId() == subjective.getId()) {
                                    item.setIsDone(1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            refreshSpCardDoneAll();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "unlockSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("unlockSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "unlockSubjective onFailure");
                t.printStackTrace();
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    private void unlockSubjective(Subjective subject) {

    }


    private void postAnswer(final Subjective subject) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (postSubjective != null)
            postSubjective.cancel();

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());

        json.put("cardId", subject.getCardId());
        json.put("courseId", course.getId());
        // Sent in whole minutes, at least 1: a time of 150 gives 2, and a time of 45 or 60 gives
        // 1.
        json.put("useTime", time > 60 ? time / 60 : 1);   //分钟
        json.put("paperId", paperId);
        json.put("examId", examId);
        List<PostSubjectiveAnswer> list = new ArrayList<>();
        // An item is sent only when its cached answer has at least one answer bean. Beans with an
        // empty answer are dropped, so an item can go out with an empty answers list. With no
        // cached answers at all, the request still goes out with an empty topicList.
        for (int i = 0; i < subjectiveList.size(); i++) {


            String value = answers.get(subjectiveList.get(i).getId());
            if (!TextUtils.isEmpty(value)) {
                SubjectiveCache cache = JSON.parseObject(value, SubjectiveCache.class);
                if (cache.getAnswerBeanMap() == null || cache.getAnswerBeanMap().size() <= 0)
                    continue;


                PostSubjectiveAnswer postSubjectiveAnswer = new PostSubjectiveAnswer();
                postSubjectiveAnswer.setStopicId(subjectiveList.get(i).getId());
                postSubjectiveAnswer.setStyle(subjectiveList.get(i).getStyle());
                List<PostSubjectiveAnswer.AnswersBean> answerBeanList = new ArrayList<>();
                for (int key : cache.getAnswerBeanMap().keySet()) {
                    SubjectiveCache.AnswerBean answerBean = cache.getAnswerBeanMap().get(key);


                    PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
                    if (!TextUtils.isEmpty(answerBean.getAnswer())) {
                        answersBean.setSquestionId(answerBean.getqId());
                        answersBean.setAnswer(answerBean.getAnswer());
                        answerBeanList.add(answersBean);
                    }
                }
                // The submit button is hidden as soon as one item is included, before any response
                // arrives.
                titleView.rightText1.setVisibility(View.GONE);
                postSubjectiveAnswer.setAnswers(answerBeanList);
                list.add(postSubjectiveAnswer);
            }
        }

        // topicList is stored as a JSON string inside the outer JSON object, so its content is
        // encoded twice.
        json.put("topicList", JSON.toJSONString(list));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        postSubjective = RestClient.getStudyApiInterface().postSubjectiveAnswerList(body);
        postSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            for (Subjective subjective : subjectiveList) {
                                // Once the server accepts the answers, the cached answer of every
                                // listed item is deleted under the submitted item's subject.
                                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveListByCardActivity.this, SubjectiveCache.typeCardPractice, subject.getSubject(), subjective.getId());
                            }


                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            // If the data does not parse to an object, resultCode keeps its
                            // previous value. For example, a studying card with a cardUpdateNum of
                            // 0 leads to the single-button notice in changeToResolveView.
                            if (jsonObject != null)
                                resultCode = card.getStatus() == Card.unStudy || card.getStatus() == Card.doneStudy ? 1 : jsonObject.getIntValue("cardUpdateNum");

                            changeToResolveView(false);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "unlockSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("unlockSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "unlockSubjective onFailure");
                t.printStackTrace();
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * exportType is typeN for the plain list or typeP for selection. checkMap holds subjective id
     * to 1 for each checked row, and absence means unchecked.
     */
    class SubjectiveAdapter extends RecyclerView.Adapter<Holder> {
        int exportType = typeN;
        private Map<Integer, Integer> checkMap = new HashMap<>();

        public void setType(int type) {
            exportType = type;
            notifyDataSetChanged();
        }

        public void clearCheckMap() {
            checkMap.clear();
            notifyDataSetChanged();
        }

        public void checkAll() {
            for (Subjective subjective : subjectiveList) {
                checkMap.put(subjective.getId(), 1);
            }
            notifyDataSetChanged();
        }

        public int getType() {
            return exportType;
        }

        /**
         * Toggles a row by its key's presence in checkMap. The key is the subjective id, so rows
         * that share an id share one check.
         */
        public void checkPosition(int position) {
            if (null != checkMap.get(subjectiveList.get(position).getId())) {
                checkMap.remove(subjectiveList.get(position).getId());
            } else {
                checkMap.put(subjectiveList.get(position).getId(), 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subjective, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Subjective bean = subjectiveList.get(position);
            // Marked items get a blue "改" prefix; the span from 0 to 1 colours only that first
            // character.
            if (bean.getIsMark() == 1) {
                SpannableString spannableString = new SpannableString("改" + bean.getContent());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//选中文本为部分设置前景颜色，
                holder.content.setText(spannableString);
            } else {
                holder.content.setText(bean.getContent());
            }

            holder.year.setText(String.format("%s%s", bean.getYear(), bean.getStatusString()));
            // When the year and status text are both empty, the type name stands alone; otherwise
            // it is joined with " · ".
            if (TextUtils.isEmpty(holder.year.getText())) {

                holder.typeName.setText(bean.getTypeName());
            } else {
                holder.typeName.setText(String.format(" · %s", bean.getTypeName()));
            }
            // Outside resolve mode the badge follows this order: a locally cached answer shows
            // "作答中" even if isDone is 1, then isDone 1 shows "已作答", and anything else shows "未作答".
            if (type == typeResolve) {
                holder.status.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(answers.get(bean.getId()))) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("作答中");
                    holder.status.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_gray2_input));
                    holder.status.setBackgroundResource(R.drawable.shape_gray2_input_border);
                } else if (bean.getIsDone() == 1) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("已作答");
                    holder.status.setTextColor(Color.WHITE);
                    holder.status.setBackgroundColor(getResources().getColor(R.color.item_blue));
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("未作答");
                    holder.status.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_gray2_input));
                    holder.status.setBackgroundResource(R.drawable.shape_gray2_input_border);
                }
            }
            if (exportType == typeN) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
            }
            // The check icon is set even while hidden, so it already matches checkMap when
            // selection mode shows it.
            if (null == checkMap.get(bean.getId())) {
                holder.check.setImageResource(R.drawable.check_ic_n);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_p);
            }
            holder.lawLabel.setText(subjectiveList.get(position).getIsLawString());
            // The law label is visible only when the app type is typeFashuo. Its colours follow
            // isLaw: blue for 1 and yellow otherwise.
            if (Config.getCurrentAppType() == Config.typeFashuo)
                holder.lawLabel.setVisibility(View.VISIBLE);
            else
                holder.lawLabel.setVisibility(View.GONE);
            if (subjectiveList.get(position).getIsLaw() == 1) {
                holder.lawLabel.setBackgroundResource(R.drawable.shape_border_blue);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_blue));
            } else {

                holder.lawLabel.setBackgroundResource(R.drawable.shape_yellow_border);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_yellow));
            }
        }

        @Override
        public int getItemCount() {
            return subjectiveList.size();
        }
    }


    /**
     * Looks up the row views of item_subjective once per holder, so binding does no further
     * lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView content, typeName, status, year, lawLabel;
        ImageView check;

        public Holder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content);
            typeName = itemView.findViewById(R.id.type_name);
            status = itemView.findViewById(R.id.status);
            check = itemView.findViewById(R.id.check);
            year = itemView.findViewById(R.id.year);
            lawLabel = itemView.findViewById(R.id.law_label);
        }
    }

    /**
     * Fetches the reference analysis by the item's id and opens the detail screen in
     * typeOnlyResolve with the raw data string. Empty data shows a toast instead.
     */
    private void getSubjectiveResolve(Subjective subject) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (getResolve != null)
            getResolve.cancel();

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("stopicId", subject.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveAnswer(body);
        getResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (TextUtils.isEmpty(baseResponse.getData())) {
                                MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                                return;
                            }
                            SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, baseResponse.getData(), null, SubjectiveDetailActivity.typeOnlyResolve);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveResolve result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveResolve", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveResolve onFailure");
                t.printStackTrace();
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Loads the user's answer record. An unmarked record whose style equals
     * SubjectiveResultActivity.lunshuType opens the detail screen in typeResolve. Any other record
     * goes to SubjectiveResultActivity with its record id.
     */
    private void getRecord(final int recordId, final boolean isMark) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (getResolve != null)
            getResolve.cancel();

        JSONObject json = new JSONObject();
        json.put("recordId", recordId);
        json.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveByRecordId(body);
        getResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (TextUtils.isEmpty(baseResponse.getData())) {
                                MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                                return;
                            }

                            Subjective subjective = JSON.parseObject(baseResponse.getData(), Subjective.class);
                            if (subjective != null) {
                                if (subjective.getStyle() == SubjectiveResultActivity.lunshuType && !isMark) {
                                    SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, baseResponse.getData(), null, SubjectiveDetailActivity.typeResolve);
                                } else {
                                    // The parsed object is passed through TempData, because only
                                    // the record id goes into the intent.
                                    TempData.setSubjective(subjective);
                                    SubjectiveResultActivity.startInstanceActivity(SubjectiveListByCardActivity.this, null, recordId);
                                }

                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "getDetailRecord result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getDetailRecord onFailure");
                t.printStackTrace();
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    public void downloadPdf(int exportType) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (downloadPdf != null)
            downloadPdf.cancel();

        // Builds the id set from the checked rows as "(a,b)": start with "(", append each id and a
        // comma, drop the last character, then close. With checked ids 12 and 35 it runs "(12,"
        // then "(12,35," then "(12,35)". The order follows HashMap iteration. onClick calls this
        // only when checkMap is not empty, since an empty map would turn "(" into ")".
        String typeId = "(";
        for (int i : adapter.checkMap.keySet()) {
            if (adapter.checkMap.get(i) == 1) {
                typeId = String.format("%s%s,", typeId, i);
            }
        }
        typeId = typeId.substring(0, typeId.length() - 1);
        typeId = typeId + ")";
        downloadPdf = RestClient.getFileApi().subjectiveToPdf("主观题", typeId, exportType);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            String url = baseResponse.getData();
                            // On success, selection mode is left through the cancel button before
                            // the link dialog appears.
                            if (adapter.getType() == typeP) {
                                titleView.rightText1.performClick();
                            }
                            ToPDFHintDialog toPDFHintDialog = new ToPDFHintDialog(getContext(), null, url);
                            toPDFHintDialog.show();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "downloadMemoryPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyLog.e(TAG, "downloadMemoryPdf onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Switches the list to resolve mode, so badges hide and taps open records or analyses. With
     * resultCode 1 the card counts as finished: study activities are closed through
     * ActivityCollector, and the card's local study time is reset to zero.
     */
    private void changeToResolveView(boolean isRecord) {
        checkResolve.setVisibility(View.GONE);
        if (isRecord)
            titleView.setTitle("主观题解析");
        titleView.rightText1.setVisibility(View.GONE);
        type = typeResolve;
        adapter.notifyDataSetChanged();
        if (resultCode == 1) {
            ActivityCollector.finishStudyActivity();
            if (isRecord) {
                titleView.rightText2.setVisibility(View.VISIBLE);
            }
            DBManager.getInstance().clearLocalStudyTime(this, card.getId());
            SharedPreferencesUtil.saveLastStudyTime(this, card.getId(), 0, 0);
            if (!isRecord) {
                // The second button label is given only when a next card exists. The yes callback
                // closes the screen; the no callback goes to the next card, or closes the screen
                // if there is none.
                DialogUtil.showOnlyHint(this, "交卷成功，试卷正在批改，请稍后到做题记录查看！", "知道了", nextCard == null ? null : "下一节",
                        new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                            }
                        },
                        new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                if (nextCard == null) {
                                    finish();
                                } else {
                                    getNextCardInfo(true);
                                }
                            }
                        });
            }

        } else {
            // Any other result shows the same notice with a single button that closes the screen.
            if (!isRecord) {
                DialogUtil.showOnlyHint(this, "交卷成功，试卷正在批改，请稍后到做题记录查看！", "知道了", null,

                        new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                            }
                        }, null);
            }
        }
    }


    private void refreshChooseAll() {
        isCheckALL = true;
        // Select-all counts as on only when checkMap has as many entries as the list has items;
        // for example, 2 of 3 checked leaves it off.
        if (adapter.checkMap.size() == subjectiveList.size()) {
            for (int i : adapter.checkMap.keySet()) {
                if (adapter.checkMap.get(i) == null) {
                    isCheckALL = false;
                }
            }
        } else {
            isCheckALL = false;
        }
        Drawable drawable = null;
        if (isCheckALL) {
            drawable = getResources().getDrawable(R.drawable.check_ic_p);
        } else {
            drawable = getResources().getDrawable(R.drawable.check_ic_n);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chooseAllLAbel.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choose_all_layout) {
            // Uses isCheckALL from the last refreshChooseAll to choose between clearing and
            // checking every row, then recomputes it.
            if (isCheckALL) {
                adapter.clearCheckMap();
            } else {
                adapter.checkAll();
            }
            refreshChooseAll();
        } else if (id == R.id.start_export) {
            if (adapter.checkMap.size() == 0) {
                MyApplication.getMyApplication().toast("请选择导出题目", Toast.LENGTH_SHORT);
            } else {
                // The stored export mode is sent as exportType after adding one.
                int exportType = SharedPreferencesUtil.getTopicExportMode(this);
                downloadPdf(exportType + 1);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In export mode, Back leaves selection through the cancel button instead of closing the
        // screen.
        if (adapter.getType() == typeP) {
            titleView.rightText1.performClick();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread,
     * before onCreate posts timeRunnable.
     */
    Handler handler = new Handler();
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts only while the chain is posted, and onDestroy removes it. Each run schedules
            // the next one second later, so the count is about one per second.
            time++;
            handler.postDelayed(timeRunnable, 1000);
        }
    };

}
