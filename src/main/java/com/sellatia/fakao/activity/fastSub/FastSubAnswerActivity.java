/*
 * Shows one subjective question with an editor for the answer and hands the text back to the
 * launching screen as an activity result. startInstanceActivity starts it for result with the
 * question as JSON and a draft answer. onCreate parses the question and fills the editor with the
 * draft. Both buttons and the back key go through onBackPressed, which builds the result intent
 * and finishes. isSave is set only by the save button, and only when the answer has non-blank
 * text. An answer containing emoji blocks leaving the screen and clears isSave.
 */
package com.sellatia.fakao.activity.fastSub;

import android.app.Activity;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.util.PermisionUtils;

public class FastSubAnswerActivity extends BaseActivity {
    TextView question;
    TextView count;
    EditText editContent;
    TextView time;
    View timeLayout;
    ImageView timeOutIv;
    TextView voiceLabel;
    View root;
    TextView btnContent;
    TextView btnQuestion;
    ImageView expand;
    TextView save;
    Subjective.QuestionsBean questionsEntity;
    public static int inputModeVoice = 1;
    public static int inputModeKeyBoard = 2;
    int inputMode = inputModeVoice;
    boolean isSave;
    public static int answerCode = 1002;
    boolean isAlive;
    Handler handler;
    View backTopicLayout;
    /**
     * The caller receives the answer in onActivityResult under answerCode (1002). questions must
     * be JSON that fastjson can map onto Subjective.QuestionsBean, because onCreate parses qData
     * and reads the question content and qid from it without a null check.
     */
    public static void startInstanceActivity(Activity context, String questions, String answer, boolean showKB) {
        Intent intent = new Intent();
        intent.setClass(context, FastSubAnswerActivity.class);
        intent.putExtra("qData", questions);
        intent.putExtra("temAnswer", answer);
        intent.putExtra("showKB", showKB);
        context.startActivityForResult(intent, answerCode);
        context.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_answer);
        questionsEntity = JSON.parseObject(getIntent().getStringExtra("qData"), Subjective.QuestionsBean.class);
        question = findViewById(R.id.question);
        count = findViewById(R.id.count);
        editContent = findViewById(R.id.edit_content);
        root = findViewById(R.id.root);
        time = findViewById(R.id.time);
        timeLayout = findViewById(R.id.time_layout);
        timeOutIv = findViewById(R.id.time_out_iv);
        btnContent = findViewById(R.id.btn_content);
        btnQuestion = findViewById(R.id.btn_question);
        voiceLabel = findViewById(R.id.voice_label);
        expand = findViewById(R.id.expand);
        save = findViewById(R.id.save_answer);
        handler = new Handler(getMainLooper());
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        // The watcher is added before the draft is put in at setText below, so the counter already
        // shows the draft's length when the screen opens.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(String.format("已录入%s字", s.length()));
            }
        });
        String te = getIntent().getStringExtra("temAnswer");
        editContent.setText(te);
        question.setText(questionsEntity.getQuestionContent());
        MyLog.d("dev", "answer time="+ FastSubTestActivity.answerTimeLeft);
        // The tag holds the editor's starting text size, as a float in pixels.
        editContent.setTag(editContent.getTextSize());
        PermisionUtils.checkPermission(this);

    }

    @Override
    protected void onResume() {
        // isAlive is true from onResume until onStop, onDestroy or finish, whichever comes first.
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
        super.onDestroy();
    }

    /**
     * The expand button leaves without setting isSave. Save requires text that is not blank after
     * trimming, so an answer of only spaces stays on screen and shows a toast.
     */
    public void onSubjectiveAnswerClick(View v) {
        switch (v.getId()) {
            case R.id.expand:
                onBackPressed();
                break;
            case R.id.save_answer:
                if (!TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    isSave = true;
                    onBackPressed();
                } else {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The emoji check runs before anything else, so a back press does nothing but show a toast
        // while emoji remain. Resetting isSave stops a later plain back press from reporting a
        // save that failed.
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            isSave = false;
        } else {
            if (editContent != null) {
                DeviceUtil.hideSoftKeyboard(this, editContent);
            }
            // A whitespace-only answer is cleared first, so the caller gets "" instead of the
            // spaces. For example, "   " is returned as "". Any other text is returned untrimmed.
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                editContent.setText("");
            }
            Intent intent = new Intent();
            intent.putExtra("qid", questionsEntity.getQid());
            intent.putExtra("answerString", editContent.getText().toString());
            // inputMode starts as inputModeVoice (1), and it is reported as it stands.
            intent.putExtra("inputMode", inputMode);
            intent.putExtra("isSave", isSave);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void finish() {
        // finish also clears isAlive because it can run well before onStop.
        isAlive = false;
        super.finish();
    }

    private void initNightMode() {
    }
}
