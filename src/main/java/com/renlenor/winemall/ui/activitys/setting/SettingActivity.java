package com.renlenor.winemall.ui.activitys.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The 设置 screen. The field holds the one that is open, for screens that close it.
 */
public class SettingActivity extends AppCompatActivity {
    public static Activity myavtivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myavtivity = this;
        TextView view = new TextView(this);
        view.setText("设置");
        setContentView(view);
    }
}
