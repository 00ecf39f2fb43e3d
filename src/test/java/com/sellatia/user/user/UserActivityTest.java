/*
 * Opens user 2's page under Robolectric after AppTestSupport.start(1) has run for each test, waits
 * for the name to load, and checks the name and fan count against the local server's store.
 */
package com.sellatia.user.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Another user's page, as the forum's avatars open it (/USER/USER_ACT_MAP, userId).
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    @Test
    public void otherUsersPageShowsTheirNameAndCounts() throws Exception {
        JsonObject other = AppServer.current().store().find("users", "id", 2);
        UserActivity activity = AppTestSupport.open(UserActivity.class,
                new Intent().putExtra("userId", 2).putExtra("defaultPosition", 0));
        TextView name = activity.findViewById(R.id.name);
        // The name view stays empty until the profile answer is shown, so a non-zero length is the
        // signal to go on.
        AppTestSupport.waitFor(() -> name.getText().length() > 0);

        assertEquals(other.get("name").getAsString(), name.getText().toString());
        // Fans are the bbsFollows rows whose followId is 2, that is, the follows that point at
        // this user.
        int fans = AppServer.current().store().where("bbsFollows", "followId", 2).size();
        assertEquals(String.valueOf(fans), ((TextView) activity.findViewById(R.id.fans)).getText().toString());
    }
}
