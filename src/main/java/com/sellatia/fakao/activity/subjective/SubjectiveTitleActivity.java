/*
 * Shows the case text of a subjective question. The Subjective comes from TempData when one is
 * staged there, and otherwise from the Serializable "subjective" intent extra. onCreate fills in
 * the topic number, the year and type, an optional remark and the content, then resizes the text
 * through TopicPropertiesUtil and sets the status bar color.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;

//案情界面
public class SubjectiveTitleActivity extends BaseActivity {
    TitleView titleView;
    TextView topicNum;
    TextView type;
    TextView hint;
    TextView content;

    Subjective subjective;

    public static void startInstanceActivity(Context context, Subjective subjective) {
        Intent intent = new Intent(context, SubjectiveTitleActivity.class);
        intent.putExtra("subjective", subjective);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_title);

        // A staged TempData value takes priority over the extra. It is cleared only when it is
        // used, so a later launch does not pick up the same object.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }

        titleView = findViewById(R.id.title_view);
        topicNum = findViewById(R.id.topic_num);
        type = findViewById(R.id.type);
        hint = findViewById(R.id.hint);
        content = findViewById(R.id.content);

        titleView.setTitle("案情");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        // When neither source gives a Subjective, only the title bar is set up; the text fields,
        // resizing and status bar color are all skipped.
        if (subjective == null) {
            return;
        }

        topicNum.setText(String.format("题号：%s", subjective.getTopicNumber()));
        // For a year Y and a type name T, this shows "Y年", two tab characters, then T.
        type.setText(subjective.getYear() + "年" + "\t\t" + subjective.getTypeName());
        // A notPractice value of 2 shows the remarks in the hint view; any other value hides it.
        if (subjective.getNotPractice() == 2) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(subjective.getRemarks());
        } else {
            hint.setVisibility(View.GONE);
        }
        content.setText(subjective.getContent());

        // Runs after every text is set, so the title and the four text views are resized together.
        TopicPropertiesUtil.resizeText(getContext(), titleView.title, topicNum,  type, hint, content);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
    }
}
