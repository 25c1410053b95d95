/*
 * Shows a splash screen, reads an optional deep link, and after a two-second timer opens
 * MainActivity on tab index 0 with the link's detailType and id. A VIEW intent that carries a
 * scheme and a data URI supplies both values from its query string. onNewIntent sends a later
 * intent down the same path. startNewActivity picks between a plain new-task start and a back
 * stack built from MainActivity's declared parents, depending on Utils.isLaunchedActivity.
 * onDestroy cancels the timer held in countDownTimer.
 */
package com.renlenor.winemall.ui.activitys;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.utils.Utils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Both stay "" for a plain launch. A link overwrites them with its query values, which are
     * null when a parameter is missing from the URI.
     */
    private String id = "";
    private String detailType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    public void initView() {
        startIntent(getIntent());
    }

    private CountDownTimer countDownTimer;

    @SuppressLint("MissingPermission")
    private void startIntent(Intent intent) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Brings this activity's task to the front, together with the home screen, before the
        // intent is routed.
        activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);

        String scheme = intent.getScheme();
        // 判断是否通过链接启动app
        if (scheme != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {

                scheme = uri.getScheme();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                String encodedPath = uri.getEncodedPath();
                String query = uri.getQuery();
                Log.i("Alex", "uri--:" + uri.toString());
                // getQueryParameter方法会自动对uri解码
                detailType = uri.getQueryParameter("detailType");
                id = uri.getQueryParameter("id");
            }
        }

        /*
        启动首页
         */
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Runs once, after 2000 ms; the 1000 ms ticks do nothing. id and detailType are read
            // when the timer fires, so values set by a newer intent in the meantime are the ones
            // passed on.
            @Override
            public void onFinish() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("detailType", detailType);
                intent.putExtra("id", id);
                startNewActivity(intent);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startIntent(intent);
    }

    private void startNewActivity(Intent intent) {
        // Utils.isLaunchedActivity decides whether MainActivity starts in a new task or behind a
        // synthesized parent stack. The splash finishes on either branch, so Back never returns to
        // it.
        if (Utils.isLaunchedActivity(this, SplashActivity.class)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // addParentStack reads the parent activities declared for MainActivity, so Back from
            // MainActivity walks that chain instead of leaving the app.
            TaskStackBuilder.create(this)
                    .addParentStack(intent.getComponent())
                    .addNextIntent(intent)
                    .startActivities();

            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
