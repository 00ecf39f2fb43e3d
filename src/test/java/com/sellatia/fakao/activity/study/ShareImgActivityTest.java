package com.sellatia.fakao.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mock's share poster (/APP/SHARE_IMG_ACT_MAP, as the mock history opens it): drawn with the user's score, shared through each button. */
@RunWith(RobolectricTestRunner.class)
public class ShareImgActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.newUser();
    }

    @After
    public void signOut() {
        PracticeTestSupport.signOut();
    }

    @Test
    public void mockPosterShowsTheUsersScoreAndIsSharedThroughEachButton() throws Exception {
        ShareImgActivity share = AppTestSupport.open(ShareImgActivity.class, new Intent().putExtra("type", ShareImgActivity.typeMokao)
                .putExtra("obj", "{\"content\":\"第一次全真模考\",\"myTotalScore\":86.5,\"totalScore\":180.0,\"beyondRate\":80}"));
        assertNotNull(((ImageView) share.findViewById(R.id.content)).getDrawable());
        assertNotNull(AppTestSupport.findText(share.shareView, "总分 86.5"));

        share.findViewById(R.id.faxian).performClick();
        AppTestSupport.started(PublishActivity.class);
        String[][] apps = {{"qq", "com.tencent.mobileqq"}, {"qzone", "com.tencent.mobileqq"}, {"weibo", "com.sina.weibo"}};
        for (String[] app : apps) {
            share.findViewById(share.getResources().getIdentifier(app[0], "id", share.getPackageName())).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(app[0], Intent.ACTION_SEND, sent.getAction());
            assertEquals(app[0], app[1], sent.getPackage());
        }
        share.findViewById(R.id.wx_friend).performClick();
        assertEquals("请安装或升级微信到最新版本", AppTestSupport.toast());
    }
}
