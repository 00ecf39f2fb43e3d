/*
 * Exercises the edits reached from InfoActivity plus the label edit on UserActivity, each for a
 * fresh user. Every test taps the real views, then waits for the server's answer to show up in the
 * user record, in UserRouterService or on screen. Activities opened for a result are driven by
 * hand: the test builds or finds the started intent and feeds the result back with
 * shadowOf(...).receiveResult. Several tests pick index 1 of a server list and compare against the
 * same index in the store, so they rely on screen order matching store order.
 */
package com.sellatia.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.R;
import com.sellatia.user.label.LabelActivity;
import com.sellatia.user.ring.RingActivity;
import com.sellatia.user.school.SchoolActivity;
import com.sellatia.user.user.UserActivity;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;
import server.ImEndpoints;

/**
 * The profile's edits that open from the basic-info page (/USER/INFO_ACT_MAP, from the settings
 * page): a base-data choice, the target school, the avatar frame, Alipay; and the label, from the user's
 * own page (/USER/USER_ACT_MAP).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditsTest {

    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
    }

    /**
     * The nested profile object that the exam record and target school edits write into.
     */
    private JsonObject mockInfo() {
        return user.getAsJsonObject("ruserMockInfo");
    }

    @Test
    public void examRecordIsChosenFromTheServersList() throws Exception {
        InfoActivity info = AppTestSupport.open(InfoActivity.class, null);
        // The second infoMockRecordTwo option, so the store must hold at least two.
        String option = AppServer.current().store().where("baseData", "name", "infoMockRecordTwo")
                .get(1).getAsJsonObject().get("content").getAsString();
        AppTestSupport.click(info.findViewById(R.id.record_layout));
        // The dialog fills asynchronously, so the wait also requires the option's text to be
        // present before tapping it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option) != null);
        AppTestSupport.tapDialog(option);
        AppTestSupport.waitFor(() -> user.has("ruserMockInfo") && mockInfo().has("infoMockRecordTwo"));
        assertEquals(option, mockInfo().get("infoMockRecordTwo").getAsString());
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploadedAndBecomesTheUsersAvatar() throws Exception {
        // Granted before the tap so that 相册 leads straight to the picker intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InfoActivity info = AppTestSupport.open(InfoActivity.class, null);
        AppTestSupport.click(info.findViewById(R.id.head_layout));
        AppTestSupport.tapDialog("相册");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // what the gallery hands back: a picture file of the user's
        File photo = new File(info.getCacheDir(), "photo.png");
        // A small 40 by 30 blue image, written as PNG, stands for the gallery's file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = UserRouterService.getUserAvatar();
        // String.valueOf turns a missing avatar into "null", so the wait below also works for a
        // user who had none.
        String stored = String.valueOf(user.get("avatar"));
        // Hands the picked file's Uri back as the gallery's result, which starts the upload.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppTestSupport.waitFor(() -> !stored.equals(String.valueOf(user.get("avatar"))));

        String avatar = user.get("avatar").getAsString();
        String key = null;
        // Finds the uploaded object whose key the new avatar URL ends with; among several matches,
        // the last wins.
        for (String k : ImEndpoints.OBJECTS.keySet()) {
            if (k.startsWith("img/") && k.endsWith("tempAvatar.jpg") && avatar.endsWith(k)) {
                key = k;
            }
        }
        // The avatar string is the failure message, shown when no uploaded key matches.
        assertNotNull(avatar, key);
        assertTrue(ImEndpoints.OBJECTS.get(key).length > 0);
        // The router's cached avatar is updated after the record, so it is awaited separately.
        AppTestSupport.waitFor(() -> avatar.equals(UserRouterService.getUserAvatar()));
        assertEquals(avatar, UserRouterService.getUserAvatar());
        assertFalse(avatar.equals(before));
        assertEquals("保存成功", AppTestSupport.toast());
    }

    /** Binding Alipay: the server's auth info goes to Alipay, whose auth code the server keeps; the bound row's 解绑 unbinds. */
    @Test
    public void alipayIsBoundWithTheAuthCodeAlipayGave() throws Exception {
        // The string carries target_id set to this user's id, marking that auth info as granted so
        // the bind can finish.
        AuthTask.markGrantedForTest("apiname=com.alipay.account.auth&target_id=" + user.get("id").getAsInt());
        InfoActivity info = AppTestSupport.open(InfoActivity.class, null);
        TextView bound = info.findViewById(R.id.bind_ali_label);
        // The label is empty until the profile loads, so it is awaited before asserting the
        // unbound state.
        AppTestSupport.waitFor(() -> bound.getText().length() > 0);
        assertEquals("未绑定", bound.getText().toString());
        AppTestSupport.click(info.findViewById(R.id.bind_ali_layout));
        AppTestSupport.waitFor(() -> "已绑定".contentEquals(bound.getText()));
        assertEquals("已绑定", bound.getText().toString());
        assertEquals(1, user.get("isBindZfb").getAsInt());
        assertFalse(user.get("zfbAuthCode").getAsString().isEmpty());

        // Tapping the row once it is bound offers 解绑 rather than binding again.
        AppTestSupport.click(info.findViewById(R.id.bind_ali_layout));
        AppTestSupport.tapDialog("解绑");
        AppTestSupport.waitFor(() -> "未绑定".contentEquals(bound.getText()));
        assertEquals("支付宝解绑成功", AppTestSupport.toast());
        assertEquals(0, user.get("isBindZfb").getAsInt());
    }

    @Test
    public void targetSchoolIsSearchedAndChosenAndAnEmptySearchRefused() throws Exception {
        InfoActivity info = AppTestSupport.open(InfoActivity.class, null);
        AppTestSupport.click(info.findViewById(R.id.school_layout));
        SchoolActivity school = AppTestSupport.next(SchoolActivity.class);
        EditText search = school.findViewById(R.id.edit_content);
        // Searching with an empty field is refused with a toast, and no list is requested.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请填写目标院校", AppTestSupport.toast());

        search.setText("大学");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = school.findViewById(R.id.list_view);
        // More than one row is needed because the test picks index 1.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 1);
        String name = ((com.sellatia.user.http.school.SchoolResp) list.getAdapter().getItem(1)).getName();
        list.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(school::isFinishing);
        assertEquals(name, mockInfo().get("targetSchool").getAsString());
    }

    @Test
    public void avatarFrameIsSetThenTakenOff() throws Exception {
        // Two badges, both already earned, each with its own image URL from the name's hashCode,
        // so the two avatars differ.
        for (String name : new String[]{"坚持七天", "刷题百道"}) {
            JsonObject badge = new JsonObject();
            badge.addProperty("name", name);
            badge.addProperty("avatar", "https://img.studyapp.example/ring/" + name.hashCode() + ".png");
            badge.addProperty("isGet", 1);
            AppTestSupport.own("badges", user, badge);
        }
        InfoActivity info = AppTestSupport.open(InfoActivity.class, null);
        AppTestSupport.click(info.findViewById(R.id.ring_layout));
        RingActivity ring = AppTestSupport.next(RingActivity.class);
        GridView grid = ring.findViewById(R.id.grid);
        // Only the two badges just added belong to the new user.
        assertEquals(2, grid.getAdapter().getCount());
        // Index 1 matches the store's second badge for this user, whose avatar the assertion
        // expects as badgeAvatar.
        grid.performItemClick(null, 1, 1);
        AppTestSupport.click(ring.findViewById(R.id.submit));
        AppTestSupport.waitFor(() -> "设置成功".equals(AppTestSupport.toast()));
        assertEquals(AppServer.current().store().where("badges", "ruserId", user.get("id").getAsInt())
                .get(1).getAsJsonObject().get("avatar").getAsString(), user.get("badgeAvatar").getAsString());

        // Tapping the selected badge again clears the choice, so the next submit takes the frame
        // off.
        grid.performItemClick(null, 1, 1);
        // AppTestSupport's click record is cleared before the same submit button is tapped a
        // second time.
        AppTestSupport.resetClicks();
        AppTestSupport.click(ring.findViewById(R.id.submit));
        // Taking the frame off removes badgeId from the record.
        AppTestSupport.waitFor(() -> !user.has("badgeId"));
        assertFalse(user.has("badgeId"));
    }

    @Test
    public void chosenLabelIsShownOnTheUsersPage() throws Exception {
        UserActivity page = AppTestSupport.open(UserActivity.class,
                new Intent().putExtra("userId", user.get("id").getAsInt()).putExtra("defaultPosition", 0));
        AppTestSupport.waitFor(() -> ((TextView) page.findViewById(R.id.name)).getText().length() > 0);
        AppTestSupport.click(page.findViewById(R.id.label));
        // The page starts LabelActivity for a result; the test builds it from that intent so its
        // result can be returned below.
        Intent request = AppTestSupport.started(LabelActivity.class);
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, request).setup().get();
        ((TitleView) labels.findViewById(R.id.title_view)).rightText1.performClick();
        assertEquals("请选择", AppTestSupport.toast());

        ListView list = labels.findViewById(R.id.list_view);
        // the identity labels only, not the report reasons
        assertEquals(2, list.getAdapter().getCount());
        // The second row's view is built and clicked, choosing the store's second label.
        list.getAdapter().getView(1, null, list).performClick();
        ((TitleView) labels.findViewById(R.id.title_view)).rightText1.performClick();
        // Returns the label screen's result to the page as the system would.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        // The second bbsLabels record, which matches row 1 only if the list keeps store order.
        String expected = AppServer.current().store().list("bbsLabels").get(1).getAsJsonObject().get("labelName").getAsString();
        TextView label = page.findViewById(R.id.label);
        AppTestSupport.waitFor(() -> expected.contentEquals(label.getText()));
        assertEquals(expected, label.getText().toString());
        // Runs the main looper's queued work before the test ends, so none of it carries into the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
