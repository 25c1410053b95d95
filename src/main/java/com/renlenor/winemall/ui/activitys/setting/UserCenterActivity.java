package com.renlenor.winemall.ui.activitys.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The 个人资料 screen. The field holds the one that is open, for screens that close it.
 */
public class UserCenterActivity extends AppCompatActivity {
    public static Activity mthis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mthis = this;
        TextView view = new TextView(this);
        view.setText("个人资料");
        setContentView(view);
    }
}
