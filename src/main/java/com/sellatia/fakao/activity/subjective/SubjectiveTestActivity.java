/*
 * Opens one subjective topic for answering in one of five test modes and shows a countdown of the
 * topic's suggested answer time. onCreate seeds answerTimeLeft from the topic's minutes minus the
 * draft cache's in-activity seconds. onResume starts a one-second tick on the main looper and
 * onPause removes it, so the count only moves while the screen is in the foreground. The remaining
 * overrides tell the parent detail screen to show the answer fragment, which draft cache slot to
 * use, and how to flag the post for the daily question.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.R;

/**
 * Answering one subjective topic as a test (practice, small course, mock paper, card practice or the
 * daily question): the suggested answer time counts down while the screen is open, the draft is
 * kept per type, and the submitted answer opens its scored result.
 */
public class SubjectiveTestActivity extends SubjectiveDetailActivity {
    /**
     * Mode values passed in as type; cacheType maps them to SubjectiveCache slots, and the daily
     * question shares the practice slot.
     */
    public static final int typePractice = 11;
    public static final int typeSmallCourse = 12;
    public static final int typeMock = 13;
    public static final int typeCardPractice = 14;
    public static final int typeDailyPractice = 15;

    /** Seconds left of the suggested answer time (read by the answer editor). */
    public static int answerTimeLeft;

    TextView time;
    Handler handler;
    /**
     * Decrements once per second and reposts itself; it keeps running past zero, which showTime
     * renders as overtime.
     */
    Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Not clamped at zero, so the count goes negative once the suggested time is spent.
            answerTimeLeft--;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Topic and category travel as fastjson strings, and a null category is put as a null extra;
     * the answer comes back under codeAnswer.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, Category category, int type) {
        Intent intent = new Intent(activity, SubjectiveTestActivity.class);
        intent.putExtra("data", JSON.toJSONString(subjective));
        intent.putExtra("category", category == null ? null : JSON.toJSONString(category));
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, codeAnswer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no topic, the timer view and the handler are never set up; handler stays null, so
        // onResume and onPause skip the tick.
        if (subjective == null) return;
        time = findViewById(R.id.time);
        time.setVisibility(View.VISIBLE);
        handler = new Handler(Looper.getMainLooper());
        // Example: a 30-minute topic with 125 seconds in its draft cache starts at 1800 - 125 =
        // 1675 seconds; without a draft cache the full 1800 is used.
        answerTimeLeft = subjective.getAnswerTime() * 60 - (drawCache == null ? 0 : drawCache.getInActivityTime());
        showTime();
    }

    void showTime() {
        // Example: 1675 gives "剩余作答时间 27:55", and -75 gives left 75 and so "已超时 01:15".
        int left = Math.abs(answerTimeLeft);
        String clock = String.format("%02d:%02d", left / 60, left % 60);
        time.setText(answerTimeLeft >= 0 ? "剩余作答时间 " + clock : "已超时 " + clock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts one tick and each pause removes it, so only one self-reposting chain
        // runs at a time.
        if (handler != null) handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onPause() {
        if (handler != null) handler.removeCallbacks(tick);
        super.onPause();
    }

    @Override
    protected int fragmentType() {
        return SubjectiveDetailActivity.typeAnswer;
    }

    @Override
    protected boolean isAnswerType() {
        return true;
    }

    @Override
    protected int cacheType() {
        // typePractice and typeDailyPractice both fall through to the practice slot.
        if (type == typeSmallCourse) return SubjectiveCache.typeSmallCourse;
        if (type == typeMock) return SubjectiveCache.typeMock;
        if (type == typeCardPractice) return SubjectiveCache.typeCardPractice;
        return SubjectiveCache.typePractice;
    }

    @Override
    protected void fill(PostSubjectiveAnswer post) {
        // Only the daily question sets a flag on the post; the other modes leave it as it is.
        if (type == typeDailyPractice) post.setIsTopicPerDay(1);
    }
}
