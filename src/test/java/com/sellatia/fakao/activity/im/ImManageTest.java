package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Group management: the owner 张明 (20001) silences his group from its detail screen, on the IM service stand-in;
 * a member (李华, 20002) can then not speak in it until the owner lifts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImManageTest {

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
    }

    @Test
    public void ownerSilencesTheGroupAndAMemberCannotSpeak() throws Exception {
        // the group's chat loads its members, the detail screen opens the silencing screen
        GroupDetailActivity act = ImTest.groupDetail();
        act.findViewById(R.id.forbid_speak_layout).performClick();
        ForbidSpeakActivity silence = AppTestSupport.next(ForbidSpeakActivity.class);
        silence.findViewById(R.id.silent_ic).performClick();
        idle();

        String refused = ImTest.speak("20002", "我想发言");
        assertTrue(refused, refused.contains("shut up"));

        // lifted again by the owner
        silence.findViewById(R.id.silent_ic).performClick();
        idle();
        assertEquals("", ImTest.speak("20002", "我想发言"));
    }
}
