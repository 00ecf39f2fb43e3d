package com.sellatia.fakao.activity.camp;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.fakao.activity.study.PracticeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.shop.bean.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CampTest {

    @Before
    public void signIn() throws Exception {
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

    /** A mission's card not yet done starts a practice record of its paper and opens its topics. */
    @Test
    public void missionCardStartsPractice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampCardActivity.class)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"name\":\"主观题专项\"}", Goods.class))
                .putExtra("mission", JSON.parseObject("{\"id\":5,\"name\":\"第一天\",\"planDay\":\"2023-11-20\"}", CampMission.class))
                .putExtra("cardList", "[{\"id\":1,\"type\":3,\"paperId\":1,\"missionId\":5,\"recordId\":0}]");
        CampCardActivity activity = Robolectric.buildActivity(CampCardActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("第1张卡片  未完成，开始练习"), rows(list));
        PracticeTestSupport.click(list, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampPracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(CampPracticeActivity.typePractice, practice.getIntExtra("type", 0));
    }
}
