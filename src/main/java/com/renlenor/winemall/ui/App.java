package com.renlenor.winemall.ui;

import android.app.Application;

import com.youth.xframe.XFrame;

import cn.jzvd.JZVideoPlayer;

public class App extends Application {
    public static App mInstance;
    /**
     * The video player that is playing now, set by the screens that play video; on Back,
     * MainActivity calls JZVideoPlayer.backPress() and clears this when the player's currentScreen
     * is SCREEN_WINDOW_LIST, and pauses or releases it when paused.
     */
    public JZVideoPlayer VideoPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        XFrame.init(this);
    }
}
