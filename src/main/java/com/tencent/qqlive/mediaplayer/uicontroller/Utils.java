/*
 * Static helpers for the player UI: loading image assets as drawables, classifying the screen
 * shape, opening a video in an external app, and recording screen metrics. The metrics live in
 * static fields filled once by initScreenMetrics and stay 0 until it runs, which matters to
 * callers that scale by density. loadDrawable keeps one AssetManager in a static field shared by
 * all calls. It is built from an external asset file when ControllerFactory.customControllerName
 * names an existing path, and otherwise taken from the context.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.auth.AuthManager;
import com.tencent.qqlive.mediaplayer.uicontroller.api.ControllerFactory;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Utils
{
    public static int                 shortSide;
    public static int                 longSide;
    public static float               density;
    public static float               xdpi;
    public static float               ydpi;
    public static float               densityDpi;
	/**
	 * Once set, from either the external path or a context, later loadDrawable calls reuse it.
	 */
	private static AssetManager       assetManager             = null;
    /**
     * Guards initScreenMetrics so only the first call with a non-null context measures the
     * display.
     */
    private static boolean            metricsInitialized       = false;
    /**
     * 图片来源
     **/
    public enum DIRECTORY
    {
        /**
         * In loadDrawable, CONTROLLERBASE, RECOMMOND and DLNA map to their own subfolders, and
         * COMMON takes the default branch, giving "Common/".
         */
        COMMON,
        CONTROLLERBASE,
        RECOMMOND,
        DLNA,
    }

    /**
     * Opens path under the folder chosen by type and decodes it. Nine-patch files come back as a
     * NinePatchDrawable; other images come back as a BitmapDrawable scaled by size. Returns null
     * for a null context, an empty path, a missing asset or an undecodable stream, because
     * exceptions and OutOfMemoryError are caught and only printed.
     */
    public static Drawable loadDrawable(String path, DIRECTORY type,Context context, float size)
    {
        if (context == null || TextUtils.isEmpty(path))
        {
            return null;
        }

        Drawable result = null;
        Bitmap bitmap = null;
        InputStream stream = null;
        try
        {
            StringBuilder strbuilder = new StringBuilder();
            // The external path is tried only while no manager is cached. A later change to
            // customControllerName is therefore not picked up unless the name becomes empty.
            if (assetManager == null && !TextUtils.isEmpty(ControllerFactory.customControllerName))
            {
                try
                {
                    if (new File(ControllerFactory.customControllerName).exists())
                    {
                        // addAssetPath is a hidden AssetManager method, so the manager is created
                        // and the path added through reflection. Any failure resets the field so
                        // the context's assets are used below.
                        assetManager = (AssetManager) AssetManager.class.newInstance();
                        Method addAssetpath = assetManager.getClass().getDeclaredMethod("addAssetPath", String.class);
                        addAssetpath.setAccessible(true);
                        int ret = (Integer) addAssetpath.invoke(assetManager, ControllerFactory.customControllerName);
                        Logger.log("Utils.java", 100, 50, "MediaPlayerMgr", "load external assets success, ret: " + ret + ", path: " + ControllerFactory.customControllerName);
                    }
                }
                catch (Exception e)
                {
                    assetManager = null;
                    Logger.log("Utils.java", 100, 20, "MediaPlayerMgr", "load external assets failed, using default assets");
					e.printStackTrace();
                }
            }

            // Falls back to the context's assets when no external manager exists, and also
            // whenever customControllerName is empty, which replaces a cached external manager.
            if (assetManager == null || TextUtils.isEmpty(ControllerFactory.customControllerName))
            {
                assetManager = context.getAssets();
            }

            // A null type opens path from the asset root with no prefix. For example, type DLNA
            // with "x.png" opens "Dlna/x.png".
            if (type == null)
            {
                stream = assetManager.open(strbuilder.append(path).toString());
            }
            else
            {
                switch (type)
                {
                    case CONTROLLERBASE:
                        stream = assetManager.open(strbuilder.append("ControllerBase/").append(path).toString());
                        break;
                    case RECOMMOND:
                        stream = assetManager.open(strbuilder.append("Recommend/").append(path).toString());
                        break;
                    case DLNA:
                        stream = assetManager.open(strbuilder.append("Dlna/").append(path).toString());
                        break;
                    default:
                        stream = assetManager.open(strbuilder.append("Common/").append(path).toString());
                }
            }

            bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null)
            {
                // Only lowercase ".9.png" or uppercase ".9.PNG" after at least one character
                // counts. A name that is just ".9.png" has index 0 and is treated as a plain
                // image.
                if (path.indexOf(".9.png") > 0 || path.indexOf(".9.PNG") > 0)
                {
                    byte[] chunk = bitmap.getNinePatchChunk();

                    // Returned at once, so nine-patch images are never scaled by size. A bitmap
                    // without a valid chunk falls through as a plain image.
                    if (NinePatch.isNinePatchChunk(chunk))
                    {
                        result = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
                        return result;
                    }
                }
            }

            // A size of exactly 1.0 skips scaling. Sides are truncated, so 30x20 at 1.5 becomes
            // 45x30. At 0.04 it gives 1x0; createScaledBitmap then throws, and the original bitmap
            // is returned unscaled.
            if (size != 1.0f && bitmap != null)
            {

                int new_width = (int) (bitmap.getWidth() * size);
                int new_height = (int) (bitmap.getHeight() * size);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
                // createScaledBitmap can return the same object when the size is unchanged, so the
                // source is recycled only when a new bitmap was made.
                if (scaled != bitmap)
                {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, including the early nine-patch return, so the asset stream is
            // always closed.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap != null)
        {
            result = new BitmapDrawable(context.getResources(), bitmap);
        }
        return result;
    }

    /**
     * 获取屏幕的Type,有横屏/竖屏/方形之分
     **/
    public static int getScreenType(Context context)
    {
        WindowManager wim = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wim.getDefaultDisplay();
        // Returns 3 for a square display, 1 when width is less than height, and 2 otherwise. For
        // example, 1080x1920 gives 1. It reads the default display's current size.
        return display.getWidth() == display.getHeight() ? 3 : (display.getWidth() < display.getHeight() ? 1 : 2);
    }

    /**
     * Builds a tenvideo2 deep link carrying the config id, the cover id and the vid under both "v"
     * and "video_id", then starts it as a new task. Returns false only when starting the activity
     * throws, and true otherwise.
     */
    public static boolean openTenVideo(String title, String url, Context context, String vid, String cid)
    {
        HashMap<String, String> csKeys = new HashMap<String, String>();
        csKeys.put("confid", AuthManager.getConfId());
        csKeys.put("cover_id", cid);
        csKeys.put("v", vid);
        csKeys.put("video_id", vid);

        String queryUrl;
        // The base URI already carries action, vip and drm. The map entries are appended after
        // them in HashMap iteration order, which is unspecified.
        Uri.Builder builder = Uri.parse("tenvideo2://?action=7&vip=0&drm=0").buildUpon();
        for (String keyStr : csKeys.keySet())
        {
            builder.appendQueryParameter(keyStr, (String) csKeys.get(keyStr));
        }
        queryUrl = builder.toString();

        if (queryUrl != null && queryUrl.length() > 0)
        {
            Uri uri = Uri.parse(queryUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                // A failure to start, such as no app handling the scheme, becomes a false result
                // instead of an exception.
                return false;
            }
        }
        else if ("com.tencent.qqlive" != null && "com.tencent.qqlive".length() > 0)
        {
            launchPackage("com.tencent.qqlive",context);
        }
        return true;
    }

    /**
     * Starts the package's launcher intent. If there is none, it starts an intent whose action is
     * the package name, in the default category. Returns true when startActivity succeeds; on any
     * exception it shows a short toast and returns false.
     */
    public static boolean launchPackage(String pkgName,Context context)
    {
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        Intent appIntent = packageManager.getLaunchIntentForPackage(pkgName);
        if (appIntent == null)
        {
            appIntent = new Intent(pkgName);
            appIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        try
        {
            // setFlags replaces any flags the launch intent already had. NEW_TASK is needed when
            // context is not an Activity, and NO_HISTORY is then added on top.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(appIntent);
            result = true;
        }
        catch (Exception e)
        {
            Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    public static void initScreenMetrics(Context context)
    {
        // The flag is set before measuring, so even a failure below blocks later attempts. Later
        // calls, including after rotation, return without re-reading the display.
        if (context == null || metricsInitialized) return;

        metricsInitialized = true;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Keeping max and min makes the two sides independent of the orientation at the time of
        // the call.
        longSide = Math.max(metrics.heightPixels, metrics.widthPixels);
        shortSide = Math.min(metrics.heightPixels, metrics.widthPixels);
        // Rounds density to two decimals: 2.625 becomes 263 / 100 = 2.63.
        density = Math.round(metrics.density * 100) / 100.0f;
        densityDpi = metrics.densityDpi;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
    }
}
