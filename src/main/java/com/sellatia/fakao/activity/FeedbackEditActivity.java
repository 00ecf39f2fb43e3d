/*
 * Lets the user type a corrected conclusion or keyword and hands it back to the fragment that
 * opened the screen. startInstanceActivity packs the group and child positions, the original text,
 * any earlier edit and the type into extras, then starts for result with codeFeedbackEdit.
 * onCreate shows the original text styled by type and preloads the earlier edit. On OK, text
 * without emoji goes back under "data" in the incoming intent with RESULT_OK, so the caller also
 * gets its positions back.
 */
package com.sellatia.fakao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class FeedbackEditActivity extends BaseActivity {
    /**
     * Request code the calling fragment matches in onActivityResult.
     */
    public static int codeFeedbackEdit = 10001;
    /**
     * Any type other than typeConclusion gets the keyword title, label and yellow style.
     */
    public static int typeConclusion = 1; //结论
    public static int typeKeyword = 2; //关键词

    TextView title;
    TextView label;
    TextView keyword;
    TextView cancel;
    TextView ok;
    EditText editContent;
    TextView count;

    public static void startInstanceActivity(Fragment fragment, int groupPosition, int childPosition, String content, String editContent, int type) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), FeedbackEditActivity.class);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("content", content);
        intent.putExtra("editContent", editContent);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, codeFeedbackEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_edit);

        title = findViewById(R.id.title);
        label = findViewById(R.id.keyword_label);
        keyword = findViewById(R.id.keyword);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);

        // A missing type extra falls back to the conclusion layout.
        int type = getIntent().getIntExtra("type", typeConclusion);
        String content = getIntent().getStringExtra("content");
        String edit = getIntent().getStringExtra("editContent");

        keyword.setText(content);
        if (type == typeConclusion) {
            title.setText("报错结论");
            label.setText("结论：");
            keyword.setBackgroundResource(R.drawable.shape_round_blue);
        } else {
            title.setText("报错关键词");
            label.setText("关键词：");
            keyword.setBackgroundResource(R.drawable.shape_round_yellow);
        }

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50; for example, 12 characters shows "12/50".
                FeedbackEditActivity.this.count.setText(String.format("%s/50", s.length()));
            }
        });
        // The watcher is added before this call, so the counter already counts the preloaded text.
        editContent.setText(edit);
    }

    public void onFeedbackEditClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // The emoji check runs on trimmed text, but the text returned is the untrimmed
                // field content.
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    // The original intent is reused, so the positions and type extras go back to
                    // the caller with "data".
                    Intent intent = getIntent();
                    intent.putExtra("data", editContent.getText().toString());
                    setResult(RESULT_OK, intent);
                    // Called after setResult so the result is set before the screen closes.
                    onBackPressed();
                }
                break;
            case R.id.cancel:
                onBackPressed();
                break;
        }
    }
}
