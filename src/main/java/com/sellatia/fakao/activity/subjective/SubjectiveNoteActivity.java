/*
 * Shows the note screen for one subjective question. The caller passes the question as a JSON
 * string, which onCreate parses into a Subjective that every view and click handler below reads.
 * The screen shows the content, the first reference answer and the note. Tapping "check resolve"
 * or the note serializes that same object again to open the detail screen or the note editor.
 * onActivityResult writes an edited note back into both the object and the view, so the next
 * screen opened from here carries the new note.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.AddSubjectiveNoteActivity;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

public class SubjectiveNoteActivity extends BaseActivity {
    TitleView titleView;
    TextView title;
    TextView resolve;
    TextView checkResolve;
    TextView note;

    Subjective subjective;

    /**
     * The string must be the JSON form of a Subjective, because onCreate parses the "data" extra
     * with fastjson into that class.
     */
    public static void startInstanceActivity(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveNoteActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_note);

        String data = getIntent().getStringExtra("data");
        // This one parsed object backs the whole screen and is serialized again on each click, so
        // changes made to it later reach the screens opened from here.
        subjective = JSON.parseObject(data, Subjective.class);

        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        resolve = findViewById(R.id.resolve);
        checkResolve = findViewById(R.id.check_resolve);
        note = findViewById(R.id.note);

        titleView.setTitle("笔记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(subjective.getContent());
        SharedPreferencesUtil.clearSubjectiveCopyNote(this);

        //设置解析
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0
                && subjective.getQuestions().get(0).getAnswers() != null && subjective.getQuestions().get(0).getAnswers().size() > 0) {
            // Only the first answer of the first question is shown. The guard above needs both
            // lists non-null and non-empty, so a question list of size 0, or a first question with
            // no answers, hides the view instead of reading a missing element.
            resolve.setText(subjective.getQuestions().get(0).getAnswers().get(0).getAnswerContent());
        } else {
            resolve.setVisibility(View.GONE);
        }

        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = JSON.toJSONString(subjective);
                // Sends the current object, including any note set in onActivityResult, with the
                // note type constant; the third argument is null here.
                SubjectiveDetailActivity.startInstanceActivity(SubjectiveNoteActivity.this, data, null, SubjectiveDetailActivity.typeNote);
            }
        });

        note.setText(subjective.getNote());
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = JSON.toJSONString(subjective);
                // The edited note comes back through onActivityResult, which matches on
                // AddSubjectiveNoteActivity.codeAddSubjectiveNote.
                AddSubjectiveNoteActivity.startInstanceActivity(SubjectiveNoteActivity.this, data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the note request updates anything; a cancelled editor or another
        // request leaves the old note. The returned "note" extra replaces both the model field and
        // the TextView, so the two stay in step.
        if (resultCode == RESULT_OK && requestCode == AddSubjectiveNoteActivity.codeAddSubjectiveNote) {
            String note = data.getStringExtra("note");
            subjective.setNote(note);
            this.note.setText(note);
        }
    }
}
