/*
 * Gives page script a set of app-level actions, each taking a JSONObject of named arguments and
 * returning a string or null. The actions are: launching another installed app, checking whether a
 * package is installed, starting an activity of this app by class name, closing the current
 * activity, and opening web, video or image screens. The JSON-facing methods read their keys and
 * hand off to typed overloads. A JSONException is printed and swallowed, so a missing key means
 * the action does nothing. Launching another app goes through isPackageExist, then
 * getLaunchActivityName to find its launcher activity, then an explicit component intent.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.tencent.mhoapp.activity.BaseActivity;
import com.tencent.mhoapp.activity.WebViewActivity;
import com.tencent.mhoapp.util.UIUtil;
import com.tencent.mhoapp.utility.ScaleImageActivity;
import com.tencent.mhoapp.utility.VideoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
    private static final String TAG = "AppManager";
    private Context mContext;

    public AppManager(Context context) {
        mContext = context;
    }

    /**
     * Reads "PackageName" and always returns null, whether or not an app was started.
     */
    public String openApp(JSONObject obj) {
        try {
            String application = (String) obj.get("PackageName");
            openApp(application);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when no launcher activity resolves. FLAG_ACTIVITY_NEW_TASK lets the start work
     * when mContext is not an Activity.
     */
    protected void openApp(String application) {
        String clsName = getLaunchActivityName(application);
        if (clsName != null) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(application, clsName);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the text "true" or "false", not a boolean, and a missing key gives "false".
     */
    public String isPackageExist(JSONObject obj) {
        try {
            String name = (String) obj.get("PackageName");
            if (isPackageExist(name)) {
                return "true";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "false";
    }

    /**
     * Any exception from getPackageInfo, not only a not-found one, counts as the package being
     * absent.
     */
    protected boolean isPackageExist(String name) {
        boolean flag = true;
        try {
            mContext.getPackageManager().getPackageInfo(name, 0);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public String startActivityByName(JSONObject obj) {
        try {
            String activity = (String) obj.get("ActivityName");
            startActivityByName(activity);
            // The current activity is finished even when the class name did not resolve, because
            // the typed overload returns quietly in that case.
            BaseActivity.getCurrentActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs a fully qualified class name. An unknown name is logged and ignored, and no intent is
     * sent.
     */
    public void startActivityByName(String activity) {
        Class cls;
        try {
            cls = Class.forName(activity);
        } catch (ClassNotFoundException e) {
            Log.v(TAG, "Class not found: " + activity);
            return;
        }
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    public String finishActivity(JSONObject obj) {
        BaseActivity.getCurrentActivity().finish();
        return null;
    }

    /**
     * Returns the first launcher activity the package manager lists for the package. Returns null
     * when the package is absent or has no launcher activity.
     */
    public String getLaunchActivityName(String application) {
        String resName = null;
        if (isPackageExist(application)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(application);

            List<ResolveInfo> ris = mContext.getPackageManager().queryIntentActivities(intent, 0);
            if (!ris.isEmpty()) {
                ResolveInfo ri = ris.iterator().next();
                resName = ri.activityInfo.name;
            }
        }
        return resName;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public String startWebViewActivity(JSONObject obj) {
        try {
            String url = obj.getString("url");
            String title = obj.getString("title");
            // url, title and flag are read for every flag, so even the video case fails silently
            // without them. Flags 1–5 and 8 go to UIUtil.goToWebActivity with the same flag, 6
            // opens VideoActivity with "vid", 7 opens WebViewActivity with sharing extras, and any
            // other value does nothing.
            int flag = obj.getInt("flag");
            switch (flag) {
            case 1:
                UIUtil.goToWebActivity(mContext, title, url, 1);
                break;
            case 2:
                UIUtil.goToWebActivity(mContext, title, url, 2);
                break;
            case 3:
                UIUtil.goToWebActivity(mContext, title, url, 3);
                break;
            case 4:
                UIUtil.goToWebActivity(mContext, title, url, 4);
                break;
            case 5:
                UIUtil.goToWebActivity(mContext, title, url, 5);
                break;
            case 6: {
                String vid = obj.getString("vid");
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("vid", vid);
                mContext.startActivity(intent);
            }
                break;
            case 7: {
                String imgUrl = obj.getString("imgUrl");
                String favTitle = obj.getString("favTitle");
                String share_url = obj.getString("share_url");
                try {
                    // Decoded twice, so a title percent-encoded twice arrives as plain text; for
                    // example "%2520" becomes "%20" and then a space.
                    favTitle = URLDecoder.decode(URLDecoder.decode(favTitle, "UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    favTitle = "";
                }
                {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("Title", title);
                    intent.putExtra("flag", 7);
                    intent.putExtra("imgUrl", imgUrl);
                    intent.putExtra("favTitle", favTitle);
                    intent.putExtra("share_url", share_url);
                    mContext.startActivity(intent);
                }
            }
                break;
            case 8:
                UIUtil.goToWebActivity(mContext, title, url, 8);
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "url" and hands it to ScaleImageActivity under its IMAGE_URL key. Unlike the other
     * actions, it returns nothing.
     */
    public void openImage(JSONObject obj) {
        try {
            String urlStr = obj.getString("url");
            Intent intent = new Intent(mContext, ScaleImageActivity.class);
            intent.putExtra(ScaleImageActivity.IMAGE_URL, urlStr);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
