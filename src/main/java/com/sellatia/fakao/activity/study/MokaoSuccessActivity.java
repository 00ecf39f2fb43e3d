/*
 * Shows a confirmation message after a mock-exam registration. startInstanceActivity puts a
 * MokaoBean into the intent under "mokaoBean", and onCreate reads it back. onCreate then builds
 * one message in a TextView from three parts in reading order: the first template filled with the
 * bean's content, the exam start date formatted and coloured, and the closing text.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;

public class MokaoSuccessActivity extends BaseActivity {

    TextView content;
    TitleView titleView;
    MokaoBean mokaoBean;

    /**
     * Callers must pass a non-null MokaoBean, because onCreate calls its getters without a null
     * check.
     */
    public static void startInstanceActivity(Context context, MokaoBean mokaoBean) {
        Intent intent = new Intent(context, MokaoSuccessActivity.class);
        intent.putExtra("mokaoBean", mokaoBean);
        context.startActivity(intent);
    }

    /**
     * The %s receives getContent(). The sentence stops mid-way so that the coloured date can be
     * appended straight after it.
     */
    String temple = "你报名的星辰教育%s已经成功报名，考试将在";

    String temple2 = "进行，请届时前往星辰教育官方网站https://www.xingchen-edu.example处参加考试。参加考试时请登录自己的星辰帐号，以免影响考试及后面的成绩通知";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mokao_success);
        mokaoBean = (MokaoBean) getIntent().getSerializableExtra("mokaoBean");

        content = findViewById(R.id.content);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("模考大赛");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.back.setImageResource(R.drawable.close_x);

        // setText has to come first because it replaces any earlier text. The two append calls
        // below then add the date and temple2 after it, in that order.
        content.setText(String.format(temple,mokaoBean.getContent()));
        SpannableString spannableString = new SpannableString(DateUtil.getDateString(mokaoBean.getExamBeginDay(),"yyyy年M月d日"));
        // The span covers the whole date string, from 0 to its length. Being exclusive at both
        // ends, it does not stretch over temple2 when that text is appended after it.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange2e)),0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannableString);
        content.append(temple2);
    }
}
