package com.sellatia.fakao.activity.camp;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.shop.bean.Goods;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CampRankTest {

    @BeforeClass
    public static void server() throws Exception {
        PracticeTestSupport.signIn();
    }

    private static ListView open(Class<? extends YesterdayBestActivity> screen) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"name\":\"主观题专项\"}", Goods.class));
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The class rank orders the camp's members by accumulated score, yesterday's stars by yesterday's. */
    @Test
    public void rankAndYesterdayBestOrderByTheirScore() throws Exception {
        assertEquals(Arrays.asList("1. 张明    420.0分", "2. 李华    398.0分"), rows(open(CampRankActivity.class)));
        assertEquals(Arrays.asList("1. 李华    92.0分", "2. 张明    86.0分"), rows(open(YesterdayBestActivity.class)));
    }
}
