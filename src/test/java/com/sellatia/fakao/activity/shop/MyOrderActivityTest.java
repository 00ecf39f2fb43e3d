package com.sellatia.fakao.activity.shop;

import static org.junit.Assert.assertEquals;
import com.sellatia.user.PartTestSupport;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sellatia.fakao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /** The orders as "my orders" (MyInfoFragment) opens them: all of user 1's, none of others'. */
    @Test
    public void listsTheUsersOrders() throws Exception {
        AppServer.startLocal();
        PartTestSupport.signInAs(1);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(AppServer.current().store().where("orders", "ruserId", 1).size(), list.getAdapter().getCount());
    }
}
