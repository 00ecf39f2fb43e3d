/*
 * Full-screen editor for either a note (typeNote) or a question (typeQuestion), opened for a
 * result with request code 1032. The static launchers put the starting text and mode flags into
 * the intent. onCreate reads them, picks a layout and wires a live character counter; in question
 * mode it also shows the remaining count, an optional history link and a 300-character limit.
 * Save, cancel and expand taps in onEditNoteLayoutClick set a flag and call finish. The overridden
 * finish always returns RESULT_OK with the current text and type, so callers tell outcomes apart
 * by the isCommit and isCancel extras.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.util.DeviceUtil;

public class EditNoteActivity extends BaseActivity {

    public static int TYPE_CARD = 1;
    public static int TYPE_TOPIC = 2;
    public static int TYPE_SUB = 3;

    TextView save,cancel,count;
    ImageView expand;
    EditText editContent;

    Intent intent;

    /**
     * Note mode launched from an activity: showDn chooses the layout and whether the status bar is
     * tinted. The other launchers leave showDn out, so it defaults to true.
     */
    public static void startInstanceActivity(Activity activity,String content, boolean showDn){
        Intent intent = new Intent(activity,EditNoteActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("type",typeNote);
        intent.putExtra("showDn",showDn);
        activity.startActivityForResult(intent,1032);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    public static void startInstanceActivity(Fragment fragment,String content){
        Intent intent = new Intent(fragment.getActivity(),EditNoteActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("type",typeNote);
        fragment.startActivityForResult(intent,1032);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    /**
     * Question mode: times is the remaining count shown to the user, and id and sid are passed on
     * to the history screen.
     */
    public static void startInstanceActivity(Activity activity,String content,int times, boolean showHistory, int id, int sid){
        Intent intent = new Intent(activity,EditNoteActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("times",times);
        intent.putExtra("type",typeQuestion);
        intent.putExtra("showHistory",showHistory);
        intent.putExtra("id",id);
        intent.putExtra("sid",sid);
        activity.startActivityForResult(intent,1032);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    /**
     * Unlike the activity variant, this one passes no sid, so onCreate reads it as 0.
     */
    public static void startInstanceActivity(Fragment fragment,String content,int times, boolean showHistory, int id){
        Intent intent = new Intent(fragment.getActivity(),EditNoteActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("times",times);
        intent.putExtra("type",typeQuestion);
        intent.putExtra("showHistory",showHistory);
        intent.putExtra("id",id);
        fragment.startActivityForResult(intent,1032);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
    }

    public static int typeQuestion = 2;
    public static int typeNote = 1;

    TextView timesLeft;

    int times;
    int type;
    View timesLeftLayout;

    boolean showHistory;
    int id;
    int sid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showDn = getIntent().getBooleanExtra("showDn",true);
        if (showDn) {
            setContentView(R.layout.activity_edit_note);
        }else {
            setContentView(R.layout.activity_edit_note_no_dn);
        }

        times = getIntent().getIntExtra("times",0);
        type = getIntent().getIntExtra("type",0);
        showHistory = getIntent().getBooleanExtra("showHistory",true);
        id = getIntent().getIntExtra("id",0);
        sid = getIntent().getIntExtra("sid",0);

        save = findViewById(R.id.save_note);
        cancel = findViewById(R.id.cancel_note);
        count = findViewById(R.id.count);
        expand = findViewById(R.id.expand_note);
        editContent = findViewById(R.id.edit_content_note);
        timesLeft = findViewById(R.id.times);
        timesLeftLayout = findViewById(R.id.times_left);

        // Shows the current length against 2000 for notes and 300 otherwise, so 12 characters in
        // question mode reads 12/300. The watcher is added before the initial setText so that the
        // counter already reflects the prefilled text.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(String.format(type == typeNote ? "%s/2000" :"%s/300",s.length()));
            }
        });

        editContent.setText(getIntent().getStringExtra("content"));
        // Places the cursor after the prefilled text.
        editContent.setSelection(editContent.getText().toString().length());

        if (type == typeQuestion){
            timesLeftLayout.setVisibility(View.VISIBLE);
            // A negative count is shown as 0.
            timesLeft.setText(String.valueOf(times < 0 ? 0 : times));
            if (!showHistory) {
                cancel.setVisibility(View.GONE);
            }else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setText("答疑历史");
                cancel.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                // This listener takes over the cancel button's clicks, so here the button opens
                // question history instead of finishing with isCancel.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionHistoryListActivity.startInstanceActivity(EditNoteActivity.this, id, sid, QuestionHistoryListActivity.questionTypeTopic);
                    }
                });
            }
            editContent.setHint("输入提问内容");
            // Caps question text at 300 characters, matching the counter.
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        }

        // Result intent that the button handlers add flags to and that finish completes and
        // returns.
        intent = new Intent();
        if (showDn) {
            setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        }
    }

    public void onEditNoteLayoutClick(View v){
        switch (v.getId()){
            case R.id.save_note:
                // Blank or whitespace-only text is rejected with a toast, and the editor stays
                // open with no result set.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                intent.putExtra("isCommit",true);
                finish();
                break;
            case R.id.cancel_note:
                intent.putExtra("isCancel",true);
                finish();
                break;
            case R.id.expand_note:
                // Expand closes without a flag, so the caller gets only content and type.
                finish();
                break;
            default:
                break;
        }
        setResult(RESULT_OK,intent);
    }

    @Override
    public void finish() {

        DeviceUtil.hideSoftKeyboard(this, editContent);

        intent.putExtra("content",editContent.getText().toString());
        intent.putExtra("type",type);
        setResult(RESULT_OK,intent);
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
    }
}
