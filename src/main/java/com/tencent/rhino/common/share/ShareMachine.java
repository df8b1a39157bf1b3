/*
 * Builds and shows a share picker. It lists installed activities that accept a text/plain SEND
 * intent, plus the WX timeline activity, and orders them by a string-array resource. share()
 * stores its arguments in static fields before showing the grid. On a tap, the static mOnItemClick
 * reads those fields and either hands an image or webpage to WxSdkUtil or starts the chosen app's
 * SEND activity. Because that state is static, each share() call overwrites the values used by any
 * later tap.
 */
package com.tencent.rhino.common.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.rhino.common.R;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareMachine {

    private static final String TAG = "ShareMachine";
    private static final int THUMB_SIZE_WIDTH = 75;
    private static final int THUMB_SIZE_HEIGHT = 90;
    private static final int THUMB_MIN_SIZE = 75;
    /**
     * Process-wide instances. The WxSdkUtil is created once by the constructor and shared by the
     * static click handler.
     */
    private static ShareMachine mInstance;
    private static WxSdkUtil mWxSdk;

    /**
     * Holds the builder of the last dialog shown, so the grid click listener can cancel it. It is
     * assigned only after show() returns.
     */
    private DialogBuilder dialog = null;
    /**
     * -1 means the builder's own title and content background colors are kept.
     */
    private int mDialogTitleColor = -1;
    private int mDialogContentColor = -1;

    /*
        * for OnItemClick call back
        */
    private static String SHARE_MSG = null;
    /**
     * The static fields are written by share() and read by mOnItemClick, which is static and has
     * no other way to get the share arguments.
     */
    private static int DRAWABLE_ID = -1;
    private static String TARGET_URL = "";
    private static String TITLE = "";
    private static String DESC = "";
    private static String TYPE = "img";
    private static String PHOTO = "";

    /**
     * whether or not show button bar
     */
    private boolean mWithButtonBar = true;

    //for share grid items
    public static class Item {
        public String label;
        public Drawable icon;
        public ActivityInfo activityInfo;
        /**
         * This is set to mOnItemClick by getShareList and invoked by the grid listener with the
         * dialog's context.
         */
        public OnItemClick clickListener;
    }

    public interface OnItemClick {
        public void onItemClick(Context ctx, Item itemInfo);
    }

    private static final String WX_TIME_LINE_PACKAGE = "com.tencent.mm";
    private static final String WX_TIME_LINE_ACTIVITY = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * It returns silently when the item lacks an activity name or package, or when SHARE_MSG is
     * null, meaning share() has not run or was given a null message.
     */
    private static OnItemClick mOnItemClick = new OnItemClick() {
        @Override
        public void onItemClick(Context ctx, Item itemInfo) {
            if (itemInfo == null || itemInfo.activityInfo == null) {
                return;
            }
            if (itemInfo.activityInfo.packageName == null || itemInfo.activityInfo.name == null) {
                return;
            }
            if (SHARE_MSG == null) {
                return;
            }

            // The test uses the activity class name, not the package name, so any activity whose
            // class name starts with that prefix goes through the SDK path.
            if (itemInfo.activityInfo.name.startsWith(WX_TIME_LINE_PACKAGE)) {
                WXMediaMessage.IMediaObject mediaObj = null;
                Bitmap thumbBmp = null;
                // A non-empty PHOTO path selects an image share. A file that cannot be decoded
                // aborts the share and logs a message.
                if (PHOTO != null && !PHOTO.equals("")) {
                    Bitmap bm = BitmapFactory.decodeFile(PHOTO);
                    if (bm == null) {
                        CLog.i(TAG, "photo could not be decoded, share skipped");
                        return;
                    }
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(PHOTO);
                    mediaObj = imgObj;

                    int w = bm.getWidth();
                    int h = bm.getHeight();
                    // The thumbnail is scaled so its longer side is 75 px. For example, 300x150
                    // gives s = 75/300 = 0.25 and a 75x37 thumbnail (the cast truncates). 60x100
                    // gives s = 0.75 and a 45x75 thumbnail. A square uses h. Only an image below
                    // 75 px on both sides is used unscaled.
                    if (w < THUMB_MIN_SIZE && h < THUMB_MIN_SIZE) {
                        thumbBmp = bm;
                    } else {
                        float s = 0;
                        if (w > h) {
                            s = (float) THUMB_MIN_SIZE / (float) w;
                        } else {
                            s = (float) THUMB_MIN_SIZE / (float) h;
                        }
                        thumbBmp = Bitmap.createScaledBitmap(bm, (int) (w * s), (int) (h * s), true);
                    }
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = TARGET_URL;
                    mediaObj = webpage;
                    // For a webpage share, the thumbnail is decoded from the resource id passed to
                    // share() as rid.
                    thumbBmp = BitmapFactory.decodeResource(ctx.getResources(), DRAWABLE_ID);
                }
                // The session scene is the default. The timeline scene is chosen only when the
                // activity name equals the timeline activity exactly.
                int action = WxSdkUtil.WX_SESSION;
                if (WX_TIME_LINE_ACTIVITY.equals(itemInfo.activityInfo.name)) {
                    action = WxSdkUtil.WX_TIMELINE;
                }
                boolean sendOk = mWxSdk.shareToWX(action, ctx, mediaObj,
                        TITLE, DESC, thumbBmp, TYPE, PHOTO);
                if (ShareMachine.isNetworkConnected(ctx) && sendOk && action == WxSdkUtil.WX_TIMELINE) {
                }
            } else {
                // Apps outside the SDK path get an explicit SEND intent to their own component,
                // with DESC as the text.
                Intent share = new Intent("android.intent.action.SEND");
                share.setClassName(itemInfo.activityInfo.packageName, itemInfo.activityInfo.name);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, DESC);
                ctx.startActivity(share);
            }
        }
    };


    /**
     * Double-checked creation. The constructor stores itself in mInstance, so the result is not
     * assigned here. It locks the same class as WxSdkUtil.getInstance, which the constructor calls
     * on the same thread, so the lock is re-entered. After the first call, ctx and wxAppId are
     * ignored.
     */
    public static ShareMachine getInstance(Context ctx, String wxAppId) {
        if (mInstance == null) {
            synchronized (WxSdkUtil.class) {
                if (mInstance == null) {
                    CLog.i(TAG, "initialize ShareMachine ...");
                    new ShareMachine(ctx, wxAppId);
                }
            }
        }
        return mInstance;
    }

    private ShareMachine(Context ctx, String wxAppId) {
        mInstance = this;
        mWxSdk = WxSdkUtil.getInstance(ctx, wxAppId);
    }

    /**
     * It returns this for chaining. Passing -1 for either color restores the builder default for
     * that color on the next share().
     */
    public ShareMachine setDialogColors(int titleColor, int contentColor) {
        mDialogTitleColor = titleColor;
        mDialogContentColor = contentColor;
        return this;
    }

    /**
     * @param msg  share message
     * @param rid  share image, if photo == ""
     * @param title share title
     * @param desc share descrption
     * @param photo share photo
     */
    public void share(final Context ctx, String msg, int rid, String url, String title, String desc, String photo) {
        SHARE_MSG = msg;
        DRAWABLE_ID = rid;
        TARGET_URL = url;
        TITLE = title;
        DESC = desc;
        PHOTO = photo;

        BaseAdapter adapter = new ShareDialogAdapter(ctx, getShareList(ctx));

        final DialogBuilder builder = DialogBuilder.getInstance(ctx);
        if (mDialogTitleColor != -1) {
            builder.withTitleBarBackgroundColor(mDialogTitleColor);
        }
        if (mDialogContentColor != -1) {
            builder.withContentBackgroundColor(mDialogContentColor);
        }
        // Button bar, colors and the fixed title are applied before the custom view is set and the
        // dialog is shown.
        if (mWithButtonBar == false) {
            builder.withButtonBar(mWithButtonBar);
        }
        builder.setTarget(false)
                .withTitle("分享到")
                .withEffect(DialogBuilder.EffectTypes.SignTop);
        View view = LayoutInflater.from(ctx).inflate(R.layout.common_share, null);
        GridView gv = (GridView) view.findViewById(R.id.common_share_grid);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's own listener runs first, then the dialog is cancelled. By the time a
                // tap can arrive, the dialog field has already been set at the end of share().
                Item item = (Item) parent.getItemAtPosition(position);
                if (item.clickListener != null) {
                    item.clickListener.onItemClick(ctx, item);
                }
                dialog.cancel();
            }
        });
        builder.setCustomView(view);
        builder.show();

        dialog = builder;

        return;
    }

    /**
     * The flag applies only to dialogs built by later share() calls.
     */
    public void withButtonBar(boolean flag) {
        mWithButtonBar = flag;
    }

    /**
     * The candidate list is every activity resolving a text/plain SEND intent, plus the timeline
     * activity when it is installed. Each label in available_share_order picks the first activity
     * whose class name contains it, so apps not named in that array are left out and the array's
     * order decides the grid order. A single activity matched by two labels appears twice. Entries
     * missing a name, package, label or icon are dropped.
     */
    public static ArrayList<Item> getShareList(final Context ctx) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "text");
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> appList = (List<ResolveInfo>) pm.queryIntentActivities(share, 0);

        ResolveInfo wxTimeLine = getWxTimeLineInfo(pm);
        if (wxTimeLine != null) {
            // The timeline activity is appended because the generic query is not relied on to
            // return it; it is then found like any other entry by its label in the order array.
            appList.add(wxTimeLine);
        }

        String[] ordered_labels = ctx.getResources().getStringArray(R.array.available_share_order);
        ArrayList<ResolveInfo> ordered_appList = new ArrayList<ResolveInfo>();
        for (String label : ordered_labels) {
            ResolveInfo tmp = findResolveInfoByName(appList, label);
            if (tmp != null) {
                ordered_appList.add(tmp);
            }
        }

        ArrayList<Item> res = new ArrayList<Item>();
        for (ResolveInfo info : ordered_appList) {
            Item item = new Item();
            item.activityInfo = info.activityInfo;
            item.label = info.loadLabel(pm).toString();
            item.icon = info.loadIcon(pm);
            item.clickListener = mOnItemClick;
            if (info.activityInfo != null && info.activityInfo.packageName != null
                    && info.activityInfo.name != null && item.label != null && item.icon != null) {
                if (WX_TIME_LINE_ACTIVITY.equals(info.activityInfo.name)) {
                    // The timeline entry gets a fixed label in place of the one loaded from the
                    // package manager.
                    item.label = "分享到朋友圈";
                }
                res.add(item);
                CLog.i(TAG, "add: " + item.activityInfo.name + ", " + item.activityInfo.packageName);
            }
        }
        return res;
    }

    /**
     * The match is by substring of the activity class name, so a short label can match several
     * activities and only the first one in list order is returned; null means no match.
     */
    private static ResolveInfo findResolveInfoByName(List<ResolveInfo> plist, String name) {
        Iterator<ResolveInfo> iterator = plist.iterator();
        while (iterator.hasNext()) {
            ResolveInfo tmp = iterator.next();
            if (tmp != null && tmp.activityInfo != null && tmp.activityInfo.name != null
                    && tmp.activityInfo.name.contains(name)) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * An explicit-component query for the timeline activity. An empty result, meaning it is not
     * installed, gives null.
     */
    private static ResolveInfo getWxTimeLineInfo(PackageManager pm) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(WX_TIME_LINE_PACKAGE, WX_TIME_LINE_ACTIVITY);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        List<ResolveInfo> plist = pm.queryIntentActivities(intent, 0);
        if (plist.size() > 0) {
            return plist.get(0);
        }
        return null;
    }

    /**
     * A null active network counts as not connected; connecting counts as connected.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
