/*
 * Shows one subjective question above a text box for its answer. The screen is opened for a result
 * by startInstanceActivity, which passes the question as JSON, a draft answer and a flag to raise
 * the keyboard. Three values are kept in fields while the page is open: the live character count,
 * the input mode and whether the user saved. All of them are handed back in one result intent by
 * onBackPressed, which runs for the save button, the expand button and the back key alike. A local
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, and it reacts to
 * view mode changes.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.util.PermisionUtils;

public class SubjectiveAnswerActivity extends BaseActivity {
    /**
     * Value 2 is the only input mode this class ever assigns, and it is returned to the caller
     * under the "inputMode" extra.
     */
    public static int inputModeKeyBoard = 2;
    /**
     * Request code 1002 is passed to startActivityForResult, so the caller's result handler must
     * match on this value.
     */
    public static int answerCode = 1002;

    /**
     * Starts in keyboard mode and is set back to it whenever the editor gains focus or is clicked.
     */
    int inputMode = inputModeKeyBoard;

    TextView question;
    TextView count;
    EditText editContent;
    View root;
    TextView time;
    ImageView timeOutIv;
    TextView btnContent;
    TextView btnQuestion;
    ImageView expand;
    TextView save;
    View backTopicLayout;
    View timeLayout;

    Handler handler;

    Subjective.QuestionsBean questionsEntity;

    /**
     * True only between onResume and the next onStop, onDestroy or finish.
     */
    boolean isAlive;

    /**
     * Set only by the save button, after the non-blank check passes, and sent back so the caller
     * can tell a save from a plain close.
     */
    boolean isSave;

    /**
     * The extra keys "qData", "temAnswer" and "showKB" must match the keys read in onCreate. The
     * slide-up transition here pairs with the slide-down transition in onBackPressed.
     */
    public static void startInstanceActivity(
            Activity activity,
            String dataString,
            String temAnswer,
            boolean showKB
    ) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveAnswerActivity.class);
        intent.putExtra("qData", dataString);
        intent.putExtra("temAnswer", temAnswer);
        intent.putExtra("showKB", showKB);
        activity.startActivityForResult(intent, answerCode);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_answer);

        // qData must be a JSON QuestionsBean. It is parsed before the views are set up because
        // both the question text and the result qid read from it.
        questionsEntity = JSON.parseObject(getIntent().getStringExtra("qData"),
                Subjective.QuestionsBean.class);

        question = findViewById(R.id.question);
        count = findViewById(R.id.count);
        editContent = findViewById(R.id.edit_content);
        root = findViewById(R.id.root);
        time = findViewById(R.id.time);
        timeLayout = findViewById(R.id.time_layout);
        timeOutIv = findViewById(R.id.time_out_iv);
        btnContent = findViewById(R.id.btn_content);
        btnQuestion = findViewById(R.id.btn_question);
        expand = findViewById(R.id.expand);
        save = findViewById(R.id.save_answer);
        handler = new Handler(getMainLooper());

        // The watcher is added before the draft is set further down, so the count label already
        // reflects the draft when the page appears. For example, a draft of "abc" shows a count of
        // 3.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.length() counts every char of the whole text, spaces and line breaks included,
                // not just the newly typed part.
                count.setText(String.format("已录入%s字", s.length()));
            }
        });

        editContent.setText(getIntent().getStringExtra("temAnswer"));
        question.setText(questionsEntity.getQuestionContent());
        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMode = inputModeKeyBoard;
                }
            }
        });
        editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMode = inputModeKeyBoard;
            }
        });
        // Reads the static time-left value held by SubjectiveTestActivity, only for logging.
        MyLog.d("dev", "answer time=" + SubjectiveTestActivity.answerTimeLeft);
        // Stores the editor's starting text size, boxed as a Float, as the view's tag.
        editContent.setTag(editContent.getTextSize());

        // Focus is requested at once, but showing the keyboard and the click are posted to run 200
        // ms later on the view's queue rather than inside onCreate. The performClick call also
        // runs the click listener, which sets keyboard mode.
        if (getIntent().getBooleanExtra("showKB", false)) {
            editContent.requestFocus();
            editContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.showSoftKeyboard(SubjectiveAnswerActivity.this);
                    editContent.performClick();
                }
            }, 200);
        }

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        // This registration must be matched by the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        PermisionUtils.checkPermission(this);
    }

    private void initNightMode() {

    }

    /**
     * Ignores every action except ACTION_VIEW_MODE_CHANGE, which triggers initNightMode.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    @Override
    protected void onResume() {
        isAlive = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isAlive = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Save checks the trimmed text, so an answer of only spaces counts as empty and leaves the
     * page open. A non-blank answer drops into the expand case, so both buttons close the page
     * through onBackPressed.
     */
    public void onSubjectiveAnswerClick(View view) {
        switch (view.getId()) {
            case R.id.save_answer:
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                isSave = true;
                // saving also closes the page
            case R.id.expand:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The emoji check runs first and blocks every way of closing, the back key included, until
        // the emoji are removed.
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        if (editContent != null) {
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        // A blank answer is cleared so the caller gets "" instead of whitespace. Non-blank text is
        // returned exactly as typed, untrimmed.
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            editContent.setText("");
        }
        // The caller reads the extras "qid", "answerString", "inputMode" and "isSave" from this
        // intent.
        Intent intent = new Intent();
        intent.putExtra("qid", questionsEntity.getQid());
        intent.putExtra("answerString", editContent.getText().toString());
        intent.putExtra("inputMode", inputMode);
        intent.putExtra("isSave", isSave);
        // A result is sent on every close, not only on save.
        setResult(RESULT_OK, intent);
        finish();
        // Plays the reverse of the transition used in startInstanceActivity.
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
    }

    @Override
    public void finish() {
        isAlive = false;
        super.finish();
    }
}
