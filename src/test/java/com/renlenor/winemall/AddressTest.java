/*
 * Exercises the add and edit address form against the local server replacement, with AMap's
 * geocoder replaced by a shadow that answers from a static point instead of the network. Each test
 * starts logged in as user 1001 and drives the form through the type and pick helpers. It then
 * checks the result through the latest toast and the addresses the server holds. Form checks, a
 * stale login and an area missing from the table are covered as well as successful add and edit.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.renlenor.winemall.http.HttpRequest;
import com.renlenor.winemall.ui.activitys.address.AddAddressActivity;
import com.renlenor.winemall.ui.activitys.loginAndregist.LoginMainActivity;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.youth.xframe.utils.XPreferencesUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The geocoder package is listed as instrumented because Robolectric applies a shadow only to
 * classes it instruments, so GeocodeSearch reaches the Geocoder methods below.
 */
@Config(shadows = AddressTest.Geocoder.class, instrumentedPackages = "com.amap.api.services.geocoder")
public class AddressTest extends AppTest {

    /** AMap's geocoder with no network: it finds {@code found}, or nothing (1804) while that is null. */
    @Implements(GeocodeSearch.class)
    public static class Geocoder {
        /**
         * Static so a test can set it before a click and read the query afterwards; login resets
         * found, because statics outlive a single test.
         */
        static LatLonPoint found;
        static String asked;
        private GeocodeSearch.OnGeocodeSearchListener listener;

        /**
         * An empty body keeps GeocodeSearch's own constructor from running, so no real search
         * client is built.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void getFromLocationNameAsyn(GeocodeQuery query) {
            asked = query.getLocationName();
            GeocodeAddress address = new GeocodeAddress();
            address.setLatLonPoint(found);
            // The answer is posted to the main looper like an asynchronous callback, so a test
            // sees it only once the looper runs, which waitFor does; the code is 1000 with one
            // address when found is set, and 1804 with an empty list otherwise.
            new Handler(Looper.getMainLooper()).post(() -> listener.onGeocodeSearched(
                    new GeocodeResult(query, found == null ? List.of() : List.of(address)), found == null ? 1804 : 1000));
        }
    }

    @Before
    public void login() {
        Geocoder.found = null;
        // The same user id, verify and token that editSaved sends in its direct request, so the
        // server replacement matches the app's requests to user 1001.
        XPreferencesUtils.put("user_id", "1001");
        XPreferencesUtils.put("verify", "verify1001");
        XPreferencesUtils.put("token", "token1001");
        XPreferencesUtils.put("userName", "张三");
    }

    @Test
    public void addSendsFormWithAreaIdOfChosenDistrict() throws Exception {
        startServer();
        Activity main = launch(MainActivity.class, new Intent().putExtra("index", 4).putExtra("id", "").putExtra("detailType", ""));
        // The city service is run by hand, and the test waits until it sets the iscun preference
        // to true before the address entry is used.
        Robolectric.buildService(CityService.class).create().startCommand(0, 1);
        waitFor(() -> (Boolean) XPreferencesUtils.get("iscun", false));
        ArrayList<View> entry = new ArrayList<>();
        // The entry on the person tab is found by its visible text, and the first match is
        // clicked; launchNextStarted then builds the activity that click asked for.
        main.getWindow().getDecorView().findViewsWithText(entry, "添加收货地址", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        Activity a = launchNextStarted();
        type(a, R.id.et_name, "王五", R.id.et_phone, "13812345678", R.id.et_street, "科技路", R.id.et_neiron, "1号");
        pick(a, "广东省", "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", text(a, R.id.area));
        // Set only now, so the geocode started by the sure click returns this point.
        Geocoder.found = new LatLonPoint(22.54, 113.93);
        a.findViewById(R.id.sure).performClick();
        waitFor(a::isFinishing);
        assertEquals("添加收货地址成功", ShadowToast.getTextOfLatestToast());
        // The stored latitude and longitude come from the shadowed point LatLonPoint(22.54,
        // 113.93), and areaId 440305 is the one stored for the picked 广东省 深圳市 南山区.
        assertEquals("[{longitude=113.93, latitude=22.54, name=王五, mobile=13812345678, street=科技路, areaId=440305, "
                + "areaInfo=1号, defaultVal=1, id=1}]", server.addresses("1001").toString());
    }

    /** Address 1 saved on the server, open in the form once its fields are filled. */
    private Activity editSaved() throws Exception {
        startServer();
        // Address 1 is stored by calling the server replacement directly rather than through the
        // app, with areaId 440305 and defaultVal 0, so the edit form has a known record to load.
        new URL(System.getProperty(HttpRequest.SERVER_PROPERTY) + "/app/buyer/add_address.htm?userId=1001&verify=verify1001"
                + "&token=token1001&longitude=113.9&latitude=22.5&name=Wang&mobile=13912345678&street=Keji&areaId=440305"
                + "&areaInfo=No1&defaultVal=0").openStream().close();
        Activity a = open("edit");
        // The form is filled from the server's answer on the main thread, so the name field is
        // polled until it is no longer empty.
        waitFor(() -> !text(a, R.id.et_name).isEmpty());
        return a;
    }

    @Test
    public void editFillsFormAndSavesChange() throws Exception {
        Activity a = editSaved();
        // The area shows the names for 440305, and the switch is off because the record was saved
        // with defaultVal 0.
        assertEquals("Wang|13912345678|广东省 深圳市 南山区|Keji|No1|false", text(a, R.id.et_name) + "|"
                + text(a, R.id.et_phone) + "|" + text(a, R.id.area) + "|" + text(a, R.id.et_street) + "|"
                + text(a, R.id.et_neiron) + "|" + ((Switch) a.findViewById(R.id.address_switch)).isChecked());
        type(a, R.id.et_name, "Li");
        a.findViewById(R.id.sure).performClick();
        waitFor(a::isFinishing);
        assertEquals("修改收货地址成功", ShadowToast.getTextOfLatestToast());
        // The text searched is the area text, a space, then the street and detail run together:
        // "广东省 深圳市 南山区" + " " + "Keji" + "No1".
        assertEquals("广东省 深圳市 南山区 KejiNo1", Geocoder.asked);
        Map<String, String> saved = server.addresses("1001").get(0);
        // found is still null here, so the search finds nothing, yet the record keeps the
        // coordinates 113.9 and 22.5 of the first request and takes the new name.
        assertEquals("Li 440305 0 113.9 22.5", saved.get("name") + " " + saved.get("areaId") + " " + saved.get("defaultVal")
                + " " + saved.get("longitude") + " " + saved.get("latitude"));
    }

    @Test
    public void pickedAreaMissingFromTheTableIsNotSavedUnderTheOldId() throws Exception {
        Activity a = editSaved();
        pick(a, "北京市", "北京市", "东城区");
        a.findViewById(R.id.sure).performClick();
        // After the error toast the server record still carries areaId 440305.
        waitFor(() -> "地区或坐标错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("440305", server.addresses("1001").get(0).get("areaId"));
    }

    @Test
    public void firstFailedCheckIsShown() throws Exception {
        // The activity is only created, not resumed, so a click on the area row comes before the
        // areas are read and gets the "please wait" toast.
        ActivityController<AddAddressActivity> c = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("type", "add")).create();
        Activity a = c.get();
        a.findViewById(R.id.rl_area).performClick();
        assertEquals("数据暂未解析成功，请等待", ShadowToast.getTextOfLatestToast());
        c.start().resume().visible();
        // Each pass fixes one more field before clicking sure, so the next check in the order
        // fails; for example pass 2 sets 12812345678, which fails the number format, and pass 3
        // corrects it.
        String[] expected = {"请填写姓名", "请填写联系方式", "请输入正确的手机号码", "请选择地区", "请填写街道/路名", "请填写详细信息"};
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) type(a, R.id.et_name, "王五");
            if (i == 2) type(a, R.id.et_phone, "12812345678");
            if (i == 3) type(a, R.id.et_phone, "13812345678");
            if (i == 4) pick(a, "广东省", "深圳市", "南山区");
            if (i == 5) type(a, R.id.et_street, "科技路");
            a.findViewById(R.id.sure).performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        // Built here rather than through launch, so closeScreens does not know it and it is closed
        // by hand.
        c.pause().stop().destroy();
    }

    @Test
    public void staleLoginIsClearedAndLoginOpens() throws Exception {
        startServer();
        // A token that differs from token1001 stored on the server, so the edit form's first
        // request is refused.
        XPreferencesUtils.put("token", "old");
        open("edit");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // All four login keys must be emptied, not just the token.
        for (String key : new String[] {"user_id", "verify", "userName", "token"}) {
            assertEquals("", XPreferencesUtils.get(key, ""));
        }
    }

    /** Opens the form for address 1 from a screen, as the app does. */
    private Activity open(String type) throws Exception {
        // A plain Activity serves as the caller of the static open helper, whose started intent is
        // then launched.
        AddAddressActivity.open(launch(Activity.class, null), type, "1");
        return launchNextStarted();
    }

    /** Opens the area picker once the areas are read, turns its wheels to the province, city and district, and confirms. */
    private void pick(Activity a, String... area) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        // Clicks are repeated until a new dialog appears, because a click before the areas are
        // read shows only a toast.
        waitFor(() -> {
            a.findViewById(R.id.rl_area).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        List<View> views = new ArrayList<>();
        // Views are collected in tree order, and index 0 is taken as the confirm button and
        // indexes 1 to 3 as the province, city and district wheels.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (int i = 0; i < 3; i++) {
            turn(views.get(i + 1), area[i]);
        }
        views.get(0).performClick();
    }

    /** As a user's turn of the wheel: the value changes and the picker's listener hears of it. */
    private static void turn(View view, String item) {
        NumberPicker wheel = (NumberPicker) view;
        int old = wheel.getValue();
        // The value is taken as the item's index in the wheel's displayed values.
        int value = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        wheel.setValue(value);
        // NumberPicker.setValue does not call the change listener, so it is called here by hand as
        // a user's turn would.
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    private static void collect(View view, List<View> out) {
        // The search stops at a Button or NumberPicker, so the picker's own inner children are
        // never added and the indexes used by pick stay fixed.
        if (view instanceof Button || view instanceof NumberPicker) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Arguments come in pairs of view id and text; an odd count throws when the missing text is
     * read.
     */
    private static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
