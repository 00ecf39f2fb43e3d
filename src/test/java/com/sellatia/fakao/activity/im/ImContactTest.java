/*
 * Robolectric tests of the contact screens, signed in with two friends, 20002 and 20003, made in
 * setUp. The screens read IMFragment's static friendList and groupList, which fill after an
 * ImActivity is started, so each test waits on those lists before opening contacts. Two tests work
 * on the JsonObject that ImTest.teacher() returns, reading its siliaoTimes count, and remove its
 * userIdTwo field in finally. The private-writing test repeats choose-all and send three times,
 * waiting each round for the count to reach the round's number, and expects the fourth start to be
 * refused.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Contacts: the friends and the groups of 张明 (20001), opened from the conversation list, on the IM service
 * stand-in; 李华 (20002) and 王芳 (20003) become his friends by asking each other. As a teacher, he may write to
 * several of them at once (私聊) a limited number of times.
 */
@RunWith(RobolectricTestRunner.class)
public class ImContactTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
        // The two friends that every count below relies on: friendList size 2 and 联系人(2).
        ImTest.befriend("20002", "20003");
    }

    @Test
    public void contactsListTheFriendsAndMyGroupsListTheGroups() throws Exception {
        Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        // Exactly two friends, but at least two groups, as other tests may add groups.
        waitFor(() -> IMFragment.friendList.size() == 2 && IMFragment.groupList.size() >= 2);
        im.findViewById(R.id.contact).performClick();
        // next picks up the screen the contact button started.
        Activity contacts = AppTestSupport.next(ContactActivity.class);
        idle();
        View friends = contacts.findViewById(R.id.pager);
        String shown = texts(friends).toString();
        assertTrue(shown, shown.contains("李华") && shown.contains("王芳"));
        String title = texts(contacts.findViewById(R.id.title_view_title)).toString();
        // The title counts the friends, two here.
        assertTrue(title, title.contains("联系人(2)"));

        contacts.findViewById(R.id.my_group).performClick();
        Activity groups = AppTestSupport.next(MyGroupActivity.class);
        idle();
        // every row, as groups that other tests make may push some out of sight
        List<String> names = AppTestSupport.rowTexts(groups.findViewById(R.id.list_view));
        assertTrue(names.toString(), names.contains("2024法考一班") && names.contains("主观题冲刺群"));
    }

    /** A friend whom a teacher removes on his card (移除好友) while the conversation list is open is gone from the contacts. */
    @Test
    public void aFriendRemovedOnHisCardIsGoneFromTheContacts() throws Exception {
        JsonObject me = ImTest.teacher();
        try {
            Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
            waitFor(() -> IMFragment.friendList.size() == 2);
            // Opens the card of 20003 directly, with the list screen still alive behind it.
            NameCardActivity card = AppTestSupport.open(NameCardActivity.class, new Intent().putExtra("uid", "20003"));
            TextView remove = card.findViewById(R.id.btn2);
            // The button's label only shows once the card has loaded, so its text is polled before
            // tapping.
            waitFor(() -> remove.isShown() && "移除好友".equals(remove.getText().toString()));
            assertTrue(remove.isShown());
            remove.performClick();
            waitFor(card::isFinishing);
            // The open list drops from 2 friends to 1 without being restarted.
            waitFor(() -> IMFragment.friendList.size() == 1);
            im.findViewById(R.id.contact).performClick();
            Activity contacts = AppTestSupport.next(ContactActivity.class);
            idle();
            String shown = texts(contacts.findViewById(R.id.pager)).toString();
            assertTrue(shown, shown.contains("李华") && !shown.contains("王芳"));
        } finally {
            // In finally, so it runs even when an assertion fails.
            me.remove("userIdTwo");
        }
    }

    @Test
    public void aTeacherWritesPrivatelyThreeTimesAndIsThenRefused() throws Exception {
        JsonObject me = ImTest.teacher();
        try {
            // Started only so friendList fills; the activity itself is not used.
            Robolectric.buildActivity(ImActivity.class).setup();
            waitFor(() -> IMFragment.friendList.size() == 2);
            ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
            TitleView title = contacts.findViewById(R.id.title_view);
            View choosing = contacts.findViewById(R.id.siliao_layout);
            // Rounds 1 to 3 each end when siliaoTimes equals the round number.
            for (int i = 1; i <= 3; i++) {
                // 私聊, everyone chosen, a text sent to each
                title.rightText1.performClick();
                waitFor(() -> choosing.getVisibility() == View.VISIBLE);
                contacts.findViewById(R.id.choose_all).performClick();
                contacts.findViewById(R.id.start_siliao).performClick();
                Dialog send = ShadowDialog.getLatestDialog();
                ((EditText) send.findViewById(R.id.edit_content)).setText("今晚八点答疑");
                send.findViewById(R.id.ok).performClick();
                // the texts go out 50 ms apart
                AppTestSupport.frame();
                // Effectively final copy of i for the lambda.
                int times = i;
                waitFor(() -> me.has("siliaoTimes") && me.get("siliaoTimes").getAsInt() == times);
            }
            // A fourth start is refused with a toast, and the choosing panel stays hidden.
            title.rightText1.performClick();
            waitFor(() -> "私聊次数已用完".equals(AppTestSupport.toast()));
            assertEquals("私聊次数已用完", AppTestSupport.toast());
            assertEquals(View.GONE, choosing.getVisibility());
        } finally {
            me.remove("userIdTwo");
        }
    }
}
