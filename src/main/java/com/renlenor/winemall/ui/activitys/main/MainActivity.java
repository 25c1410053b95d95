/*
 * Main screen of the app: a bottom bar of five tabs swaps the fragments IndexFragment,
 * PrefectureFragment, HaiwaiZhigouFragment, CarFragment and PersonFragment inside
 * fragment_container, hiding the others each time one is shown. At start it reads the intent
 * extras, picks the first tab, may open a goods detail screen on top, starts CityService while a
 * stored flag is false, registers with EventBus and asks the server for the latest version. The
 * version reply goes through a Handler to show an optional or forced update dialog, whose button
 * downloads an APK on a worker thread and installs it only if its package name and signatures
 * match this app. requestVersion uses the request model that initView creates, so initView must
 * have run before initData.
 */
package com.renlenor.winemall.ui.activitys.main;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayer;
import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;
import com.renlenor.winemall.CityService;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.URL;
import com.renlenor.winemall.http.HttpRequest;
import com.renlenor.winemall.http.OnRequestListener;
import com.renlenor.winemall.http.RequestPostModelImpl;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.goodslist.BusinessGoodsDetailActivity;
import com.renlenor.winemall.ui.activitys.goodslist.TYGoodsDetailsActivity;
import com.renlenor.winemall.ui.activitys.loginAndregist.LoginMainActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.EventPost;
import com.renlenor.winemall.ui.fragments.carfragment.CarFragment;
import com.renlenor.winemall.ui.fragments.haiwaizhigou.HaiwaiZhigouFragment;
import com.renlenor.winemall.ui.fragments.indexfragment.IndexFragment;
import com.renlenor.winemall.ui.fragments.personfragment.PersonFragment;
import com.renlenor.winemall.ui.fragments.prefecturefragment.PrefectureFragment;
import com.renlenor.winemall.utils.DownLoadManager;
import com.renlenor.winemall.utils.ToastUtils;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.XPreferencesUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * The five fragment fields are filled only by the first-tab setup in initBottomTab; later tab
     * switches fetch each fragment through its getInstance method instead.
     */
    private CarFragment carFragment;
    private PrefectureFragment prefectureFragment;
    private HaiwaiZhigouFragment haiwaiZhigouFragment;
    private PersonFragment personFragment;
    private IndexFragment indexFragment;
    private RadioButton rb_index;
    private RadioButton rb_shopping_car;
    private RadioButton rb_zq;
    private RadioButton rb_person_center;
    private RadioButton rb_hai_wai;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private AutoLinearLayout bottom_container;
    /**
     * Tab shown first, read from the "index" extra with default 0: 0 IndexFragment, 1
     * PrefectureFragment, 2 HaiwaiZhigouFragment, 3 CarFragment, 4 PersonFragment; any other value
     * adds no fragment and selects no tab.
     */
    private int index;


    private MediaController mediaCtlr;
    /**
     * Started when the intro video completes, fails or is closed; both of its callbacks are empty,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * bg_img and videoplay are assigned only inside showdialog; the close, completion and error
     * listeners read them from there.
     */
    ImageView bg_img;
    private String id;
    private String detailType;
    VideoView videoplay;

    /**
     * Packs the three extras that initVariables and initView read back, so any screen can reopen
     * the main screen on a chosen tab and with an optional detail to show.
     */
    public static void open(Context context,int index,String detailType,String id) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index",index);
        intent.putExtra("detailType",detailType);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // A missing extra yields 0, the IndexFragment tab.
        index = getIntent().getIntExtra("index",0);
    }

    @Override
    public void initView() {
        this.setStatusBar();
        this.setLightStatusBarColor(this);
        mediaCtlr = new MediaController(this);
        // Must exist before requestVersion runs from initData, which posts through it.
        requestPostModel=new RequestPostModelImpl();
        id = getIntent().getStringExtra("id");
        detailType = getIntent().getStringExtra("detailType");
        initBottomTab();
        countDownTimer = new CountDownTimer(500, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {

            }
        };
        // When an id is passed, a detail screen opens on top of this one. detailType "1" opens the
        // business detail and "0" the other detail; any other value, or none, opens nothing. A
        // link without an id or detailType passes null for it.
        if (id!=null&&!id.equals("")) {
            if ("1".equals(detailType)) {
                BusinessGoodsDetailActivity.open(this,id,"");
            }else if ("0".equals(detailType)) {
                TYGoodsDetailsActivity.open(this, id, "", "2");
            }
        }
        // The cast expects a Boolean under "iscun"; with nothing stored the default false applies,
        // so the service starts.
        if (!(boolean)XPreferencesUtils.get("iscun",false)) {
            startService(new Intent(this, CityService.class));
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, every EventPost posted
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        requestVersion();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }

    }
    /**
     * Guard for showdialog: once created it is never reset, so only the first call builds and
     * shows the video dialog and every later call returns at once.
     */
    Dialog dialog;
    /**
     * Builds a bottom-anchored, full-screen dialog that plays the app's raw video resource; the
     * dialog cannot be cancelled by back or outside taps.
     */
    private void  showdialog(){
        if (dialog==null) {
            dialog = new Dialog(this, R.style.AlertDialogStyle);
        }else {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_video, null);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        win.setWindowAnimations(R.style.videoAnimBottom);
        // Removing the decor padding lets the MATCH_PARENT size below reach the window edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        dialog.setContentView(view);
        Button close = (Button) view.findViewById(R.id.close);
        bg_img = (ImageView)view.findViewById(R.id.bg_img);
        AutoRelativeLayout rl_video = (AutoRelativeLayout) view.findViewById(R.id.rl_video);
        videoplay = (VideoView) view.findViewById(R.id.videoplay);
        dialog.show();
        // Close pauses the video and shows bg_img over it; it does not dismiss the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoplay.pause();
                bg_img.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        });
        // start1 is shown as a placeholder until the first frame renders, when the info listener
        // below clears it.
        videoplay.setBackground(getResources().getDrawable(R.drawable.start1));
        mediaCtlr.setMediaPlayer(videoplay);
        mediaCtlr.setVisibility(View.INVISIBLE);
        videoplay.setMediaController(mediaCtlr);
        // android.resource URI formed from the package name and the numeric id of the raw
        // resource, so the video plays from inside the APK.
        videoplay.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
        videoplay.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoplay.start();
        videoplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Only the first-frame event removes the placeholder; other info codes
                        // leave it, and returning true reports each of them as handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                            videoplay.setBackground(null);
                        }
                        return true;
                    }
                });

            }
        });
        // On a playback error the placeholder comes back, playback stops and bg_img is shown;
        // returning true keeps VideoView from showing its own error dialog.
        videoplay.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoplay.setBackground(getResources().getDrawable(R.drawable.start1));
                videoplay.stopPlayback();
                bg_img.setVisibility(View.VISIBLE);
                countDownTimer.start();
                return true;
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (App.mInstance.VideoPlaying != null) {
            if (App.mInstance.VideoPlaying.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                App.mInstance.VideoPlaying.startButton.performClick();
            } else if (App.mInstance.VideoPlaying.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING) {
                JZVideoPlayer.releaseAllVideos();
            }
        }
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer arg0) {
            bg_img.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    /**
     * Finds the five tab buttons, adds the fragment chosen by index, then wires each tab's click
     * handler. The initial add hides nothing, since the container is still empty at this point.
     */
    private void initBottomTab() {
        rb_index = (RadioButton) findViewById(R.id.rb_index2);
        rb_zq = (RadioButton) findViewById(R.id.rb_zq2);
        rb_shopping_car = (RadioButton) findViewById(R.id.rb_shopping_car2);
        rb_hai_wai = (RadioButton) findViewById(R.id.rb_hai_wai2);
        rb_person_center = (RadioButton) findViewById(R.id.rb_person_center2);

        bottom_container = (AutoLinearLayout)findViewById(R.id.bottom_container);
        transaction = getFragmentManager().beginTransaction();
        // Example: index 3 adds CarFragment and selects only the cart button, without the login
        // check the cart tab click applies.
        switch (index) {
            case 0:
                if (indexFragment == null) {
                    indexFragment = IndexFragment.getInstance();

                }
                transaction.add(R.id.fragment_container, indexFragment).commit();
                rb_index.setSelected(true);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
                break;
            case 1:
                if (prefectureFragment == null) {
                    prefectureFragment = PrefectureFragment.getInstance();
                }
                transaction.add(R.id.fragment_container, prefectureFragment).commit();
                rb_index.setSelected(false);
                rb_zq.setSelected(true);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
                break;
            case 2:
                if (haiwaiZhigouFragment == null) {
                    haiwaiZhigouFragment = HaiwaiZhigouFragment.getInstance();
                }
                transaction.add(R.id.fragment_container, haiwaiZhigouFragment).commit();
                rb_index.setSelected(false);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(true);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
                break;
            case 3:
                if (carFragment == null) {
                    carFragment = CarFragment.getInstance();
                }
                transaction.add(R.id.fragment_container, carFragment).commit();
                rb_index.setSelected(false);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(true);
                rb_person_center.setSelected(false);
                break;
            case 4:
                if (personFragment == null) {
                    personFragment = PersonFragment.getInstance();

                }
                transaction.add(R.id.fragment_container, personFragment).commit();
                rb_index.setSelected(false);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(true);
                break;
        }

        // Set listener
        rb_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusBar();
                setLightStatusBarColor(MainActivity.this);
                rb_index.setSelected(true);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
                // A fragment already added is shown again with its state intact; otherwise it is
                // added. hideAllIndex runs first so exactly the chosen fragment stays visible.
                Fragment mFragment = IndexFragment.getInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                hideAllIndex(transaction);
                if (mFragment.isAdded()) {
                    transaction.show(mFragment);//fragemnt重用
                } else {
                    transaction.add(R.id.fragment_container, mFragment);
                }
                transaction.commit();
            }
        });

        rb_zq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_index.setSelected(false);
                rb_zq.setSelected(true);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
                Fragment mFragment = PrefectureFragment.getInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                hideAllIndex(transaction);
                if (mFragment.isAdded()) {
                    transaction.show(mFragment);//fragemnt重用
                } else {
                    transaction.add(R.id.fragment_container, mFragment);
                }
                transaction.commit();
            }
        });

        rb_hai_wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_index.setSelected(false);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(true);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
                Fragment mFragment = HaiwaiZhigouFragment.getInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                hideAllIndex(transaction);
                if (mFragment.isAdded()) {
                    transaction.show(mFragment);//fragemnt重用
                } else {
                    transaction.add(R.id.fragment_container, mFragment);
                }
                transaction.commit();
            }
        });

        rb_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart needs a stored user_id: with none, or an empty one, the login screen
                // opens and the tab selection stays unchanged.
                String userId = (String)XPreferencesUtils.get("user_id", "");
                if (userId.equals("")) {
                    LoginMainActivity.open(MainActivity.this);
                }else {
                    rb_index.setSelected(false);
                    rb_zq.setSelected(false);
                    rb_hai_wai.setSelected(false);
                    rb_shopping_car.setSelected(true);
                    rb_person_center.setSelected(false);
                    Fragment mFragment = CarFragment.getInstance();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    hideAllIndex(transaction);
                    if (mFragment.isAdded()) {
                        transaction.show(mFragment);//fragemnt重用
                    } else {
                        transaction.add(R.id.fragment_container, mFragment);
                    }
                    transaction.commit();
                }
            }
        });

        rb_person_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_index.setSelected(false);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(true);
                Fragment mFragment = PersonFragment.getInstance();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                hideAllIndex(transaction);
                if (mFragment.isAdded()) {
                    transaction.show(mFragment);//fragemnt重用
                } else {
                    transaction.add(R.id.fragment_container, mFragment);
                }
                transaction.commit();
            }
        });
    }

    /**
     * Any EventPost, delivered on the main thread by the onEventMainThread name, sends the user
     * back to the home tab. The back-stack size is read once and one pop is queued per entry;
     * popBackStack is asynchronous, so the pops run after this method returns.
     */
    public void onEventMainThread(EventPost eventPost) {
        android.app.FragmentManager fm = getFragmentManager();
        int backStackCount = fm.getBackStackEntryCount(); //获取fragment返回栈中fragment的数量
        if (backStackCount > 0) {
            for (int i = 0; i < backStackCount; i++) {
                fm.popBackStack();//将一个fragment 出栈返回栈
                rb_index.setSelected(true);
                rb_zq.setSelected(false);
                rb_hai_wai.setSelected(false);
                rb_shopping_car.setSelected(false);
                rb_person_center.setSelected(false);
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment mFragment = IndexFragment.getInstance();
        rb_index.setSelected(true);
        rb_zq.setSelected(false);
        rb_hai_wai.setSelected(false);
        rb_shopping_car.setSelected(false);
        rb_person_center.setSelected(false);
        // Other fragments are hidden only when home was already added; the first time, home is
        // just added to the container.
        if (mFragment.isAdded()) {
            hideAllIndex(transaction);
            transaction.show(mFragment);//fragemnt重用
        } else {
            transaction.add(R.id.fragment_container, mFragment);
        }

        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved; while finishing, the commit is still made unless the activity is already
        // destroyed.
        if (isFinishing()){
            if (!isDestroyed()){
                transaction.commitAllowingStateLoss();
            }
        }else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds a hide for each of the five tab fragments that is currently added; the caller then
     * shows or adds the one it wants in the same transaction.
     */
    public void hideAllIndex(FragmentTransaction transaction) {
        Fragment indexFragment = IndexFragment.getInstance();
        if (indexFragment.isAdded()) {
            transaction.hide(indexFragment);
        }
        Fragment prefectureFragment = PrefectureFragment.getInstance();
        if (prefectureFragment.isAdded()) {
            transaction.hide(prefectureFragment);
        }
        Fragment haiwaiZhigouFragment = HaiwaiZhigouFragment.getInstance();
        if (haiwaiZhigouFragment.isAdded()) {
            transaction.hide(haiwaiZhigouFragment);
        }
        Fragment carFragment = CarFragment.getInstance();
        if (carFragment.isAdded()) {
            transaction.hide(carFragment);
        }
        Fragment personFragment = PersonFragment.getInstance();
        if (personFragment.isAdded()) {
            transaction.hide(personFragment);
        }

    }

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always count as more than 2000 ms later.
     */
    private long firstTime = 0;
    /**
     * 当前版本号
     */
    private String localVersion = "";
    /**
     * 新版本号
     */
    private String newversion = "";

    /**
     * 更新对话框
     */
    private Dialog updateDialog;
    /**
     * 申请的request
     */
    private RequestPostModelImpl requestPostModel;
    /**
     * 不需要更新
     */
    private final int UPDATA_NONEED = 0;
    /**
     * 更新
     */
    private final int UPDATA_CLIENT = 1;
    /**
     * 强制更新
     */
    private final int UPDATA_CLIENT_MAST = 3;
    /**
     * Message codes handled by handler: 1 shows a closable update dialog, 3 a forced one, 0, 2 and
     * 4 show toasts.
     */
    private  final int GET_UNDATAINFO_ERROR = 2;
    /**
     * 下载失败
     */
    private final int DOWN_ERROR = 4;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // A player in list-window mode takes the back press first and the shared reference is
        // cleared. Otherwise two presses within 2000 ms exit: a press at 10000 ms sets firstTime
        // to 10000 and shows the toast; one at 11500 ms gives 1500, not over 2000, so the app
        // exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (App.mInstance.VideoPlaying != null && App.mInstance.VideoPlaying.currentScreen == JZVideoPlayer.SCREEN_WINDOW_LIST) {
                JZVideoPlayer.backPress();
                App.mInstance.VideoPlaying = null;
                return true;
            }
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShortSafe("再次点击退出海乐购");
                firstTime = secondTime;
                return true;
            } else {
                XActivityStack.getInstance().appExit();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Posts with request code 1 and no parameters. A reply with status "yes" and a non-empty
     * versionAndroid greater than the local version sends UPDATA_CLIENT for type "0" or
     * UPDATA_CLIENT_MAST for type "1"; an equal or smaller version sends UPDATA_NONEED. Other
     * types, other statuses, JSON errors and request errors show nothing.
     */
    private void requestVersion(){
        HashMap<String, String> params = new HashMap<String, String>();
        requestPostModel.RequestPost(1, URL.VERSION, params, new OnRequestListener() {

            @Override
            public void onSuccess(int requestCode, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("yes")) {
                        newversion = jsonObject.getString("versionAndroid");//新版本号
                        // If the local name cannot be read it is "", so any non-empty server
                        // version compares greater and an update is offered.
                        localVersion = getVersionName();//获取当前版本号
                        if (!newversion.equals("")) {
                            // Versions compare as strings, character by character: "2.1" against
                            // "2.0" differs at the last character and gives a positive result.
                            if (newversion.compareTo(localVersion)>0) {
                                Log.i("cjp", "版本号不相同 ");
                                if (jsonObject.getString("type").equals("0")) {
                                    // The dialog is not shown here; the message hands the work to
                                    // handler, which runs on the main thread.
                                    Message msg = new Message();
                                    msg.what = UPDATA_CLIENT;
                                    handler.sendMessage(msg);
                                }else if (jsonObject.getString("type").equals("1")) {
                                    Message msg = new Message();
                                    msg.what = UPDATA_CLIENT_MAST;
                                    handler.sendMessage(msg);
                                }

                            } else {
                                Log.i("cjp", "版本号相同 ");
                                Message msg = new Message();
                                msg.what = UPDATA_NONEED;
                                handler.sendMessage(msg);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestCode, String error) {

            }
        });

    }
    /***
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersionName() {
        PackageManager manager = this.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 显示更新对话框
     */
    protected void showUpdataDialog(boolean canClose) {
        if (null==updateDialog) {
            updateDialog = new Dialog(this,R.style.dialog);
        }else {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update2, null);
        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams p=window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度设置为
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        window.setGravity(Gravity.CENTER);
        ImageView img = (ImageView)view.findViewById(R.id.img);
        Button close = (Button) view.findViewById(R.id.close);
        Button btn_update = (Button) view.findViewById(R.id.tvsubmit);
        if (canClose) {
            Glide.with(this).load(HttpRequest.resolve("http://file.shop.example/constant/abdroid-update-x.png")).into(img);
            close.setVisibility(View.VISIBLE);
        }else {
            Glide.with(this).load(HttpRequest.resolve("http://file.shop.example/constant/android-update.png")).into(img);
            close.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts before the dialog is dismissed; downLoadApk returns at once
                // because the work runs on its own thread.
                downLoadApk();
                updateDialog.dismiss();
            }
        });
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setContentView(view);
        updateDialog.show();


    }
    /**
     * 下载apk
     */
    protected void downLoadApk() {

        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer("http://file.shop.example/apk/shop.apk", pd);
                    sleep(3000);
                    if (!isSignedAsThisApp(file)) {
                        throw new SecurityException("APK package or signature does not match the installed app");
                    }
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Reads the package name and signatures from the downloaded archive and from the installed
     * app. It returns true only when the archive parses, names this package, and both signature
     * arrays are non-empty-equal in length, order and content; an unreadable archive or a missing
     * installed entry gives false.
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param file
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        /* 调用系统安装程序 */
        intent.setAction("android.intent.action.VIEW");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //在SDK版本超过N的手机上用的新方法。
            uri = FileProvider.getUriForFile(this, "com.renlenor.winemall.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Created during field setup on the main thread, so it binds to the main looper and every
     * branch, including the dialogs and toasts, runs on the UI thread. Unknown message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case UPDATA_NONEED:
                    Toast.makeText(MainActivity.this, "不需要更新版本", Toast.LENGTH_SHORT).show();
                    break;
                case UPDATA_CLIENT:
                    showUpdataDialog(true);
                    break;
                case GET_UNDATAINFO_ERROR:
                    Toast.makeText(MainActivity.this, "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
                    break;
                case UPDATA_CLIENT_MAST:
                    showUpdataDialog(false);
                    break;
                case DOWN_ERROR:
                    Toast.makeText(MainActivity.this, "下载新版本失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    @Override
    public void onBackPressed() {
        // When the video player takes the back press it returns true and the activity does not go
        // back.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
