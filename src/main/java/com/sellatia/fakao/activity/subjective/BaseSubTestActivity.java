/*
 * Holds the subjective question being answered and its drawing cache in public fields with
 * getters, so subclasses and code holding the activity share one copy.
 */
package com.sellatia.fakao.activity.subjective;

import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;

public class BaseSubTestActivity extends BaseActivity {
    //答题题目
    public Subjective subjective;

    public SubjectiveCache drawCache;

    public Subjective getSubjectiveBean() {
        return subjective;
    }

    public SubjectiveCache getDrawCache() {
        return drawCache;
    }
}
