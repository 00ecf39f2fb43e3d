/*
 * Shows the worked resolution of one subjective topic, with one SubResolveFragment per
 * sub-question in a tabbed ViewPager, and lets the user collect the topic, keep a note on it and
 * ask about the current sub-question. The Subjective arrives as a serializable extra and is the
 * shared state. collectionTopic, addNote and deleteNote change its collection status and note only
 * after the server accepts, and finish returns it to the caller. Each network call is kept in a
 * field so onDestroy can cancel it, and remindDialog is shown until that call's callback runs. The
 * note panel, question panel and bottom bar swap visibility through showNoteLayout and
 * showQuestionLayout, whose choices depend on the launch type.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.dialog.SubMorePop;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles all of its own button clicks in onClick, telling them apart by view id.
 */
public class SubjectiveResolveActivity extends BaseActivity implements View.OnClickListener {

    FrameLayout rootContent;
    Subjective subjective;
    TitleView titleView;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    ViewPagerAdapter adapter;
    View anqing;
    View relationshipTv;
    View teachMe;
    /**
     * True when the first sub-question carries a reading result; together with the fakao app type
     * it swaps the header buttons and may show the first-run guide.
     */
    boolean isPigai = false;
    /**
     * Launch mode, one of the four static type values below; it defaults to typeResolve when the
     * extra is absent and changes how the note panel and the back key behave.
     */
    int type;
    /**
     * Only changes the wording of the first-collection hint; read from the optional isFastSub
     * extra, false by default.
     */
    boolean isFastSub = false;
    /**
     * Values passed in the type extra. typeNote keeps the note panel open whenever a saved note
     * exists, and typeQuestion hides the question button.
     */
    public static int typeResolve = 1;
    public static int typeNote = 2;
    public static int typeCollection = 3;
    public static int typeQuestion = 4;
    /**
     * Pending collect or uncollect request, kept so onDestroy can cancel it.
     */
    Call<BaseResponse> collectionCall;
    View noteBtn;
    View questionBtn;
    View noteLayout;
    View bottomLayout;
    EditText editContentNote;
    /**
     * Pending note save; deleteNote stores its request here too, so onDestroy cancels either one
     * through this field.
     */
    Call<BaseResponse> addNote;
    /**
     * Pending question submission; addQuestion cancels any earlier one before sending.
     */
    Call<BaseResponse> addQuestion;
    View cancelNote;
    TextView saveNote;
    View expandNote;
    View deleteNote;
    View noteSpot;
    View media;


    View questionLayout;
    View questionHistory;
    View expandQuestion;
    TextView saveQuestion;
    TextView questionCount;
    int questionTimes;//若questionTimes>0 状态是编辑
    EditText editContent;
    /**
     * Index of the sub-question the question panel was opened for. It is taken from the pager when
     * the panel opens, so a later swipe does not change which question is asked about.
     */
    int currentQustion;
    /**
     * Fetches the remaining question count; created at the end of onCreate and cancelled in
     * onDestroy.
     */
    AccountHelper accountHelper;

    /**
     * Starts the screen for a result with request code 1033 and isFastSub left false. The result
     * is the Subjective that finish puts back, carrying any note or collection change.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int type) {
        Intent intent = new Intent(activity, SubjectiveResolveActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1033);
    }

    /**
     * Same as the three-argument form but also sets isFastSub, which only alters the hint shown
     * after the first collection.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int type, boolean isFastSub) {
        Intent intent = new Intent(activity, SubjectiveResolveActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", type);
        intent.putExtra("isFastSub", isFastSub);
        activity.startActivityForResult(intent, 1033);
    }

    /**
     * Reads the extras and bails out on a topic without questions. It then wires the views, builds
     * one fragment and tab per sub-question, and sets up the more menu and the starting state of
     * the note panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_resolve);
        subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        // Only the first sub-question is checked: a non-null reading result there marks the whole
        // topic as graded. The chained guards keep this from throwing before the emptiness check
        // below.
        if (subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() > 0
                && subjective.getQuestions().get(0).getReadingResult() != null) {
            isPigai = true;
        }
        rootContent = findViewById(android.R.id.content);
        type = getIntent().getIntExtra("type", typeResolve);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        // Everything after this reads subjective.getQuestions(), so a null topic or an empty
        // question list toasts and closes at once; finish then returns the null topic as
        // RESULT_OK.
        if (subjective == null || subjective.getQuestions() == null || subjective.getQuestions().size() == 0) {
            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        titleView = findViewById(R.id.title_view);
        anqing = findViewById(R.id.anqing);
        teachMe = findViewById(R.id.teach_me_tv);
        relationshipTv = findViewById(R.id.relationship_tv);
        // Graded topics in the fakao app swap the anqing button for teach-me, and show the
        // relation button only when the topic has an image URL to pass to LawRelationActivity.
        if (isPigai && Config.getCurrentAppType() == Config.typeFakao) {
            anqing.setVisibility(View.GONE);
            teachMe.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subjective.getImgUrl())) {
                relationshipTv.setVisibility(View.VISIBLE);
            }
            // The guide overlay is added to android.R.id.content so it covers the whole screen,
            // and only while the stored first-time flag for subResolveGuid is set.
            if (SharedPreferencesUtil.getIsFirst(SubjectiveResolveActivity.this, "subResolveGuid")) {
                View v = LayoutInflater.from(SubjectiveResolveActivity.this).inflate(R.layout.guid_view_sub_resolve, rootContent, false);
                View itemTeach = v.findViewById(R.id.guid_teach);
                View itemRelation = v.findViewById(R.id.guid_relation);
                TextView next = v.findViewById(R.id.next);
                rootContent.addView(v);
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Two-step guide: the first tap swaps the teach item for the relation item
                        // and restyles the button; the second tap hides the overlay and clears the
                        // stored first-time flag.
                        if (itemTeach.getVisibility() == View.VISIBLE) {
                            itemTeach.setVisibility(View.GONE);
                            itemRelation.setVisibility(View.VISIBLE);
                            next.setBackgroundResource(R.drawable.shape_round17_white);
                            next.setTextColor(getResources().getColor(R.color.text_blue));
                            next.setText("完成探索");
                        } else {
                            v.setVisibility(View.GONE);
                            SharedPreferencesUtil.saveIsFirst(SubjectiveResolveActivity.this, false, "subResolveGuid");
                        }
                    }
                });
            }
        } else {
            anqing.setVisibility(View.VISIBLE);
            teachMe.setVisibility(View.GONE);
            relationshipTv.setVisibility(View.GONE);
        }
        noteBtn = findViewById(R.id.note_btn);
        noteLayout = findViewById(R.id.note_layout);
        questionBtn = findViewById(R.id.question_btn);
        noteLayout = findViewById(R.id.note_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        noteSpot = findViewById(R.id.note_spot);
        media = findViewById(R.id.media);

        questionLayout = findViewById(R.id.question_layout);
        questionHistory = findViewById(R.id.history_question);
        expandQuestion = findViewById(R.id.expand_question);
        saveQuestion = findViewById(R.id.submit_question);
        questionCount = findViewById(R.id.times);
        editContent = findViewById(R.id.edit_content);
        // Every clickable view routes to this activity's onClick.
        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        questionBtn.setOnClickListener(this);
        anqing.setOnClickListener(this);
        relationshipTv.setOnClickListener(this);
        teachMe.setOnClickListener(this);
        media.setOnClickListener(this);
        questionHistory.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        saveQuestion.setOnClickListener(this);

        titleView.setTitle("解析");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Prefills the note editor from the saved note and shows the note dot only when one
        // exists.
        editContentNote.setText(subjective.getNote());
        refreshNoteIcon();

        // The media button builds a study card from these URLs, so it is hidden when both are
        // empty.
        if (TextUtils.isEmpty(subjective.getVideoUrl()) && TextUtils.isEmpty(subjective.getAudioUrl())) {
            media.setVisibility(View.GONE);
        } else {
            media.setVisibility(View.VISIBLE);
        }

        // Builds one fragment per sub-question, each given its index and the launch type. Tab
        // titles come from the 1-based index turned into Chinese numerals, so three questions get
        // indexes 1, 2 and 3.
        List<Fragment> fragments = new ArrayList<>();
        String[] arrays = new String[subjective.getQuestions().size()];
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            arrays[i] = "问题" + DeviceUtil.numToChinese(i + 1);
            fragments.add(SubResolveFragment.getFragment(i, type));
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, arrays);
        // Marks the first tab as selected so its styling matches the pager's starting page.
        tabLayout.onPageSelected(0);
        // The more menu is rebuilt on each tap, so its collection label always matches the current
        // collection status.
        titleView.setRight1(R.drawable.dn_more_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SubMorePop(SubjectiveResolveActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.collection:
                                // Uncollecting asks for confirmation first; collecting goes
                                // straight to the request.
                                if (subjective.getCollectionStatus() == 1) {
                                    new NormalDialog.Builder(SubjectiveResolveActivity.this)
                                            .setContent("取消收藏后将会从收藏列表中移除")
                                            .setOkText("取消收藏")
                                            .setCancelText("暂不取消")
                                            .setOkColor(getResources().getColor(R.color.text_blue))
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    collectionTopic();
                                                }
                                            }).build().show();
                                } else {
                                    collectionTopic();
                                }
                                break;
                            case R.id.report:

                                // The report screen gets the topic through TempData rather than
                                // the intent, plus the index of the sub-question now on screen.
                                TempData.setSubjective(subjective);
                                SubTopicReportActivity.startInstanceActivity(SubjectiveResolveActivity.this, null, pager.getCurrentItem());
                                break;
                        }
                    }
                }, subjective.getCollectionStatus() == 1 ? "取消收藏" : "收藏").showAsDropDown(titleView.right1, 0, -20);
            }
        });

        // A note-mode launch opens the note panel read-only; changeNoteEditType(false) also cuts a
        // long note down to five lines.
        if (type == typeNote) {
            showNoteLayout(true);
            changeNoteEditType(false);
        } else {
            showNoteLayout(false);
        }

        if (type == typeQuestion) {
            questionBtn.setVisibility(View.GONE);
        }

        accountHelper = new AccountHelper();
    }

    /**
     * Always returns RESULT_OK with the current Subjective on every path that closes the screen,
     * so the caller can pick up note and collection changes.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("subjective", subjective);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * Cancels every request still in flight. The collection and note callbacks return early on
     * cancellation, so they do not touch views after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        if (accountHelper != null) {
            accountHelper.cancel();
        }
    }

    /**
     * Handles results with request code 1032. A cancel result runs the note cancel handler.
     * Otherwise the returned content goes into the note editor when the type is
     * EditNoteActivity.typeNote, or into the question editor for any other type, with the cursor
     * moved to the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032 && resultCode == Activity.RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                cancelNote.callOnClick();
            } else {
                String text = data.getStringExtra("content");
                boolean isCommit = data.getBooleanExtra("isCommit", false);
                if (type == EditNoteActivity.typeNote) {
                    editContentNote.setText(text);
                    editContentNote.setSelection(editContentNote.getText().toString().length());
                    // isCommit saves at once by running the same handler as the save button; the
                    // editor must already be focusable for that handler to save instead of only
                    // switching into edit mode.
                    if (isCommit) {
                        saveNote.callOnClick();
                    }
                } else {
                    editContent.setText(text);
                    editContent.setSelection(editContent.getText().toString().length());
                }
            }
        }
    }

    /**
     * Gives other code holding this activity the same Subjective instance that the requests here
     * update.
     */
    public Subjective getSubjective() {
        return subjective;
    }

    /**
     * Back first closes an open question panel. In note mode with a saved note it only leaves edit
     * mode; when the editor is already read-only it falls through and closes the screen, because
     * showNoteLayout keeps that panel visible in this mode. Otherwise an open note panel is hidden
     * before back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (questionLayout.getVisibility() == View.VISIBLE) {
            showQuestionLayout(false);
            return;
        } else if (type == typeNote && !TextUtils.isEmpty(subjective.getNote())) {
            if (editContentNote.isFocusable()) {
                changeNoteEditType(false);
                return;
            }
        } else if (noteLayout.getVisibility() == View.VISIBLE) {
            showNoteLayout(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the note dot only when the topic has a saved note.
     */
    private void refreshNoteIcon() {
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles collection, where a status of 1 means collected. The current status picks the delete
     * or add endpoint, and the status is flipped locally only after the server returns code 0.
     */
    public void collectionTopic() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("topicId", subjective.getId());
        json.put("type", 2);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), json.toJSONString());

        // The status read here picks the endpoint; the callback reads it again to decide which way
        // to flip it.
        if (subjective.getCollectionStatus() == 1) {
            collectionCall = RestClient.getNewStudyApi().deleteCollection(body);
        } else {
            collectionCall = RestClient.getNewStudyApi().addCollection(body);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 means success; other codes and non-2xx HTTP statuses go to
                        // ResponseDeal. A null body only dismisses the dialog.
                        if (baseResponse.getCode() == 0) {
                            if (subjective.getCollectionStatus() == 1) {
                                subjective.setCollectionStatus(0);
                                // The first collection change shows a dialog and saves the stored
                                // flag; later changes only show a toast.
                                if (SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity.this)) {
                                    new NormalDialog.Builder(SubjectiveResolveActivity.this)
                                            .setContent("已取消收藏")
                                            .setOkText("我知道了")
                                            .setOkColor(getResources().getColor(R.color.text_blue))
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }).build().show();
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity.this);
                                } else {
                                    ToastUtils.showShort("已取消收藏");
                                }
                            } else {
                                subjective.setCollectionStatus(1);
                                if (SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity.this)) {
                                    String msg = "收藏成功";
                                    // Fast-sub launches get the short message without the pointer
                                    // to the personal center.
                                    if (!isFastSub) {
                                        msg = "收藏成功，请在个人中心-我的收藏中查看";
                                    }
                                    BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);

                                    dialog.setTitleVisible(false)
                                            .setMessage(msg)
                                            .setMsgGravity(Gravity.CENTER_VERTICAL)
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setHideNoButton(true);

                                    dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();

                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity.this);
                                } else {
                                    ToastUtils.showShort("收藏成功");
                                }
                            }
                            // Screens listening for local broadcasts learn the topic id, its kind
                            // and its new status; this is sent after both collecting and
                            // uncollecting.
                            Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                            intent.putExtra("id", subjective.getId());
                            intent.putExtra("type", TopicQuestionDetailActivity.typeSub);
                            intent.putExtra("collectionStatus", subjective.getCollectionStatus());//1为收藏
                            LocalBroadcastManager.getInstance(SubjectiveResolveActivity.this).sendBroadcast(intent);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing the dialog, leaving it to whatever
                // replaced the call or to the closing screen.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Dispatches every click registered in onCreate by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In note mode, cancel also leaves edit mode, which resets the editor to the saved
            // note; showNoteLayout then keeps the panel open if a note is saved.
            case R.id.cancel_note:
                if (type == typeNote) {
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            case R.id.save_note:
                // The save button doubles as an edit button: a read-only editor only becomes
                // editable, and only a focusable editor with non-blank text is saved.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                    return;
                }
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                addNote();
                break;
            case R.id.expand_note:
                // Opens a full-screen editor with the current draft; its result comes back through
                // onActivityResult.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;
            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                // Clearing needs confirmation because deleteNote removes the saved note on the
                // server.
                new NormalDialog.Builder(this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNote();
                            }
                        }).build().show();
                break;
            case R.id.note_btn:
                // In note mode the editor becomes editable and the panel is shown when a note
                // exists or the panel is hidden; in other modes the button just toggles the panel.
                if (type == typeNote) {
                    changeNoteEditType(true);
                    showNoteLayout((!TextUtils.isEmpty(subjective.getNote()) || noteLayout.getVisibility() == View.GONE));
                    break;
                }
                showNoteLayout(noteLayout.getVisibility() == View.GONE);
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            case R.id.anqing:
                TempData.setSubjective(subjective);
                SubjectiveTitleActivity.startInstanceActivity(this, null);
                break;
            case R.id.relationship_tv:
                LawRelationActivity.startInstanceActivity(this, subjective.getImgUrl());
                break;
            case R.id.teach_me_tv:
                TempData.setSubjective(subjective);
                SubjectiveAnalyzeActivity.startInstanceActivity(this, null);
                break;
            case R.id.media:
                // Wraps the topic's audio, video and rich text in a new Card carrying the topic
                // id, so the card study screen can show them.
                Card card = new Card();
                card.setName("讲义");
                card.setAudioUrl(subjective.getAudioUrl());
                card.setVideoUrl(subjective.getVideoUrl());
                card.setRichText(subjective.getRichText());
                card.setId(subjective.getId());
                CardStudyActivity.startInstanceActivity(SubjectiveResolveActivity.this, new Course(), card, 4, null);
                break;
            case R.id.history_question:
                // Opens the history for the sub-question the panel was opened for, which may
                // differ from the one now on screen, and closes the panel.
                QuestionHistoryListActivity.startInstanceActivity(this, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId(), QuestionHistoryListActivity.questionTypeSub);
                showQuestionLayout(false);
                break;
            case R.id.expand_question:
                // The full editor can only be reached while the user has questions left.
                if (questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes, questionHistory.getVisibility() == View.VISIBLE, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId());
                }
                break;
            case R.id.submit_question:
                // With no questions left, the button reads as cancel and just closes the panel.
                if (questionTimes > 0) {
                    addQuestion();
                } else {
                    showQuestionLayout(false);
                }
                break;
        }
    }

    /**
     * Shows or hides the note panel, which trades places with the bottom bar. In note mode with a
     * saved note and no question panel open, both are forced visible whatever isShow says.
     * Otherwise showing hides the bottom bar and focuses the editor with the keyboard, and hiding
     * brings the bottom bar back only when the question panel is closed.
     */
    private void showNoteLayout(boolean isShow) {
        // Guards against calls made before the views are bound.
        if (noteLayout == null || bottomLayout == null) {
            return;
        }
        if (type == typeNote && !TextUtils.isEmpty(subjective.getNote()) && questionLayout.getVisibility() != View.VISIBLE) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (isShow) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            DeviceUtil.showSoftKeyboard(this);
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
        } else {
            noteLayout.setVisibility(View.GONE);
            if (questionLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
            }
        }
        // Refills from the saved note only when the editor is empty, so an unsaved draft is kept;
        // after a save, addNote clears the editor so that this shows the saved text.
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(subjective.getNote());
        }
        if (!TextUtils.isEmpty(subjective.getNote())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the note editor between editable and read-only. It always resets the text to the
     * saved note and sets the cancel visibility, the save or edit label and the delete visibility
     * to match.
     */
    private void changeNoteEditType(boolean canEdit) {
        editContentNote.setFocusable(canEdit);
        editContentNote.setFocusableInTouchMode(canEdit);
        editContentNote.setText(subjective.getNote());
        if (canEdit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        } else {
            // Truncation waits for layout, because line count and line ends are known only once
            // the text is laid out. With more than five lines, the text is cut two characters
            // before the end of the fifth line and an ellipsis is added: if that line ends at
            // index 120, characters 0 to 117 are kept. Switching back to editable restores the
            // full note from subjective.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int lineEndIndex = editContentNote.getLayout().getLineEnd(4);
                        String text = editContentNote.getText().subSequence(0, lineEndIndex - 2) + "...";
                        editContentNote.setText(text);
                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        cancelNote.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        saveNote.setText(canEdit ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }


    /**
     * Opening needs a VIP user; it records the current sub-question and fetches the remaining
     * count asynchronously, and the panel appears only once the count arrives. Closing hides the
     * panel, restores the bottom bar and hides the keyboard.
     */
    private void showQuestionLayout(boolean isShow) {
        if (questionLayout == null || bottomLayout == null) {
            return;
        }
        if (isShow) {
            if (!UserRouterService.userIsOneVip()) {
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                return;
            }
            currentQustion = pager.getCurrentItem();
            editContent.setHint("");
            accountHelper.getQuestionTimes(this, 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int times) {
                    // Stored so that submit and expand know whether the panel is in editing state.
                    questionTimes = times;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionCount.setText(String.format("%s", times));
                    // At zero or fewer questions left, the editor is cleared and made
                    // non-focusable, and submit becomes a cancel button.
                    if (times <= 0) {
                        editContent.setText("");
                        saveQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    } else {
                        editContent.setHint("目前针对问题" + DeviceUtil.numToChinese(currentQustion + 1) + "进行提问");
                        saveQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity.this);
                    }
                    // Hides the note panel; because the question panel is already visible here,
                    // the bottom bar stays hidden.
                    showNoteLayout(false);
                }
            });
        } else {
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
    }

    /**
     * Sends the editor text as the note, first cancelling any pending save. When the topic has no
     * saved note the update endpoint is used, otherwise the add endpoint.
     */
    public void addNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("tcid", subjective.getId());
        json.put("note", editContentNote.getText().toString());
        json.put("type", EditNoteActivity.TYPE_SUB);
        json.put("status", 2);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), json.toJSONString());
        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Stores the text that was sent, read back from the request JSON, not
                            // whatever the editor holds now.
                            subjective.setNote(json.getString("note"));
                            // The editor is cleared before showNoteLayout so that it refills the
                            // editor from the newly saved note.
                            editContentNote.setText("");
                            showNoteLayout(false);
                            if (type == typeNote) {
                                changeNoteEditType(false);
                            }
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                            // The first-note hint keeps appearing until its OK button is tapped,
                            // because the flag is saved only in that handler.
                            if (SharedPreferencesUtil.isFirstNote(SubjectiveResolveActivity.this)) {
                                new NormalDialog.Builder(SubjectiveResolveActivity.this)
                                        .setContent("添加成功，请在个人中心-笔记 中查看")
                                        .setOkText("我知道了")
                                        .setOkColor(getResources().getColor(R.color.text_blue))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(SubjectiveResolveActivity.this);
                                            }
                                        }).build().show();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Clears the note on the server by sending an empty note with the delete flag to the update
     * endpoint. On success it clears the local note, the editor and the note dot.
     */
    public void deleteNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("tcid", subjective.getId());
        json.put("note", "");
        json.put("type", EditNoteActivity.TYPE_SUB);
        json.put("isDelete", 2);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), json.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            subjective.setNote("");
                            editContentNote.setText("");
                            showNoteLayout(false);
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Rejects blank text and text containing emoji, then posts the trimmed question for the
     * sub-question recorded when the panel opened. On success the editor is cleared and the panel
     * closed.
     */
    public void addQuestion() {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        DeviceUtil.hideSoftKeyboard(this, editContent);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("topicId", subjective.getId());
        json.put("content", editContent.getText().toString().trim());
        // currentQustion was set in showQuestionLayout, so the question targets the tab that was
        // shown when the panel opened.
        json.put("squestionId", subjective.getQuestions().get(currentQustion).getQuestionId());
        json.put("type", 3);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), json.toJSONString());
        addQuestion = RestClient.getFaqApi().addQuestion(body);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            editContent.setText("");
                            showQuestionLayout(false);
                            MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled call leaves the dialog to the newer request and shows no network
                // error.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
