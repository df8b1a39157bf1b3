/*
 * Shows dialogs requested by page script, using one Dialog built at construction with the jsdialog
 * style and no title bar. showEnsureDialog shows a message with a single button that only closes
 * it. showAlertDialog shows a message with confirm and cancel buttons. Confirm either starts an
 * activity by class name through AppManager or, for WebViewActivity, loads or reloads a url in
 * mWebView. Each request replaces the dialog's content view, so only the latest one is visible.
 */
package com.tencent.mhoapp.jsinterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.activity.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAlertDialog {
    private static String TAG = "AlertDialog";
    private Activity mActivity;
    private Dialog mDialog;
    private View.OnClickListener mListener;
    private WebView mWebView;

    public JsAlertDialog(Activity ctx, WebView wb) {
        mActivity = ctx;
        mWebView = wb;
        mDialog = new Dialog(ctx, R.style.jsdialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public String showEnsureDialog(JSONObject obj) {
        try {
            // Msg is URL-decoded twice, and a missing key or decoding failure skips showing the
            // dialog.
            String msg = URLDecoder.decode(URLDecoder.decode(obj.getString("Msg"), "UTF-8"), "UTF-8");
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.js_ensure_dialog, null);
            mDialog.setContentView(view);
            TextView tv = (TextView) view.findViewById(R.id.alertdialogtv);
            tv.setText(msg);

            View btn;
            btn = view.findViewById(R.id.ensureBtn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" rather than null. Url and Title are read only when ActivityName names
     * WebViewActivity. If decoding fails, the raw values are used.
     */
    public String showAlertDialog(JSONObject obj) {
        try {
            String activityName = obj.getString("ActivityName");
            String msg = obj.getString("Msg");
            try {
                msg = URLDecoder.decode(URLDecoder.decode(msg, "UTF-8"), "UTF-8");
                activityName = URLDecoder.decode(URLDecoder.decode(activityName, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.v(TAG, obj.toString());
            // Compared after decoding, against the fully qualified class name.
            if (activityName.equals(WebViewActivity.class.getName())) {
                String url = obj.getString("Url");
                String title = obj.getString("Title");
                initDialog(activityName, msg, url, title);
            } else {
                initDialog(activityName, msg);
            }
            mDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void initDialog(final String activityName, String msg) {
        final AppManager appManager = new AppManager(mActivity);
        // Both buttons share this listener: only ensureBtn starts the activity, and either button
        // closes the dialog.
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.ensureBtn:
                    appManager.startActivityByName(activityName);
                    break;
                }
                mDialog.dismiss();
            }
        };
        initDialog(msg);
    }

    private void initDialog(final String activityName, String msg, final String url, final String title) {
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.ensureBtn:
                    // An empty url makes confirm just close the dialog. When the page already
                    // shows the target url, it is reloaded instead of loaded again.
                    if (!url.equals("")) {
                        if (mWebView != null) {
                            String orgUrl = mWebView.getUrl();
                            if (orgUrl.equals(url)) {
                                mWebView.reload();
                            } else {
                                mWebView.loadUrl(url);
                            }
                        }
                    }
                    break;
                }
                mDialog.dismiss();
            }
        };
        initDialog(msg);
    }

    /**
     * Wires both buttons to mListener, so each caller sets mListener before calling here, as both
     * overloads do.
     */
    private void initDialog(String msg) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.js_alert_dialog, null);
        mDialog.setContentView(view);
        TextView tv = (TextView) view.findViewById(R.id.alertdialogtv);
        tv.setText(msg);

        View btn;
        btn = view.findViewById(R.id.ensureBtn);
        btn.setOnClickListener(mListener);
        btn = view.findViewById(R.id.cancelBtn);
        btn.setOnClickListener(mListener);
    }
}
