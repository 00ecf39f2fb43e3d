/*
 * Opens article 1 through the detail screen with its infoId extra, signed in as seeded user 1, and
 * waits until the server's answer fills the title. It then checks the title, the reader count, the
 * two blocks under the article, and that tapping the recommended course opens its goods detail
 * screen.
 */
package com.sellatia.infomation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.infomation.detail.DetailActivity;
import com.sellatia.shop.goods.detail.GoodsDetailActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * An information article as the home page's recommendations open it (/INFOMATION/DETAIL_ACT_MAP,
 * infoId); a course recommended under it opens its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    @Test
    public void articleShowsItsTitleReadersPlanAndCourses() throws Exception {
        // Read before opening, because opening the article counts a reader: a stored viewCount of
        // 100 is expected to show as 共101人看过.
        int readers = AppServer.current().store().find("consults", "id", 1).get("viewCount").getAsInt();
        DetailActivity activity = AppTestSupport.open(DetailActivity.class, new Intent().putExtra("infoId", 1));
        TextView name = activity.findViewById(R.id.name_tv);
        // The title stays empty until the server's answer arrives, so every later check waits on
        // it.
        AppTestSupport.waitFor(() -> name.getText().length() > 0);

        assertEquals("2024年法考报名时间公布", name.getText().toString());
        assertEquals("共" + (readers + 1) + "人看过", ((TextView) activity.findViewById(R.id.num_tv)).getText().toString());
        // the plan block and the course block
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.detail_layout)).getChildCount());
        // The course row is found by its exact text, which holds both the name and the price.
        AppTestSupport.click(AppTestSupport.findText(activity.findViewById(R.id.detail_layout), "主观题专项  ￥299.0"));
        assertTrue(AppTestSupport.started(GoodsDetailActivity.class).getStringExtra("goods").contains("主观题专项"));
    }
}
