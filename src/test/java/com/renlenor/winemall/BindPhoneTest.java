/*
 * Tests the bind-phone screen, opened from the person tab as a user opens it. Covered are the SMS
 * code request and its countdown, the rules that enable the sure button, and input checks with
 * their toasts. A bind against the server replacement changes the user's mobile and password while
 * the stored login is kept.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.fragments.personfragment.BindPhoneActivity;
import com.renlenor.winemall.ui.fragments.personfragment.PersonFragment;
import com.youth.xframe.utils.XPreferencesUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneTest extends AppTest {
    /**
     * Eleven digits; the ten-digit "1380013800" used below fails the phone check.
     */
    private static final String PHONE = "13800138000";
    private Activity screen;

    /** The person tab's "绑定手机" entry, as a user opens the screen. */
    private Activity open() throws Exception {
        Intent intent = new Intent().putExtra("index", 4).putExtra("detailType", "").putExtra("id", "");
        launch(MainActivity.class, intent);
        // The tab's direct children are searched, and each button reading "绑定手机" is clicked.
        ViewGroup tab = (ViewGroup) PersonFragment.getInstance().getView();
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof Button && "绑定手机".equals(((Button) tab.getChildAt(i)).getText())) {
                tab.getChildAt(i).performClick();
            }
        }
        screen = launchNextStarted();
        assertEquals(BindPhoneActivity.class, screen.getClass());
        return screen;
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    private void type(String phone, String code, String password) {
        view(R.id.et_phone).setText(phone);
        view(R.id.et_code).setText(code);
        view(R.id.et_psw).setText(password);
    }

    private void assertSure(boolean enabled) {
        Button sure = (Button) view(R.id.sure);
        // Enabled is shown two ways, by clickability and by the background: button_stly4 when
        // enabled, button_stly6 when not.
        assertEquals(enabled, sure.isClickable());
        assertEquals(enabled ? R.drawable.button_stly4 : R.drawable.button_stly6,
                shadowOf(sure.getBackground()).getCreatedFromResId());
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindsPhoneWithTheSmsCode() throws Exception {
        XPreferencesUtils.put("user_id", "1001");
        XPreferencesUtils.put("verify", "verify1001");
        XPreferencesUtils.put("token", "token1001");
        // mobile is static and outlives a test, so it is cleared here and must read PHONE after
        // the bind.
        PersonFragment.mobile = null;
        startServer();
        open();
        TextView send = view(R.id.send_code);
        view(R.id.et_phone).setText(PHONE);
        send.performClick();
        // The first countdown tick reads "59s" with the button disabled; moving the clock 61
        // seconds lets the countdown finish, so the button reads "重新获取" and is enabled again.
        waitFor(() -> "59s".equals(send.getText().toString()));
        assertEquals(false, send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", send.getText().toString());
        assertEquals(true, send.isEnabled());

        // The code the server replacement recorded for PHONE, as a user would read it from the
        // SMS.
        type(PHONE, server.lastCode(PHONE), "abc123");
        assertSure(true);
        view(R.id.sure).performClick();
        waitFor(screen::isFinishing);
        Map<String, String> user = server.user("1001");
        assertEquals(PHONE, user.get("mobile"));
        assertEquals("abc123", user.get("password"));
        assertEquals(PHONE, PersonFragment.mobile);
        // The stored login keys must survive the bind unchanged.
        assertEquals("张三", XPreferencesUtils.get("userName", ""));
        assertEquals("1001", XPreferencesUtils.get("user_id", ""));
        assertEquals("verify1001", XPreferencesUtils.get("verify", ""));
        assertEquals("token1001", XPreferencesUtils.get("token", ""));
        assertEquals("绑定成功", toast());
    }

    @Test
    public void sureIsEnabledOnlyWhenAllFilledAndAgreed() throws Exception {
        open();
        assertSure(false);
        type(PHONE, "123456", "");
        assertSure(false);
        view(R.id.et_psw).setText("abc123");
        assertSure(true);
        view(R.id.et_code).setText("");
        assertSure(false);
        view(R.id.et_code).setText("123456");
        assertSure(true);

        CheckBox agree = (CheckBox) view(R.id.checkbox_regist);
        // Unchecking the agreement disables sure even with all fields filled; with a ten-digit
        // phone it stays disabled after agreeing again, and only after the phone is fixed and the
        // box toggled is it enabled.
        agree.setChecked(false);
        assertSure(false);
        view(R.id.et_phone).setText("1380013800");
        agree.setChecked(true);
        assertSure(false);
        view(R.id.et_phone).setText(PHONE);
        agree.setChecked(false);
        agree.setChecked(true);
        assertSure(true);
    }

    @Test
    public void badInputAndWrongCodeAreToldAndNothingIsBound() throws Exception {
        startServer();
        open();
        type("1380013800", "", "");
        view(R.id.send_code).performClick();
        assertEquals("请输入正确的手机号", toast());
        // An invalid number never reaches the server, so no code is recorded for it.
        assertEquals(null, server.lastCode("1380013800"));

        type("12800138000", "123456", "abc123");
        view(R.id.sure).performClick();
        assertEquals("请输入正确的手机号码", toast());
        // Rejected passwords: digits only, letters only, four characters, thirteen characters, and
        // one with a space; abc123 is the accepted shape. The toast is reset each time so an
        // earlier one cannot satisfy the check.
        for (String password : new String[] {"123456", "abcdefgh", "ab12", "abc123abc1234", "abc 123"}) {
            ShadowToast.reset();
            type(PHONE, "123456", password);
            view(R.id.sure).performClick();
            assertEquals(password, "密码格式错误", toast());
        }

        // A wrong code is refused by the server: the screen stays open and no mobile is saved for
        // 1001.
        type(PHONE, "000000", "abc123");
        view(R.id.sure).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(false, screen.isFinishing());
        assertEquals(null, server.user("1001").get("mobile"));
    }
}
