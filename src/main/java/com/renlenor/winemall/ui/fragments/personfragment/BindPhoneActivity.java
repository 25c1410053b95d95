/*
 * Lets a signed-in user attach a mobile number and password to the account. The three text
 * watchers and the checkbox listener turn the confirm button on only when phone, code and password
 * are filled and the agreement box is ticked. Sending a code issues a GET and, on success, starts
 * a countdown on the send button that mHandler drives with one message per second, using the
 * second field. Confirm checks the phone and password formats, then check_code verifies the SMS
 * code and, on success, calls regist, which posts the stored credentials with the new number. On
 * success it saves the returned credentials and closes.
 */
package com.renlenor.winemall.ui.fragments.personfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.URL;
import com.renlenor.winemall.http.OnRequestListener;
import com.renlenor.winemall.http.RequestGetModelImpl;
import com.renlenor.winemall.http.RequestPostModelImpl;
import com.renlenor.winemall.ui.activitys.setting.SettingActivity;
import com.renlenor.winemall.ui.activitys.setting.UserCenterActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.ToastUtils;
import com.youth.xframe.utils.XPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    private RequestPostModelImpl requestPostModel;
    private Button send_code;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_psw;
    private Button sure;
    private ImageView back;
    private TextView xieyi;
    /**
     * Countdown seconds left on the send button. It is set to 60 before each countdown and again
     * when one ends, and only mHandler decrements it.
     */
    private int second = 60;
    /**
     * The value passed to open. In sendCode's dialog, "1" closes only this screen; any other value
     * also closes the user-center and settings screens.
     */
    private String type;
    private String user_id;
    private String verify;
    private String token;
    private RequestGetModelImpl requestGetModel;
    private CheckBox checkbox_regist;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        setStatusBar();
        setLightStatusBarColor(BindPhoneActivity.this);
        type = getIntent().getStringExtra("type");
        // These credentials are read once here and sent unchanged by regist; each defaults to an
        // empty string when missing from preferences.
        user_id = (String) XPreferencesUtils.get("user_id", "");
        verify = (String) XPreferencesUtils.get("verify", "");
        token = (String) XPreferencesUtils.get("token", "");
        requestPostModel = new RequestPostModelImpl();
        requestGetModel = new RequestGetModelImpl();
        back = (ImageView) findViewById(R.id.back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        send_code = (Button) findViewById(R.id.send_code);
        et_code = (EditText) findViewById(R.id.et_code);
        et_psw = (EditText) findViewById(R.id.et_psw);
        sure = (Button) findViewById(R.id.sure);
        checkbox_regist = (CheckBox) findViewById(R.id.checkbox_regist);
        xieyi = (TextView) findViewById(R.id.xieyi);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindPhoneActivity.this.finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check shows a toast, because the password check is
                // guarded by isRight.
                boolean isRight = true;
                // matches() must cover the whole string: a leading 1, one character from the
                // class, then nine digits, 11 characters in all. For example, "13812345678" passes
                // and the 10-character "1381234567" fails.
                if (!et_phone.getText().toString().trim().matches("1[3|4|5|7|8|9|][0-9]{9}")) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请输入正确的手机号码");
                    isRight = false;
                }
                // Accepts 6 to 12 non-whitespace characters. The lookaheads reject input made only
                // of uppercase letters, only lowercase letters, only digits or only symbols:
                // "abcdef" fails, "abc123" passes. Unlike the phone, the password is not trimmed.
                if (!et_psw.getText().toString().matches("^(?![A-Z]*$)(?![a-z]*$)(?![0-9]*$)(?![^a-zA-Z0-9]*$)\\S{6,12}$") && isRight) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("密码格式错误");
                    isRight = false;
                }
                if (isRight) {
                    // The phone is passed untrimmed here, although the check above tested the
                    // trimmed text.
                    check_code(et_phone.getText().toString(), et_code.getText().toString());
                }
            }
        });
        // This must follow setOnClickListener, which itself makes the view clickable; in the
        // reverse order the button would start active.
        sure.setClickable(false);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit rechecks all four conditions, so clearing any field disables the
                // button again. button_stly4 is the active background and button_stly6 the
                // inactive one.
                if (!et_phone.getText().toString().equals("") && !et_code.getText().toString().equals("") && !et_psw.getText().toString().equals("") && checkbox_regist.isChecked()) {
                    sure.setClickable(true);
                    sure.setBackgroundResource(R.drawable.button_stly4);
                } else {
                    sure.setClickable(false);
                    sure.setBackgroundResource(R.drawable.button_stly6);
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!et_code.getText().toString().equals("") && !et_phone.getText().toString().equals("") && !et_psw.getText().toString().equals("") && checkbox_regist.isChecked()) {
                    sure.setClickable(true);
                    sure.setBackgroundResource(R.drawable.button_stly4);
                } else {
                    sure.setClickable(false);
                    sure.setBackgroundResource(R.drawable.button_stly6);
                }
            }
        });
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!et_code.getText().toString().equals("") && !et_phone.getText().toString().equals("") && !et_psw.getText().toString().equals("") && checkbox_regist.isChecked()) {
                    sure.setClickable(true);
                    sure.setBackgroundResource(R.drawable.button_stly4);
                } else {
                    sure.setClickable(false);
                    sure.setBackgroundResource(R.drawable.button_stly6);
                }
            }
        });

        send_code.setOnClickListener(new View.OnClickListener() {
            @Override  //获取验证码
            public void onClick(View view) {
                // Only the phone is needed to request a code; the code and password fields are not
                // checked here.
                if (et_phone.getText().toString().trim().equals("") || !et_phone.getText().toString().trim().matches("1[3|4|5|7|8|9|][0-9]{9}")) {
                    ToastUtils.showShort("请输入正确的手机号");
                } else {
                    // The GET-based sendCode2 is used here, not the POST-based sendCode.
                    sendCode2(et_phone.getText().toString().trim());
                }
            }
        });
        checkbox_regist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unlike the text watchers, this path uses trimmed values and also requires at
                // least 11 phone characters before enabling the button.
                String phone = et_phone.getText().toString().trim();
                String password = et_psw.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (isChecked) {
                    if (phone.equals("") || phone.length() < 11 || password.equals("") || code.equals("")) {
                        sure.setClickable(false);
                        sure.setBackgroundResource(R.drawable.button_stly6);
                    } else {
                        sure.setClickable(true);
                        sure.setBackgroundResource(R.drawable.button_stly4);
                    }
                } else {
                    sure.setClickable(false);
                    sure.setBackgroundResource(R.drawable.button_stly6);
                }
            }

        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void sendCode(final String phone) {
        // Posts the phone with type "0". A "yes" status starts the countdown; the "already
        // registered" message instead opens a dialog offering to log out.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "0");
        requestPostModel.RequestPost(1, URL.SEND_AUTHENTICATION_CODE, map, new OnRequestListener() {
            @Override
            public void onSuccess(int requestType, String json) {
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    if (jsonobject.getString("status").equals("yes")) {

                        second = 60;
                        // A delay of 0 runs the first tick at once, so the button shows 59s
                        // immediately.
                        mHandler.sendEmptyMessageDelayed(1, 0);
                        ToastUtils.showShort(jsonobject.getString("msg"));
                    } else if (jsonobject.getString("msg").equals("该手机号码已注册")) {
                        // The dialog is shown first. Its window content is then replaced by the
                        // custom layout, and the layout's views are looked up from that window.
                        final AlertDialog dlg = new AlertDialog.Builder(BindPhoneActivity.this).create();
                        dlg.show();
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.dialog_bind_phone);
                        TextView phoneView = (TextView) window.findViewById(R.id.phone);
                        ImageView close = (ImageView) window.findViewById(R.id.close);
                        Button button1 = (Button) window.findViewById(R.id.button1);
                        Button button2 = (Button) window.findViewById(R.id.button2);
                        phoneView.setText(phone + "已被注册");
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });
                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                // Removes the stored login keys before closing. In the non-"1"
                                // case, the static UserCenterActivity.mthis and
                                // SettingActivity.myavtivity must hold live activities, since they
                                // are finished directly.
                                XPreferencesUtils.remove("user_id");
                                XPreferencesUtils.remove("verify");
                                XPreferencesUtils.remove("userName");
                                XPreferencesUtils.remove("token");
                                if (type.equals("1")) {
                                    finish();
                                } else {
                                    finish();
                                    UserCenterActivity.mthis.finish();
                                    SettingActivity.myavtivity.finish();
                                }
                            }
                        });
                    } else
                        ToastUtils.showShort(jsonobject.getString("msg"));
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks a key, is only logged; nothing
                    // is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, String json) {
            }
        });
    }

    //获取验证码
    private void sendCode2(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The phone is sent as a query parameter. Any success callback starts the countdown; the
        // response body is not read.
        requestGetModel.RequestGet(1, URL.SEND_AUTHENTICATION_CODE + "?phone=" + phone, new OnRequestListener() {
            @Override
            public void onSuccess(int requestType, String json) {
                second = 60;
                // Drops any pending tick first, so a repeated press restarts the countdown instead
                // of running two chains that both decrement second.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 0);
            }

            @Override
            public void onError(int requestType, String json) {
            }
        });
    }

    /**
     * 效验验证码
     */
    private void check_code(final String phone, final String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // Request type 2. A "yes" status moves on to regist; any other status shows the server's
        // msg.
        requestPostModel.RequestPost(2, "https://app.shop.example/app/check_authentication_code.htm", map, new OnRequestListener() {
            @Override
            public void onSuccess(int requestType, String json) {
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    if (jsonobject.getString("status").equals("yes")) {
                        regist();
                    } else
                        ToastUtils.showShort(jsonobject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, String json) {
                // A network error resets the send button's label and reports the failure; the
                // confirm button stays as it was.
                send_code.setText("重新获取");
                ToastUtils.showShort("网络错误");
            }
        });
    }

    /**
     * 注册提交
     */
    private void regist() {
        // Mobile and password are read from the fields at send time, after the code check returns,
        // not when confirm was pressed.
        Map<String, String> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("verify", verify);
        map.put("token", token);
        map.put("mobile", et_phone.getText().toString());
        map.put("password", et_psw.getText().toString());
        requestPostModel.RequestPost(3, "https://app.shop.example/app/buyer/set_mobile.htm", map, new OnRequestListener() {
            @Override
            public void onSuccess(int requestType, String json) {
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    if (jsonobject.getString("status").equals("yes")) {
                        // Replaces the stored credentials with those returned by the server. The
                        // static PersonFragment.mobile also receives the new number.
                        XPreferencesUtils.put("user_id", jsonobject.getString("user_id"));
                        XPreferencesUtils.put("verify", jsonobject.getString("verify"));
                        XPreferencesUtils.put("userName", jsonobject.getString("userName"));
                        XPreferencesUtils.put("token", jsonobject.getString("token"));
                        PersonFragment.mobile = et_phone.getText().toString();
                        finish();
                        ToastUtils.showShort(jsonobject.getString("msg"));
                    } else {
                        ToastUtils.showShort(jsonobject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, String json) {
                ToastUtils.showShort("网络错误");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so the handler does not update the send button after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created as a field, so it is bound to the thread that constructs the activity. Each tick
     * with second above 0 decrements it, shows it and schedules the next tick in 1000 ms. Starting
     * from 60, the labels run 59s to 0s over 60 ticks, and the following tick resets second to 60
     * and re-enables the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (second > 0) {
                second = second - 1;
                send_code.setText(second + "s");
                send_code.setEnabled(false);
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                second = 60;
                send_code.setEnabled(true);
                send_code.setText("重新获取");
            }
        }
    };

    /**
     * Starts this screen with from stored as the "type" extra that initView reads.
     */
    public static void open(Context context, String from) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("type", from);
        context.startActivity(intent);
    }
}
