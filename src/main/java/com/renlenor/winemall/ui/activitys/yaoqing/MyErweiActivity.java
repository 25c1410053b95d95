/*
 * Shows the signed-in user's invitation QR code and lets them share the invitation link to QQ,
 * WeChat or Sina Weibo. initView reads the stored user name, builds shareurl from it, renders that
 * link as a QR bitmap and wires the back and share buttons. The share button opens a bottom sheet
 * whose three options each call sharewb, sharewx or shareqq and then close the sheet. Those
 * methods read shareurl, so they rely on initView having run first. The bitmap field is shared
 * between the on-screen QR image and the QQ share image.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.QRCode;
import com.renlenor.winemall.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.youth.xframe.utils.XPreferencesUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;

public class MyErweiActivity extends BaseActivity {
    /**
     * Invitation link set in initView and read by all three share methods; it stays empty until
     * initView runs.
     */
    private String shareurl = "";
    private ImageView back;
    private ImageView erwei;
    private Button share;
    private String userName;
    private AutoRelativeLayout title;
    /**
     * Holds the QR code from initView, or the app icon if shareqq found it null; shareqq also
     * sends it as the QQ share image.
     */
    private Bitmap bitmap;

    /**
     * Starts this screen with an Intent that carries no extras, because the user name is read from
     * preferences instead.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyErweiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_erwei;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setStatusBar();
        StatusBarUtil.setLightMode(this);
        // Falls back to an empty string when no user name is stored, so the link then ends in
        // userName= with no value.
        userName = (String) XPreferencesUtils.get("userName", "");
        // Percent-encodes the name so characters such as spaces or & stay inside the query value;
        // for example, a b&c becomes a%20b%26c.
        shareurl = "http://app.shop.example/app/invitation.htm?userName=" + Uri.encode(userName);

        title = (AutoRelativeLayout) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        erwei = (ImageView) findViewById(R.id.erwei);
        share = (Button) findViewById(R.id.share);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Builds the QR image only when the field is still empty, asking QRCode for a size of 550.
        if (bitmap == null) {
            bitmap = QRCode.createQRCode(shareurl, 550);
        }
        // If QR creation returned null, the ImageView keeps whatever the layout gave it.
        if (bitmap != null) {
            erwei.setImageBitmap(bitmap);
        }

        // A new dialog and content view are built on every tap, so each listener below closes the
        // dialog from its own tap.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog bottomDialog = new Dialog(MyErweiActivity.this, R.style.AlertDialogStyle);
                View contentView = LayoutInflater.from(MyErweiActivity.this).inflate(R.layout.dialog_share, null);
                // The window is set to sit at the bottom with no padding and full width before the
                // content is set and the dialog is shown.
                Window dialogWindow = bottomDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.AnimBottom);//设置窗口弹出动画
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Changes to lp only take effect once they are written back with setAttributes.
                dialogWindow.setAttributes(lp);
                bottomDialog.setContentView(contentView);
                AutoRelativeLayout shareWeixin = (AutoRelativeLayout) contentView.findViewById(R.id.share_weixin);
                AutoRelativeLayout shareQq = (AutoRelativeLayout) contentView.findViewById(R.id.share_qq);
                AutoRelativeLayout shareWeibo = (AutoRelativeLayout) contentView.findViewById(R.id.share_weibo);
                Button mDismiss = (Button) contentView.findViewById(R.id.dismiss);
                bottomDialog.show();
                // Each option starts the share and then dismisses the sheet; the outcome arrives
                // later through the platform listener, not here.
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
    }

    /**
     * Sends a web-page share of shareurl to Sina Weibo, using a freshly decoded app icon as the
     * image, and shows a toast on success, error or cancel.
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
     * Builds the same web-page share as sharewb but sends it to WeChat, again decoding the app
     * icon rather than using the bitmap field.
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
     * QQ gets the link through setTitleUrl and setSiteUrl, with no share type set, and gets the
     * bitmap field as the image, so normally the QR code is sent.
     */
    private void shareqq() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("自己喝的自己进口   葡萄酒海外直购第一平台");
        shareParams.setTitleUrl(shareurl);
        shareParams.setText("自己喝的自己进口   葡萄酒海外直购第一平台");
        // If QR creation failed, the app icon is stored in the field so later QQ shares reuse it;
        // the on-screen ImageView is not updated.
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
