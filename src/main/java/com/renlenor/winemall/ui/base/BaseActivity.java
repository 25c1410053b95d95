/*
 * Fixes the setup order for every screen in onCreate and leaves the layout, views and data to
 * subclasses, adding status bar helpers, forwarding of permission results to XPermission, and the
 * parsing of address.json into JsonBean provinces.
 */
package com.renlenor.winemall.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renlenor.winemall.R;
import com.renlenor.winemall.bean.JsonBean;
import com.renlenor.winemall.utils.StatusBarUtil;
import com.youth.xframe.utils.permission.XPermission;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every screen: initVariables, then the layout of getLayoutId, then initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so fields it sets are ready when the layout is inflated.
        initVariables();
        setContentView(getLayoutId());
        // Runs after setContentView, so the views of getLayoutId can be found here.
        initView();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public void initVariables() {
    }

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    /** A white status bar. */
    public void setStatusBar() {
        // setStatusBarColor exists only from API 21 on.
        getWindow().setStatusBarColor(Color.WHITE);
    }

    /** Dark status bar icons, readable on the light bar. */
    public void setLightStatusBarColor(Activity activity) {
        StatusBarUtil.darkMode(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that requests made through XPermission get their answer.
        XPermission.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Reads address.json: provinces, each with its cities, each with its districts.
     */
    public static ArrayList<JsonBean> parseData(String result) {
        // On a JSONException the provinces read so far are returned: malformed text gives an empty
        // list, and a bad third province gives a list of the first two.
        ArrayList<JsonBean> provinces = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                provinces.add(new JsonBean(data.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinces;
    }
}
