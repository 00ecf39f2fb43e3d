/*
 * Checks that sharing a web item through WBShareActivity starts an ACTION_SEND intent for the
 * Weibo package and finishes the activity. A plain host activity starts the share screen, and
 * Robolectric records that start instead of performing it. The recorded intent then builds the
 * screen under test.
 */
package com.sellatia.fakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellatia.widget.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    /** A web share goes to the Weibo app as text: title, description and link, one a line. */
    @Test
    public void webShareSentToWeiboAsText() {
        ShareBean bean = new ShareBean(1);
        bean.title = "民法总则的复习方法";
        bean.des = "我发现了一篇文章，一起来看看吧";
        bean.url = "share/post/1";
        // A set-up host activity supplies the context from which startInstanceActivity starts its
        // intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WBShareActivity.startInstanceActivity(host, bean);
        // The share screen is built from the host's recorded intent, so it gets exactly the extras
        // startInstanceActivity put there.
        WBShareActivity activity = Robolectric.buildActivity(WBShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // This intent is the one the share screen itself started during setup.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.sina.weibo", send.getPackage());
        assertEquals("民法总则的复习方法\n我发现了一篇文章，一起来看看吧\nshare/post/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
