/*
 * Shows a bottom sheet of share targets, each of which sends the current static share fields
 * through a ShareCenter. Callers can change targetUrl, title, desc and imgUrl before calling
 * handleShareRequest; because these fields are static, every share in the process sees the latest
 * values. Which buttons appear depends on the ShareCenter install flags, and the Weibo button is
 * always hidden.
 */
package com.tencent.mhoapp.utility;

import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.share.ShareCenter;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;

public class WebViewShare {
    /**
     * WebViewSetter.shouldOverrideUrlLoading consumes URLs that start with this prefix, so they
     * are never loaded.
     */
    public static final String SHARE_REQUEST_BASE = "mho://share?url=";
    public static final String SHARE_PARAM_IMG = "http://ossweb-img.qq.com/images/mho/app/mhb_icon.png";

    public static String targetUrl = "http://mho.qq.com";
    public static String title = "哇塞，我已经收集了这么多勋章，你敢来和我比比吗？！";
    public static String desc = "怪物猎人OL官方APP - 掌上狩猎部";
    public static String imgUrl = "http://ossweb-img.qq.com/images/mho/app/mhb_icon.png";

    public static void handleShareRequest(final WebViewActivity aty, final ShareCenter mShare) {
        final DialogBuilder builder = DialogBuilder.getInstance(aty);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no ShareCenter, any tap just dismisses the dialog.
                if (mShare == null) {
                    if (builder != null)
                        builder.dismiss();
                    return;
                }
                switch (view.getId()) {
                    case R.id.mho_share_qzone:
                        // The QQ path passes title before targetUrl and always uses
                        // SHARE_PARAM_IMG, while the WeChat calls take targetUrl first and use the
                        // app icon resource.
                        mShare.sendQQFriend(aty, title, targetUrl, desc, SHARE_PARAM_IMG);
                        break;
                    case R.id.mho_share_timeline:
                        // true sends to the timeline and false to a single chat, which is the only
                        // difference between these two buttons.
                        mShare.sendWeiXin(true, targetUrl, title, desc, (aty).getResources(), R.drawable.mho_app);
                        break;
                    case R.id.mho_share_weixin:
                        mShare.sendWeiXin(false, targetUrl, title, desc, (aty).getResources(), R.drawable.mho_app);
                        break;
                    case R.id.mho_share_weibo:
                        mShare.sendWeibo(aty, targetUrl, title, desc, aty.getResources(), R.drawable.mho_app);
                        break;
                }
            }
        };
        View v = LayoutInflater.from(aty).inflate(R.layout.mho_dialog_share, null, false);
        View qzone = v.findViewById(R.id.mho_share_qzone);
        View timeline = v.findViewById(R.id.mho_share_timeline);
        View weixin = v.findViewById(R.id.mho_share_weixin);
        View weibo = v.findViewById(R.id.mho_share_weibo);
        qzone.setOnClickListener(clickListener);
        timeline.setOnClickListener(clickListener);
        weixin.setOnClickListener(clickListener);
        weibo.setOnClickListener(clickListener);
        // The QZone button shows when either the mobile QQ app or QZone is reported as installed.
        if (!ShareCenter.hadMobileQQ && !ShareCenter.hadQZone) {
            qzone.setVisibility(View.GONE);
        } else {
            qzone.setVisibility(View.VISIBLE);
        }
        // Weibo is always hidden, so its click case cannot be reached from this dialog.
        weibo.setVisibility(View.GONE);
        // Both WeChat targets depend on the same install flag.
        if (ShareCenter.hadWeiXin) {
            timeline.setVisibility(View.VISIBLE);
            weixin.setVisibility(View.VISIBLE);
        } else {
            timeline.setVisibility(View.GONE);
            weixin.setVisibility(View.GONE);
        }
        // The inflated view becomes the dialog's custom content and is shown at once.
        builder.setTarget(false)
                .withEffect(DialogBuilder.EffectTypes.SlideBottomWithoutAlpha)
                .withDialogBackground(R.drawable.mho_dialog_bg)
                .withDismissButtonResource(R.drawable.mho_dialog_dismiss)
                .setCustomView(v).show();
    }

}
