package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.fakao.activity.im.ImTest.texts;
import static com.sellatia.fakao.activity.im.ImTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.user.PartTestSupport;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.friendship.TIMFriendRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts: the friends and the groups of 张明 (20001), opened from the conversation list, on the IM service
 * stand-in; 李华 (20002) and 王芳 (20003) become his friends by asking each other.
 */
@RunWith(RobolectricTestRunner.class)
public class ImContactTest {

    @Before
    public void setUp() throws Exception {
        new ImTest().setUp();
        PartTestSupport.resetClicks();
        for (String other : new String[]{"20002", "20003"}) {
            TIMManager.getInstance().login(other, "sig", null);
            TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest("20001"), null);
            TIMManager.getInstance().login("20001", "sig", null);
            TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest(other), null);
        }
        idle();
    }

    @Test
    public void contactsListTheFriendsAndMyGroupsListTheGroups() throws Exception {
        Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        waitFor(() -> IMFragment.friendList.size() == 2 && IMFragment.groupList.size() >= 2);
        im.findViewById(R.id.contact).performClick();
        Activity contacts = Robolectric.buildActivity(ContactActivity.class,
                PartTestSupport.started(ContactActivity.class)).setup().get();
        idle();
        View friends = contacts.findViewById(R.id.pager);
        String shown = texts(friends);
        assertTrue(shown, shown.contains("李华") && shown.contains("王芳"));
        String title = texts(contacts.findViewById(R.id.title_view_title));
        assertTrue(title, title.contains("联系人(2)"));

        contacts.findViewById(R.id.my_group).performClick();
        Intent intent = PartTestSupport.started(MyGroupActivity.class);
        assertNotNull(intent);
        Activity groups = Robolectric.buildActivity(MyGroupActivity.class, intent).setup().get();
        idle();
        String names = texts(groups.findViewById(R.id.list_view));
        assertTrue(names, names.contains("2024法考一班") && names.contains("主观题冲刺群"));
    }
}
