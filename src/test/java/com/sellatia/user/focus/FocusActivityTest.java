/*
 * Checks FocusActivity's two lists for the fixed user 1. Type 1 lists the users that user 1
 * follows, and type 2 lists user 1's followers. Expected counts and first entries come from the
 * bbsFollows records in the store.
 */
package com.sellatia.user.focus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.R;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The followed users and the fans, as the user page opens them (/USER/FOCUS_ACT_MAP, type 1 / 2).
 */
@RunWith(RobolectricTestRunner.class)
public class FocusActivityTest {

    /**
     * An existing user in the store's data rather than a fresh one, because the follow records
     * already refer to this id.
     */
    private static final int USER = 1;

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(USER);
    }

    /**
     * Also checks the title the type selects, then waits until the list is non-empty. Each test
     * therefore needs user 1 to have at least one entry of that kind.
     */
    private static ListView open(int type, String title) throws Exception {
        FocusActivity activity = AppTestSupport.open(FocusActivity.class, new Intent().putExtra("type", type));
        assertEquals(title, ((TitleView) activity.findViewById(R.id.title_view)).title.getText().toString());
        ListView list = activity.findViewById(R.id.list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void followedUsersAreListedAsFollowed() throws Exception {
        ListView list = open(1, "关注了");
        // Following rows are those with ruserId equal to user 1; their followId is the followed
        // user.
        assertEquals(AppServer.current().store().where("bbsFollows", "ruserId", USER).size(), list.getAdapter().getCount());
        FormUserInfoResp first = (FormUserInfoResp) list.getAdapter().getItem(0);
        JsonElement followed = AppServer.current().store().where("bbsFollows", "ruserId", USER).get(0).getAsJsonObject().get("followId");
        // The first row must match the store's first such record, so list order follows store
        // order.
        assertEquals(followed.getAsInt(), first.getFollowId());
        // Every followed user is marked as already followed.
        assertEquals(1, first.getAlreadyFollow());
    }

    @Test
    public void fansAreListedWithTheirOwnIds() throws Exception {
        ListView list = open(2, "关注者");
        // Fan rows are the reverse match: followId is user 1, and ruserId is the fan.
        assertEquals(AppServer.current().store().where("bbsFollows", "followId", USER).size(), list.getAdapter().getCount());
        FormUserInfoResp fan = (FormUserInfoResp) list.getAdapter().getItem(0);
        JsonElement follower = AppServer.current().store().where("bbsFollows", "followId", USER).get(0).getAsJsonObject().get("ruserId");
        assertEquals(follower.getAsInt(), fan.getRuserId());
    }
}
