/*
 * Presents the invitation screen: a QR code for the user's invitation link with the app icon
 * placed inside it, plus a button that opens a share sheet for QQ, WeChat and Sina Weibo. initView
 * adjusts the status bar, builds shareurl from the stored user name, renders the QR bitmap and
 * wires the invite and back buttons. Each sheet option calls one of sharewb, sharewx or shareqq
 * and then closes the sheet. All three read shareurl, so they depend on initView. shareqq sends
 * the same bitmap that is shown on screen.
 */
package com.renlenor.winemall.ui.activitys.yaoqing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.QRCode;
import com.renlenor.winemall.utils.StatusBarUtil;
import com.renlenor.winemall.utils.ToastUtils;
import com.youth.xframe.utils.XPreferencesUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;

public class YaoQingActivity extends BaseActivity {
    /**
     * Built in initView from the stored user name; empty until then and used by every share
     * method.
     */
    private String shareurl = "";
    ImageView erwei;
    Button goYaoqing;
    ImageView back;
    TextView title;
    private String userName;
    /**
     * QR code with the embedded icon, or the plain app icon if shareqq filled it after QR creation
     * returned null.
     */
    private Bitmap bitmap;


    /**
     * Launches this screen from any Context; nothing is passed in the Intent.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, YaoQingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yao_qing;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Makes the status bar immersive with the transparent colour resource and 0.1f as the
        // third argument, then switches the bar to dark mode.
        StatusBarUtil.immersive(this, R.color.transparent, 0.1f);
        StatusBarUtil.darkMode(this);
        // An empty default means a missing user name still gives a valid link ending in userName=.
        userName = (String) XPreferencesUtils.get("userName", "");
        // Uri.encode keeps reserved characters from breaking the query; for example, a name with &
        // becomes %26 instead of starting a new parameter.
        shareurl = "http://app.shop.example/app/invitation.htm?userName=" + Uri.encode(userName);
        erwei = (ImageView) findViewById(R.id.erwei);
        goYaoqing = (Button) findViewById(R.id.go_yaoqing);
        back = (ImageView) findViewById(R.id.back);
        // Passes a size of 548 and a decoded app icon, which QRCode uses as the logo; this runs
        // only while the field is null.
        if (bitmap == null) {
            bitmap = QRCode.createQRCodeWithLogo(shareurl, 548, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_icon));
        }
        // A null result leaves the layout's default image in place rather than clearing it.
        if (bitmap != null) {
            erwei.setImageBitmap(bitmap);
        }
        // Each tap builds a fresh sheet, and the option listeners close only that instance.
        goYaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog bottomDialog = new Dialog(YaoQingActivity.this, R.style.AlertDialogStyle);
                View contentView = LayoutInflater.from(YaoQingActivity.this).inflate(R.layout.dialog_share, null);
                // The window settings put the sheet at the bottom edge with no decor padding, full
                // screen width and a height that fits its content.
                Window dialogWindow = bottomDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.AnimBottom);//设置窗口弹出动画
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The modified attributes only apply once they are set back on the window, before
                // the content is attached and shown.
                dialogWindow.setAttributes(lp);
                bottomDialog.setContentView(contentView);
                AutoRelativeLayout shareWeixin = (AutoRelativeLayout) contentView.findViewById(R.id.share_weixin);

                AutoRelativeLayout shareQq = (AutoRelativeLayout) contentView.findViewById(R.id.share_qq);
                AutoRelativeLayout shareWeibo = (AutoRelativeLayout) contentView.findViewById(R.id.share_weibo);
                Button mDismiss = (Button) contentView.findViewById(R.id.dismiss);
                bottomDialog.show();
                // The share call only starts the share; the sheet closes at once and the outcome
                // comes back later as a toast from the platform listener.
                shareQq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareqq();
                        bottomDialog.dismiss();
                    }
                });
                shareWeixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharewx();
                        bottomDialog.dismiss();
                    }
                });
                shareWeibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharewb();
                        bottomDialog.dismiss();
                    }
                });
                mDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends shareurl to Sina Weibo as a web-page share with the app icon as its image, and reports
     * success, failure or cancel by toast.
     */
    private void sharewb() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("自己喝的自己进口   葡萄酒海外直购第一平台");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setText("自己喝的自己进口   葡萄酒海外直购第一平台");
        shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_icon));
        shareParams.setSite("海乐购");
        shareParams.setUrl(shareurl);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortSafe("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShortSafe("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShortSafe("分享已取消");
            }
        });
        sina.share(shareParams);
    }

    /**
     * Builds the same web-page share for WeChat; the icon is decoded again on each call instead of
     * using the QR bitmap.
     */
    private void sharewx() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("自己喝的自己进口   葡萄酒海外直购第一平台");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setText("自己喝的自己进口   葡萄酒海外直购第一平台");
        shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_icon));
        shareParams.setSite("海乐购");
        shareParams.setUrl(shareurl);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortSafe("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShortSafe("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShortSafe("分享已取消");
            }
        });
        wechat.share(shareParams);
    }

    /**
     * QQ uses setTitleUrl and setSiteUrl for the link instead of a web-page share type, and sends
     * the on-screen QR bitmap as its image.
     */
    private void shareqq() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("自己喝的自己进口   葡萄酒海外直购第一平台");
        shareParams.setTitleUrl(shareurl);
        shareParams.setText("自己喝的自己进口   葡萄酒海外直购第一平台");
        // Falls back to the app icon when no QR bitmap exists and keeps it in the field, so repeat
        // QQ shares skip decoding.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_icon);
        }
        shareParams.setImageData(bitmap);
        shareParams.setSite("海乐购");
        shareParams.setSiteUrl(shareurl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShortSafe("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShortSafe("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShortSafe("分享已取消");
            }
        });
        qq.share(shareParams);
    }
}
