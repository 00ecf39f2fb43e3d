/*
 * Robolectric tests of a chat's image and voice messages, each sent from the ChatActivity that
 * setUp opens after granting the storage and recording permissions. A test keeps the
 * conversation's last message before acting, waits for a different one, and decodes it with
 * CustomMessage to check its type and fields. It then checks that the bytes stored in
 * ImEndpoints.OBJECTS under the key taken from the message's url equal what was sent, and that the
 * chat's own messageList ends with the same url. Voice timing is driven by advancing the main
 * looper's clock between touch events.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.user.AppTestSupport;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import server.ImEndpoints;

/**
 * A chat's image and voice messages: picked with the chat's own picker or recorded with its recorder, put in the
 * OSS bucket of the server stand-in and shown in the conversation, as 张明 (20001) writing to 20009.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatMediaTest {

    private ChatActivity chat;
    private TIMConversation conv;

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
        // Granted up front, so the album and the recorder run without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        chat = ImTest.chat("20009", 1, "赵强");
        // The same C2C conversation the chat writes to, read through the SDK to see what was
        // actually sent.
        conv = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20009");
    }

    @Test
    public void anImageFromTheAlbumIsUploadedAndShown() throws Exception {
        // Compared by identity below: any newly sent message replaces this reference.
        TIMMessage before = conv.getLastMsg();
        // the panels that the chat toggles start hidden
        assertEquals(View.GONE, chat.findViewById(R.id.emoji_view).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.fast_reply).getVisibility());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "板书.png");
        // A real 40×30 PNG, so the sent message's width can be checked as 40.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        chat.findViewById(R.id.img).performClick();
        // Picks the album entry in the chooser that the image button opens.
        AppTestSupport.tapDialog("相册");
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(Uri.fromFile(png))));
        // Returns the picked file as the Matisse picker would, as a list of uris under
        // EXTRA_RESULT_SELECTION.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);

        waitFor(() -> conv.getLastMsg() != before);
        CustomMessage.NormalMessage sent = new CustomMessage(conv.getLastMsg()).getNormalMessage();
        assertEquals(CustomMessage.typeImage, sent.getType());
        assertEquals(40f, sent.getWidth(), 0f);
        // Cuts the url from img/ on and URL-decodes it, since the file name is not ASCII; the
        // result is the key the uploaded object is stored under.
        String key = URLDecoder.decode(sent.getUrl().substring(sent.getUrl().indexOf("/img/") + 1), "UTF-8");
        assertTrue(key, java.util.Arrays.equals(Files.readAllBytes(png.toPath()), ImEndpoints.OBJECTS.get(key)));
        assertEquals(sent.getUrl(), chat.messageList.get(chat.messageList.size() - 1).getNormalMessage().getUrl());
    }

    @Test
    public void aHeldRecordingIsSentAsVoiceAndATooShortOneIsNot() throws Exception {
        chat.findViewById(R.id.voice).performClick();
        View hold = chat.findViewById(R.id.voice_layout);
        assertEquals(View.VISIBLE, hold.getVisibility());

        TIMMessage before = conv.getLastMsg();
        // let go after less than a second
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        // Advances the main looper 900 ms, under a second, between press and release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        idle();
        // Too short: a toast and no message.
        assertEquals("您的语音太短了", AppTestSupport.toast());
        // assertSame shows the conversation received nothing new.
        assertSame(before, conv.getLastMsg());

        // held for three seconds; the microphone's sound is what the test writes into the file
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        // Held 3700 ms; the duration checked below is 3, in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        byte[] sound = "ID3 录音 正当防卫的限度".getBytes("UTF-8");
        // Written before release, so the uploaded file holds bytes the test can compare
        // afterwards.
        Files.write(chat.soundFile.toPath(), sound);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));

        waitFor(() -> conv.getLastMsg() != before);
        CustomMessage.NormalMessage sent = new CustomMessage(conv.getLastMsg()).getNormalMessage();
        assertEquals(CustomMessage.typeVoice, sent.getType());
        assertEquals(3, sent.getAudioDuration());
        // Same key extraction as for images, from voice/ on.
        String key = URLDecoder.decode(sent.getUrl().substring(sent.getUrl().indexOf("/voice/") + 1), "UTF-8");
        assertTrue(key, java.util.Arrays.equals(sound, ImEndpoints.OBJECTS.get(key)));
        assertEquals(sent.getUrl(), chat.messageList.get(chat.messageList.size() - 1).getNormalMessage().getUrl());
    }
}
