/*
 * Provides a form to add a new delivery address or edit an existing one, chosen by the "type"
 * extra given to open. initView reads the stored credentials, binds the views, opens the local
 * area database and posts MSG_LOAD_DATA. That message parses address.json on a worker thread into
 * three nested lists for the province/city/district picker, and the area picker opens only after
 * MSG_LOAD_SUCCESS sets isLoaded. In edit mode the saved address is fetched first to fill the
 * form. Pressing confirm validates the fields, geocodes the typed address with AMap, and then
 * posts it through setaddress or updateaddress.
 */
package com.renlenor.winemall.ui.activitys.address;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.renlenor.winemall.DB.DatabaseHelper;
import com.renlenor.winemall.R;
import com.renlenor.winemall.bean.JsonBean;
import com.renlenor.winemall.http.OnRequestListener;
import com.renlenor.winemall.http.RequestPostModelImpl;
import com.renlenor.winemall.ui.activitys.loginAndregist.LoginMainActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.GetJsonDataUtil;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.youth.xframe.utils.XPreferencesUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {


    EditText et_street;
    TextView tv_area;
    AutoRelativeLayout rlArea;
    ImageView back;
    EditText etName;
    EditText etPhone;
    EditText etNeiron;
    Switch addressSwitch;
    Button sure;
    /**
     * Read once in initView and sent with every request. The session-failure branches below remove
     * these keys and userName from preferences.
     */
    private String verify;
    private String token;
    private String user_id;
    private RequestPostModelImpl requestPostModel;
    private String area = "";
    private String areaid = "";
    /**
     * Names from the latest picker choice: district, city, province. shi is null until the picker
     * has been used, and it is passed to the geocoder as the city filter.
     */
    private String shi;
    private String qu;
    private String sheng;
    private String cityId = "";
    private SQLiteDatabase db;
    private DatabaseHelper helper;
    /**
     * Coordinates sent with the address. They stay 0.0 until the edit-mode fetch or a successful
     * geocode sets them.
     */
    private double lat;
    private double lng;
    /**
     * "add" or "edit". With any other value the form still validates and geocodes, but the geocode
     * callback sends nothing.
     */
    private String type;
    private String addressId;

    /**
     * Passes the mode and the address id as extras; add mode can pass any id, since only
     * updateaddress sends it.
     */
    public static void open(Context context, String type, String id) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initView() {
        setStatusBar();
        setLightStatusBarColor(this);
        type = getIntent().getStringExtra("type");
        addressId = getIntent().getStringExtra("id");
        requestPostModel = new RequestPostModelImpl();
        user_id = (String) XPreferencesUtils.get("user_id", "");
        verify = (String) XPreferencesUtils.get("verify", "");
        token = (String) XPreferencesUtils.get("token", "");
        back = (ImageView) findViewById(R.id.back);
        etName = (EditText) findViewById(R.id.et_name);
        et_street = (EditText) findViewById(R.id.et_street);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tv_area = (TextView) findViewById(R.id.area);
        rlArea = (AutoRelativeLayout) findViewById(R.id.rl_area);
        etNeiron = (EditText) findViewById(R.id.et_neiron);
        addressSwitch = (Switch) findViewById(R.id.address_switch);
        sure = (Button) findViewById(R.id.sure);
        helper = new DatabaseHelper(AddAddressActivity.this);
        // Used only by the picker's area-id lookup. It is released through helper.close() in
        // onDestroy.
        db = helper.getReadableDatabase();
        // Handled on the main thread, where the handler starts the one-time parsing thread; the
        // picker stays blocked until that thread reports success.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Edit mode fills the form from the server, including lat, lng, areaid and defaultVal, so
        // saving without touching them sends the stored values back.
        if (type.equals("edit")) {
            Map<String, String> parms = new HashMap<>();
            parms.put("userId", user_id);
            parms.put("verify", verify);
            parms.put("token", token);
            parms.put("id", addressId);
            requestPostModel.RequestPost(2, "https://app.shop.example/app/buyer/get_address.htm", parms, new OnRequestListener() {
                @Override
                public void onSuccess(int flag, String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // "yes" means the address was found. A missing field throws JSONException,
                        // which is only printed, so the fields set before it stay filled and the
                        // rest keep their defaults.
                        if (object.getString("status").equals("yes")) {
                            lat = object.getDouble("latitude");
                            lng = object.getDouble("longitude");
                            etName.setText(object.getString("addressName"));
                            etPhone.setText(object.getString("addressPhone"));
                            etNeiron.setText(object.getString("addressInfo"));
                            tv_area.setText(object.getString("addressAreaName"));
                            et_street.setText(object.getString("street"));
                            tv_area.setTextColor(Color.parseColor("#333333"));
                            areaid = object.getString("addressAreaId");
                            defaultVal = object.getString("defaultVal");
                            // Only "0" and "1" move the switch. Any other value is kept in
                            // defaultVal while the switch stays where it was.
                            if (object.getString("defaultVal").equals("0")) {
                                addressSwitch.setChecked(false);
                            } else if (object.getString("defaultVal").equals("1")) {
                                addressSwitch.setChecked(true);
                            }
                        } else {
                            // These five messages are treated as a lost session: credentials are
                            // cleared and the login screen opens on top of this one. Other failure
                            // messages are ignored here, while the save requests show them in a
                            // toast.
                            if (object.getString("msg").equals("缺少参数") || object.getString("msg").equals("指定参数错误") || object.getString("msg").equals("验证信息错误") || object.getString("msg").equals("用户信息错误") || object.getString("msg").equals("非指定设备发送请求")) {
                                XPreferencesUtils.remove("user_id");
                                XPreferencesUtils.remove("verify");
                                XPreferencesUtils.remove("userName");
                                XPreferencesUtils.remove("token");
                                ToastUtils.showShort("请重新登录");
                                //跳到登录页面重新登录
                                LoginMainActivity.open(AddAddressActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int flag, String result) {

                }
            });
        }

        rlArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard so it does not cover the picker. peekDecorView returns
                // null if the window has no decor view yet, and the step is then skipped.
                View decorView = getWindow().peekDecorView();
                if (decorView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) AddAddressActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                // isLoaded is set only on the main thread, in handleMessage, so this check sees a
                // finished parse.
                if (AddAddressActivity.this.isLoaded) {
                    ShowPickerView();
                } else {
                    Toast.makeText(AddAddressActivity.this, "数据暂未解析成功，请等待", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Checked by default to match defaultVal's initial "1". The switch listener is not
        // registered yet, so this call does not run it.
        addressSwitch.setChecked(true);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and able = false suppresses every later toast, so only
                // the first failing field is reported.
                boolean able = true;
                if (etName.getText().toString().equals("")) {
                    ToastUtils.showShortSafe("请填写姓名");
                    able = false;
                }
                if (etPhone.getText().toString().equals("") && able) {
                    ToastUtils.showShortSafe("请填写联系方式");
                    able = false;
                }
                //手机号可选字符验证：
                String regex = "1[3|4|5|7|8|9|][0-9]{9}";
                // matches needs the whole string to fit: "1", a second character from the class,
                // then exactly nine digits. For example, 13812345678 passes and 12812345678 fails.
                // The emptiness check above tests the untrimmed text, but this one tests the
                // trimmed text.
                String mobile = etPhone.getText().toString().trim();
                boolean isMatch = mobile.matches(regex);
                if (!isMatch && able) {
                    // Moves the toast to the centre of the screen before this message.
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShortSafe("请输入正确的手机号码");
                    able = false;
                }
                if (tv_area.getText().toString().equals("") && able) {
                    ToastUtils.showShortSafe("请选择地区");
                    able = false;
                }
                if (et_street.getText().toString().equals("") && able) {
                    ToastUtils.showShortSafe("请填写街道/路名");
                    able = false;
                }
                if (etNeiron.getText().toString().equals("") && able) {
                    ToastUtils.showShortSafe("请填写详细信息");
                    able = false;
                }
                if (able) {
                    // Saving waits for the geocode result, because the request must carry the
                    // coordinates the search returns.
                    GeocodeSearch geocoderSearch = new GeocodeSearch(AddAddressActivity.this);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Reverse-geocode callback. This screen starts only forward searches,
                            // so here it only logs.
                            LogUtils.e(result.getRegeocodeQuery().getPoint().getLatitude() + "," + result.getRegeocodeQuery().getPoint().getLongitude());

                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                            // A found address gives the coordinates that are saved; otherwise lat
                            // and lng keep their values (0.0 in add mode, the server's in edit mode).
                            if (rCode == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                                LatLonPoint point = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
                                lat = point.getLatitude();
                                lng = point.getLongitude();
                            }
                            if (type.equals("add")) {
                                setaddress();
                            } else if (type.equals("edit")) {
                                updateaddress();
                            }
                        }
                    });
                    // The area as shown (picked, or the server's in edit mode) leads the query, and
                    // a picked city narrows the search. Street and detail are joined without a
                    // space.
                    GeocodeQuery query = new GeocodeQuery(tv_area.getText().toString() + " " + et_street.getText().toString() + etNeiron.getText().toString(), shi);
                    // Returns at once; the result and the save arrive later in onGeocodeSearched.
                    // Each press creates a new search, so pressing twice can send two requests.
                    geocoderSearch.getFromLocationNameAsyn(query);// 异步解析地址
                }
            }
        });
        // Keeps defaultVal in step with the switch, so the value sent is "1" when checked and "0"
        // when not.
        addressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultVal = "1";
                } else {
                    defaultVal = "0";
                }
            }
        });
    }

    /**
     * Sent as defaultVal in both save requests. Starts at "1" to match the switch's initial
     * checked state.
     */
    private String defaultVal = "1";

    /**
     * Sends the edited form for addressId. areaid is either the server's value or the picker's
     * latest choice ("" when the local table has no row for it).
     */
    private void updateaddress() {
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", user_id);
        parms.put("verify", verify);
        parms.put("token", token);
        parms.put("addressId", addressId);
        // Concatenating a double gives Java's decimal text, for example "0.0" when no coordinate
        // was ever set.
        parms.put("longitude", lng + "");
        parms.put("latitude", lat + "");
        parms.put("name", etName.getText().toString());
        parms.put("mobile", etPhone.getText().toString());
        parms.put("areaId", areaid);
        parms.put("street", et_street.getText().toString());
        parms.put("areaInfo", etNeiron.getText().toString());
        parms.put("defaultVal", defaultVal);
        // Request flag 3. Success closes the form; a session message opens login; any other
        // message is shown as a toast.
        requestPostModel.RequestPost(3, "https://app.shop.example/app/buyer/update_address.htm", parms, new OnRequestListener() {
            @Override
            public void onSuccess(int flag, String result) {
                JSONObject j = null;
                try {
                    j = new JSONObject(result);
                    if (j.getString("status").equals("yes")) {
                        ToastUtils.showShortSafe("修改收货地址成功");
                        finish();
                    } else {
                        if (j.getString("msg").equals("缺少参数") || j.getString("msg").equals("指定参数错误") || j.getString("msg").equals("验证信息错误") || j.getString("msg").equals("用户信息错误") || j.getString("msg").equals("非指定设备发送请求")) {
                            XPreferencesUtils.remove("user_id");
                            XPreferencesUtils.remove("verify");
                            XPreferencesUtils.remove("userName");
                            XPreferencesUtils.remove("token");
                            ToastUtils.showShort("请重新登录");
                            //跳到登录页面重新登录
                            LoginMainActivity.open(AddAddressActivity.this);
                        } else {
                            ToastUtils.showShort(j.getString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int flag, String result) {
            }
        });
    }

    /**
     * Adds a new address at the geocoded lat and lng, or at "0.0" when the address was not found.
     */
    private void setaddress() {
        // Builds the same fields as updateaddress without addressId, so the server creates a new
        // record.
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", user_id);
        parms.put("verify", verify);
        parms.put("token", token);
        parms.put("longitude", lng + "");
        parms.put("latitude", lat + "");
        parms.put("name", etName.getText().toString());
        parms.put("mobile", etPhone.getText().toString());
        parms.put("street", et_street.getText().toString());
        parms.put("areaId", areaid);
        parms.put("areaInfo", etNeiron.getText().toString());
        parms.put("defaultVal", defaultVal);
        // Request flag 1, with the same three outcomes as the update request.
        requestPostModel.RequestPost(1, "https://app.shop.example/app/buyer/add_address.htm", parms, new OnRequestListener() {
            @Override
            public void onSuccess(int flag, String result) {
                JSONObject j = null;
                try {
                    j = new JSONObject(result);
                    if (j.getString("status").equals("yes")) {
                        ToastUtils.showShort("添加收货地址成功");
                        finish();
                    } else {
                        if (j.getString("msg").equals("缺少参数") || j.getString("msg").equals("指定参数错误") || j.getString("msg").equals("验证信息错误") || j.getString("msg").equals("用户信息错误") || j.getString("msg").equals("非指定设备发送请求")) {
                            XPreferencesUtils.remove("user_id");
                            XPreferencesUtils.remove("verify");
                            XPreferencesUtils.remove("userName");
                            XPreferencesUtils.remove("token");
                            ToastUtils.showShort("请重新登录");
                            //跳到登录页面重新登录
                            LoginMainActivity.open(AddAddressActivity.this);
                        } else {
                            ToastUtils.showShort(j.getString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int flag, String result) {
            }
        });
    }

    /**
     * Builds a three-level picker over the parsed lists. Tapping outside does not close it, so the
     * user must confirm or cancel.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                qu = options3Items.get(options1).get(option2).get(options3);
                shi = options2Items.get(options1).get(option2);
                sheng = options1Items.get(options1).getPickerViewText();
                // The lookup matches on city and district names. With several matching rows the
                // last cityid wins; with none, areaid is "", not the id of an earlier area.
                areaid = "";
                // Looks up the local address_id table by city and district name, returning the
                // cityid column.
                Cursor cursor = db.query("address_id", new String[]{"_id", "shi", "qu", "cityid"}, "shi=? and qu=?", new String[]{shi, qu}, null, null, null);
                while (cursor.moveToNext()) {
                    areaid = cursor.getString(cursor.getColumnIndex("cityid"));
                }
                cursor.close();
                // Shown as "province city district" joined by spaces. This text is what the later
                // geocode query begins with.
                tv_area.setText(sheng + " " + shi + " " + qu);
                tv_area.setTextColor(Color.parseColor("#333333"));
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // The three lists must have matching shapes, which initJsonData keeps by giving every city
        // at least one district entry.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * what codes for mHandler: start parsing, parsing finished, parsing failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Holds the parsing thread. A non-null value means parsing was already started, so
     * MSG_LOAD_DATA never starts a second one.
     */
    private Thread thread;

    /**
     * Gates the area picker. It is set true only by MSG_LOAD_SUCCESS and never reset.
     */
    private boolean isLoaded = false;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the helper also closes the database that db points to.
        helper.close();
    }

    /**
     * Parallel picker data. Each province in options1Items has, at the same index, a list of city
     * names in options2Items and a list of district-name lists in options3Items.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so the no-argument Handler uses that thread's
     * Looper. Messages sent from the parsing thread are handled here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 在子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. It reads address.json through GetJsonDataUtil, converts it with
     * parseData, and flattens it into the picker lists. For example, a province with cities A
     * (districts x, y) and B (none) adds [A, B] to options2Items and [[x, y], [""]] to
     * options3Items.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(AddAddressActivity.this, "address.json");//获取json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> sheng = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> shi = new ArrayList<>();//该省的区列表（第三级）
            for (int j = 0; j < jsonBean.get(i).getSeconds().size(); j++) {
                //遍历该省份的所有市
                String shiName = jsonBean.get(i).getSeconds().get(j).getSecondName();
                sheng.add(shiName);//添加城市
                ArrayList<String> diQu = new ArrayList<>();
                if (jsonBean.get(i).getSeconds().get(j).getThirds() == null || jsonBean.get(i).getSeconds().get(j).getThirds().size() == 0) {//如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                    diQu.add("");
                } else {
                    for (int c = 0; c < jsonBean.get(i).getSeconds().get(j).getThirds().size(); c++) {
                        //遍历该城市的所有地区，第三级是区的名称
                        String DistrictName = jsonBean.get(i).getSeconds().get(j).getThirds().get(c).getThirdName();//区域的名称
                        String DistrictId = jsonBean.get(i).getSeconds().get(j).getThirds().get(c).getThirdId() + "";//区域的ID

                        diQu.add(DistrictName);//添加该区名称
                    }
                }
                shi.add(diQu);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(sheng);

            /**
             * 添加地区数据
             */
            options3Items.add(shi);
        }
        // Hands completion back to the main thread, where isLoaded becomes true.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

}
