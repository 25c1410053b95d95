package com.renlenor.winemall.ui.activitys.loginAndregist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The login screen, opened where a stored login is missing or no longer accepted.
 */
public class LoginMainActivity extends AppCompatActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, LoginMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("登录");
        setContentView(view);
    }
}
