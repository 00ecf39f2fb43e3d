package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;

import com.sellatia.fakao.entry.Subjective;

/**
 * The scored result of a submitted subjective topic in the 法硕 app type: the result page of
 * SubjectiveResultActivity1 (score, per-question resolve, notes, questions to teachers), opened
 * with its own entry counter. A 论述 topic (style lunshuType) is resolved rather than scored.
 */
public class SubjectiveResultActivity extends SubjectiveResultActivity1 {
    /** Style of the 论述 (essay) topics. */
    public static final int lunshuType = 3;

    /** How many times the result was entered from a list or a test since the list opened. */
    public static int countEnter = 0;

    public static void startInstanceActivity(Activity activity, Subjective subjective, int recordId) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onBackPressed() {
        countEnter = 0;
        super.onBackPressed();
    }
}
