/*
 * Covers making a friend group from the contacts' groups page. It checks the toasts for a missing
 * name and for no chosen friend, then creates the group with one checked friend and opens its
 * list. setUp signs in, befriends 20002 and 20003, and deletes any group with the same name, so
 * each run starts without it. The helpers reopen contacts on the groups page and measure and lay
 * out RecyclerViews at 1080 by 1920, because a RecyclerView creates no child rows until it is laid
 * out.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.texts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;
import com.tencent.imsdk.TIMFriendshipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Friend groups: 张明 (20001) puts his friend 李华 into a group of his own from the contacts' groups page, and the
 * group's screen lists her.
 */
@RunWith(RobolectricTestRunner.class)
public class ImFriendGroupTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
        ImTest.befriend("20002", "20003");
        // The deletion passes no callback; idle lets it finish before the test starts.
        TIMFriendshipManager.getInstance().deleteFriendGroup(Collections.singletonList("民法学习组"), null);
        idle();
    }

    @Test
    public void aFriendGroupIsMadeAndListsItsFriend() throws Exception {
        Activity im = Robolectric.buildActivity(ImActivity.class).setup().get();
        // friendList is static on IMFragment, and its two entries are the two friends made in
        // setUp.
        waitFor(() -> IMFragment.friendList.size() == 2);
        ContactActivity contacts = contacts(im);
        // the groups page's head row starts a new group
        groupRows(contacts).getChildAt(0).performClick();
        CreateFriendGroupActivity create = AppTestSupport.next(CreateFriendGroupActivity.class);
        idle();
        TitleView title = create.findViewById(R.id.title_view);
        // rightText1 is the title's done action; the first tap, with an empty name, only shows a
        // toast.
        title.rightText1.performClick();
        idle();
        assertEquals("请输入分组名称", AppTestSupport.toast());
        ((EditText) create.findViewById(R.id.edit_content)).setText("民法学习组");
        title.rightText1.performClick();
        idle();
        assertEquals("请选择好友", AppTestSupport.toast());

        // row lays out the list and returns the direct child showing the text, or null.
        View li = row(create.findViewById(R.id.recycler_view), "李华");
        assertNotNull(texts(create.findViewById(R.id.recycler_view)).toString(), li);
        li.findViewById(R.id.check).performClick();
        title.rightText1.performClick();
        waitFor(create::isFinishing);
        assertEquals("创建成功", AppTestSupport.toast());

        // back on the groups page, the group shows with its one friend and opens her list
        contacts = contacts(im);
        RecyclerView rows = groupRows(contacts);
        // The row text carries the member count in parentheses, 1 for the single checked friend.
        waitFor(() -> row(rows, "民法学习组(1人)") != null);
        row(rows, "民法学习组(1人)").performClick();
        Activity group = AppTestSupport.next(FriendGroupActivity.class);
        View list = group.findViewById(R.id.list_view);
        waitFor(() -> texts(list).toString().contains("李华"));
        assertTrue(texts(list).toString(), texts(list).toString().contains("李华"));
        // Only the checked friend is listed, not the other friend.
        assertTrue(texts(list).toString(), !texts(list).toString().contains("王芳"));
    }

    private static ContactActivity contacts(Activity im) throws Exception {
        AppTestSupport.resetClicks();
        im.findViewById(R.id.contact).performClick();
        ContactActivity contacts = AppTestSupport.next(ContactActivity.class);
        ((ViewPager) contacts.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        return contacts;
    }

    private static RecyclerView groupRows(ContactActivity contacts) {
        RecyclerView rows = contacts.groupContactFragment.getView().findViewById(R.id.recycler_view);
        // A fixed exact size gives the list room to create its rows before they are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** The row (a direct child of the list) that shows the text. */
    private static View row(View list, String text) {
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Only direct children are checked, and the first match is returned.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (texts(child).toString().contains(text)) {
                return child;
            }
        }
        return null;
    }
}
