/*
 * Opens the keyword-correction screen with the extras the feedback page passes. It checks that
 * text with an emoji is refused and the screen stays open, and that plain text is returned as the
 * result together with the child position it came with.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Correcting a reported keyword of a subjective answer (opened by the subjective feedback page
 * with FeedbackEditActivity.startInstanceActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackEditActivityTest {

    @Before
    public void signIn() throws Exception {
        // AppTestSupport.start(1) runs before each test.
        AppTestSupport.start(1);
    }

    @Test
    public void correctedKeywordGoesBackToTheFeedbackPageAndAnEmojiIsRefused() {
        // groupPosition and childPosition only travel through the screen and are echoed back in
        // the result; typeKeyword selects the keyword title.
        Intent intent = new Intent().putExtra("groupPosition", 1).putExtra("childPosition", 2)
                .putExtra("content", "正当防卫").putExtra("editContent", "").putExtra("type", FeedbackEditActivity.typeKeyword);
        FeedbackEditActivity activity = AppTestSupport.open(FeedbackEditActivity.class, intent);
        assertEquals("报错关键词", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        EditText edit = activity.findViewById(R.id.edit_content);
        // The trailing surrogate pair makes the text contain an emoji.
        edit.setText("防卫过当\uD83D\uDE00");
        activity.findViewById(R.id.ok).performClick();
        assertEquals("内容不能包含表情字符", AppTestSupport.toast());
        assertFalse(activity.isFinishing());

        edit.setText("防卫过当");
        // The counter shows the text length against the limit: four characters of 50.
        assertEquals("4/50", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        activity.findViewById(R.id.ok).performClick();
        // Accepting finishes with RESULT_OK, the text under "data", and the childPosition it was
        // given.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("防卫过当", shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("childPosition", 0));
    }
}
