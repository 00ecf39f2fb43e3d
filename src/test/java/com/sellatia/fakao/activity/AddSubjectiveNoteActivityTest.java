/*
 * Tests the note editor for a subjective topic, which is opened with the topic as a JSON extra.
 * Saving a blank note shows a toast and keeps the screen open. Saving text finishes the screen
 * with RESULT_OK and the note as the "note" extra. A direct call to the study API then confirms
 * the server stored it. JUnit runs start(1) before each test and PracticeTestSupport.signOut after
 * each one.
 */
package com.sellatia.fakao.activity;

import static com.sellatia.user.AppTestSupport.start;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class AddSubjectiveNoteActivityTest {

    @Before
    public void signIn() throws Exception {
        start(1);
    }

    @After
    public void signOut() {
        // This runs after each test, even one that fails, so the next test starts signed out.
        PracticeTestSupport.signOut();
    }

    /** A subjective topic's note as its note page opens the editor: a blank note is refused, a note is stored. */
    @Test
    public void noteIsStoredAndHandedBack() throws Exception {
        // The "data" extra is the topic as a JSON string with id 2 and its content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSubjectiveNoteActivity.class)
                .putExtra("data", "{\"id\":2,\"content\":\"15岁的甲用压岁钱购买电脑\"}");
        AddSubjectiveNoteActivity activity = Robolectric.buildActivity(AddSubjectiveNoteActivity.class, intent).setup().get();
        // The edit field is still empty here, so this tap covers the refused case.
        activity.findViewById(R.id.save_note).performClick();
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the activity open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_content_note)).setText("限制行为能力人，效力待定");
        activity.findViewById(R.id.save_note).performClick();
        // The save completes asynchronously, so the test polls until the activity is finishing
        // instead of asserting right after the tap.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The shadow keeps the result set before finish, so both the code and the returned intent
        // can be read.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("限制行为能力人，效力待定", shadowOf(activity).getResultIntent().getStringExtra("note"));

        // the topic list now carries the note
        JSONObject ask = new JSONObject();
        // The request body has ruserId 1 and categoryId 3. It is sent as JSON through the same API
        // interface the app uses, and execute() runs the call on the test thread.
        ask.put("ruserId", 1);
        ask.put("categoryId", 3);
        BaseResponse list = RestClient.getNewStudyApi().getSubjectListByCategoryId(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ask.toJSONString())).execute().body();
        // Reads the note of the entry at index 1 in the answer's "list" array.
        assertEquals("限制行为能力人，效力待定", JSON.parseObject(list.getData()).getJSONArray("list").getJSONObject(1).getString("note"));
    }
}
