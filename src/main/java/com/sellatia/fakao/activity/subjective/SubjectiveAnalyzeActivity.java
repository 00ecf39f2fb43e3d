/*
 * Shows the case analysis for one subjective exam item. The item is taken from TempData when one
 * is pending there, and otherwise from the launching Intent's "subjective" extra. onCreate fills
 * the header with the topic number, the type name and the summed score, then builds one
 * SubAnalyzeFragment per question inside a ViewPager linked to a sliding tab strip. The remarks
 * hint appears only when getNotPractice() returns 2, and matcherSearchText colours the score
 * digits inside the score label.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubAnalyzeFragment;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectiveAnalyzeActivity extends BaseActivity {

    Subjective subjective;

    TitleView titleView;
    CoordinatorLayout coordinator;
    ViewPager pager;
    AppBarLayout appbar;
    TextView type;
    TextView topicNum;
    TextView score;
    TextView hint;
    SlidingTabLayout tabLayout;

    /**
     * Passes the item as a Serializable extra. onCreate reads this extra only when TempData holds
     * nothing.
     */
    public static void startInstanceActivity(Context context, Subjective subjective) {
        Intent intent = new Intent(context, SubjectiveAnalyzeActivity.class);
        intent.putExtra("subjective", subjective);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_analyze);

        // TempData is read first and cleared once consumed, so a later launch does not pick up the
        // same item again. The Intent extra is the fallback when TempData is empty.
        subjective = TempData.getSubjective();
        if (subjective == null) subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        else TempData.setSubjective(null);

        titleView = findViewById(R.id.title_view);
        coordinator = findViewById(R.id.coordinator);
        pager = findViewById(R.id.pager);
        appbar = findViewById(R.id.appbar);
        type = findViewById(R.id.type);
        topicNum = findViewById(R.id.topic_num);
        score = findViewById(R.id.score_tv);
        hint = findViewById(R.id.hint);
        tabLayout = findViewById(R.id.tab_layout);

        titleView.setTitle("案情分析");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topicNum.setText(String.format("题号：%s", subjective.getTopicNumber()));
        type.setText(subjective.getTypeName());

        List<Fragment> fragments = new ArrayList<>();

        // Goals of all questions are summed as ints; goals 10, 8 and 2 give 20. Each question also
        // gets its own page, built from the shared case content and that question's id.
        int totalGoal = 0;
        for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
            totalGoal += questionsBean.getGoal();
            fragments.add(SubAnalyzeFragment.getInstance(subjective.getContent(), questionsBean.getQuestionId()));
        }

        String scoreNum = DeviceUtil.getFloatString(totalGoal, 1, 0);
        String scoreStr = String.format("分数：%s", scoreNum);
        // The formatted number doubles as the search keyword, so only its occurrence inside the
        // label is coloured, not the prefix.
        score.setText(matcherSearchText(ContextCompat.getColor(this, R.color.dn_red3c_red1b), scoreStr, scoreNum));

        // A value of 2 is the only case that reveals the remarks. Any other value removes the hint
        // from the layout entirely.
        if (subjective.getNotPractice() == 2) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(subjective.getRemarks());
        } else hint.setVisibility(View.GONE);

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, so every question fragment stays alive while
        // the user switches tabs.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(viewPagerAdapter);

        String[] tabTitle = new String[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            // Tab i is titled with the Chinese numeral for i + 1, so the first tab stands for
            // question one.
            tabTitle[i] = "问题" + DeviceUtil.numToChinese(i + 1);
        }
        // The tab strip is bound only when at least one page exists. With no questions the pager
        // is empty and the tabs stay unset.
        if (fragments.size() > 0) {
            tabLayout.setViewPager(pager, tabTitle);
            tabLayout.setCurrentTab(0);
        }
    }


    /**
     * Applies a foreground colour span to every match of keyword, which is compiled as a regular
     * expression. For a label ending in 20 with keyword "20", just those two digits get the
     * colour. Exclusive span flags keep text inserted at either edge uncoloured.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
