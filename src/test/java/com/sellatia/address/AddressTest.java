/*
 * Robolectric tests for the address list and the add/edit form, run against the AppServer store.
 * Each test starts a user through AppTestSupport and seeds or reads the "addresses" collection
 * directly. It drives the activity by clicking views or calling its callbacks, and uses waitFor
 * until the activity has loaded or finished before checking the store. The form opens with type 1
 * for a new address and with type 2 for editing the JSON passed as data.
 */
package com.sellatia.address;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.address.editaddress.EditAddressActivity;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import server.AppServer;

/**
 * The address list and the add / edit form, opened as the "my" page opens them (manage mode),
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * A user's stored rows read straight from the store, used as the expected contents of the
     * list.
     */
    private static JsonArray stored(int userId) {
        return AppServer.current().store().where("addresses", "ruserId", userId);
    }

    private static EditAddressActivity openEdit(int type, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class)
                .putExtra("type", type).putExtra("data", data);
        // setup() runs the activity through creation, start and resume, so its views exist before
        // the test touches them.
        return Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
    }

    /** The title bar's "保存". */
    private static void save(EditAddressActivity activity) {
        ((TitleView) activity.findViewById(R.id.title_view)).rightText1.performClick();
    }

    /** What the city dialog hands back: each level as the JSON of the place chosen. */
    private static void chooseCity(EditAddressActivity activity, String province, String city, String district) {
        // Each level carries only a name field, and the map goes to the form through commonAction,
        // so the dialog itself is never opened.
        HashMap<String, Object> map = new HashMap<>();
        map.put("CITY_CHOOSE_DIALOG_KEY_PROVINCE", "{\"name\":\"" + province + "\"}");
        map.put("CITY_CHOOSE_DIALOG_KEY_CITY", "{\"name\":\"" + city + "\"}");
        map.put("CITY_CHOOSE_DIALOG_KEY_DISTRINT", "{\"name\":\"" + district + "\"}");
        activity.commonAction("EDIT_ADDRESS_CITY_CHOOSE_ACTION", map);
    }

    @Test
    public void listShowsTheUsersAddressesDefaultFirst() throws Exception {
        AppTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("type", 1);
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list fills after its request returns, so the test waits until the adapter has rows.
        waitFor(() -> list.getAdapter().getCount() > 0);

        assertEquals(stored(1).size(), list.getAdapter().getCount());
        // With two or more rows, a default in position 0 shows ordering and not merely a single
        // entry.
        assertTrue(list.getAdapter().getCount() >= 2);
        assertEquals(1, ((AddressEntity) list.getAdapter().getItem(0)).getIsDefault());
        assertEquals("管理收货地址", ((TitleView) activity.findViewById(R.id.title_view)).title.getText().toString());
    }

    @Test
    public void addedAddressIsStoredAndBecomesDefaultWhenAsked() throws Exception {
        int me = AppTestSupport.newUser().get("id").getAsInt();
        JsonObject old = new JsonObject();
        old.addProperty("ruserId", me);
        old.addProperty("name", "王五");
        old.addProperty("address", "旧地址");
        old.addProperty("isDefault", 1);
        // The user already has a default address before the new one is added.
        AppServer.current().store().add("addresses", old);
        EditAddressActivity activity = openEdit(1, null);
        ((EditText) activity.findViewById(R.id.name)).setText("王五");
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.detail_address)).setText("中山路8号");
        chooseCity(activity, "广东省", "广州市", "天河区");
        // The chosen levels are shown joined by single spaces.
        assertEquals("广东省 广州市 天河区", ((TextView) activity.findViewById(R.id.province)).getText().toString());
        // Asks for the new address to be the default, which the store should record as isDefault
        // 1.
        AppTestSupport.click(activity.findViewById(R.id.default_address));
        save(activity);
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JsonObject added = null;
        // The new row is found by its detail text, since the store assigns its id.
        for (int i = 0; i < stored(me).size(); i++) {
            JsonObject a = stored(me).get(i).getAsJsonObject();
            if ("中山路8号".equals(a.get("address").getAsString())) {
                added = a;
            }
        }
        assertNotNull(added);
        assertEquals("王五", added.get("name").getAsString());
        assertEquals("天河区", added.get("district").getAsString());
        assertEquals(1, added.get("isDefault").getAsInt());
    }

    @Test
    public void wrongPhoneOrMissingAreaIsCheckedBeforeSending() throws Exception {
        int me = AppTestSupport.newUser().get("id").getAsInt();
        EditAddressActivity activity = openEdit(1, null);
        ((EditText) activity.findViewById(R.id.name)).setText("王五");
        ((EditText) activity.findViewById(R.id.phone)).setText("1390000");
        ((EditText) activity.findViewById(R.id.detail_address)).setText("中山路8号");
        save(activity);
        // A seven-digit phone is rejected first, before the missing area is checked.
        assertEquals("请输入正确的手机号", AppTestSupport.toast());

        ((EditText) activity.findViewById(R.id.phone)).setText("13900000009");
        save(activity);
        assertEquals("请选择省份", AppTestSupport.toast());
        // Runs anything still queued on the main looper, so a request sent anyway would reach the
        // store before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stored(me).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedAddressIsChangedAndDeletedOneLeavesTheList() throws Exception {
        int me = AppTestSupport.newUser().get("id").getAsInt();
        JsonObject a = new JsonObject();
        a.addProperty("ruserId", me);
        a.addProperty("name", "赵六");
        a.addProperty("phone", "13700000003");
        a.addProperty("province", "上海市");
        a.addProperty("city", "上海市");
        a.addProperty("district", "徐汇区");
        a.addProperty("address", "漕溪北路9号");
        a.addProperty("isDefault", 1);
        int id = AppServer.current().store().add("addresses", a).get("id").getAsInt();
        // The form's data uses its own field names, such as username and detail, where the store
        // uses name and address.
        String data = "{\"id\":" + id + ",\"username\":\"赵六\",\"phone\":\"13700000003\",\"province\":\"上海市\","
                + "\"city\":\"上海市\",\"district\":\"徐汇区\",\"detail\":\"漕溪北路9号\",\"isDefault\":1}";

        EditAddressActivity edit = openEdit(2, data);
        // Province and city are equal here, and the label shows that name once followed by the
        // district.
        assertEquals("上海市 徐汇区", ((TextView) edit.findViewById(R.id.province)).getText().toString());
        ((EditText) edit.findViewById(R.id.detail_address)).setText("漕溪北路10号");
        save(edit);
        waitFor(edit::isFinishing);
        assertEquals("漕溪北路10号", AppServer.current().store().find("addresses", "id", id).get("address").getAsString());

        EditAddressActivity delete = openEdit(2, data);
        AppTestSupport.click(AppTestSupport.findText(delete.getWindow().getDecorView(), "删除地址"));
        ((BaseHintDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        waitFor(delete::isFinishing);
        assertEquals(null, AppServer.current().store().find("addresses", "id", id));
        // The finished activity reports id -1. The 0 fallback makes a missing extra fail the
        // check.
        assertEquals(-1, shadowOf(delete).getResultIntent().getIntExtra("id", 0));
    }

    @Test
    public void cityIsChosenLevelByLevelFromTheServersList() throws Exception {
        AppTestSupport.newUser();
        EditAddressActivity activity = openEdit(1, null);
        AppTestSupport.click(activity.findViewById(R.id.province));
        // The dialog may not be up right after the click, so the test waits until the latest
        // dialog is a CityChooseDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CityChooseDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // province "广东省", then its city "深圳市", then the district "南山区"
        AppTestSupport.chooseArea("广东省", "深圳市", "南山区");
        // Choosing every level in the dialog fills the same label that the chooseCity callback
        // fills.
        assertEquals("广东省 深圳市 南山区", ((TextView) activity.findViewById(R.id.province)).getText().toString());
    }
}
