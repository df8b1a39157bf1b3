/*
 * A modal waiting dialog in the loading style that neither outside touches nor the back key can
 * cancel; showDialog and hideDialog just show and dismiss it.
 */
package com.tencent.gamehelper.utils;

import android.app.Dialog;
import android.content.Context;

import com.tencent.mhoapp.R;

/**
 * 自定义弹出对话框
 */
public class ProgressDialogUtil extends Dialog {

    public ProgressDialogUtil(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.waiting_dialog);
        setCanceledOnTouchOutside(false);     // 点击外部不消失
        setCancelable(false);   //点击 system back 不消失
    }

    public void showDialog() {
        show();
    }

    public void hideDialog() {
        dismiss();
    }
}
