/*
 * Shows one image, loaded from the address in the launching intent, in a zoomable view, and lets
 * the user save it to the gallery from the action-bar download icon. Saving takes the drawable now
 * shown and turns it into a bitmap. It inserts that bitmap into MediaStore and resolves the
 * returned content URI to a file path with getAbsoluteImagePath. It then connects a
 * MediaScannerConnection that scans that file and disconnects itself once the scan completes.
 */
package com.tencent.mhoapp.utility;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.gamehelper.view.ScaleImageView;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;

/**
 * 大图浏览界面
 * 
 */
public class ScaleImageActivity extends BaseActivity{
    private static final String TAG = "ScaleImageActivity";

    public static String IMAGE_URL = "extra_img_url";
    
    private ScaleImageView mImg;
    /**
     * Holds the scanner connection opened by the last save, so the activity keeps a reference to
     * it while the asynchronous scan runs.
     */
    private MediaScannerConnection msc;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scale_image);

        initView();
    }

    @Override
    public String getBarTitle() {
        return "";
    }
    private void initView() {
        mImg = (ScaleImageView) findViewById(R.id.scale_img);
        String imgUrl = getIntent().getStringExtra(IMAGE_URL);
        Mho.getInstance().load(mImg, imgUrl);
        ImageView download = (ImageView) findViewById(R.id.mho_action_bar_action_icon);
        // The download icon comes from the action-bar layout; when the layout has no such view, no
        // save action is offered.
        if (download != null) {
            download.setImageResource(R.drawable.ic_download);
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mImg != null) {
                        Drawable d = mImg.getDrawable();
                        Bitmap bitmap;
                        // A nine-patch has no backing bitmap, so it is drawn into a new ARGB_8888
                        // bitmap of its intrinsic size; setting the bounds to the whole canvas
                        // makes it fill that bitmap.
                        if (d instanceof NinePatchDrawable) {
                            bitmap = Bitmap.createBitmap(
                                    d.getIntrinsicWidth(),
                                    d.getIntrinsicHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            d.draw(canvas);
                        } else if (d instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) d).getBitmap();
                        } else {
                            // Any other drawable, including none at all since instanceof is false
                            // for null, is skipped without a message.
                            return;
                        }
                        // insertImage returns the new image's content URI as a string, or null
                        // when the insert fails; the isEmpty check below treats both null and
                        // empty as failure.
                        String picPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                        if (!TextUtils.isEmpty(picPath)) {
                            Uri imgUri = Uri.parse(picPath);
                            String path = getAbsoluteImagePath(imgUri);
                            // Takes the text after the last dot as the extension, e.g.
                            // "/a/123.jpg" gives "jpg"; with no dot, lastIndexOf gives -1, so -1 +
                            // 1 = 0 and the whole path is used.
                            final String extra = path.substring(path.lastIndexOf(".") + 1);
                            CLog.i(TAG, "extra = " + extra + ", path = " + path);
                            final String finalPath = path;
                            
                            // The client is built before the connection exists, so it reaches the
                            // connection through this one-element final array, which the same
                            // assignment fills in.
                            final MediaScannerConnection[] conn = new MediaScannerConnection[1];
                            msc = conn[0] = new MediaScannerConnection(ScaleImageActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
                                
                                @Override
                                public void onMediaScannerConnected() {
                                    // Only "jpg" maps to image/jpeg; every other extension is
                                    // scanned as image/png.
                                    if (conn[0] != null)
                                        conn[0].scanFile(finalPath, "image/" + ("jpg".equals(extra) ? "jpeg" : "png"));
                                }
                                
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    // Disconnecting once the single file is scanned closes the
                                    // connection opened for this save.
                                    if (conn[0] != null)
                                        conn[0].disconnect();
                                }
                            });
                            msc.connect();
                            
                            // The success message is shown right after connect, without waiting
                            // for the scan to finish.
                            Toast.makeText(ScaleImageActivity.this, "成功保存至相册", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ScaleImageActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Maps a MediaStore content URI to a file path by reading the DATA column from the first row
     * of an activity-managed query; when the query returns no cursor, the URI's own path part is
     * used instead.
     */
    private String getAbsoluteImagePath(Uri uri) {  
        String path;  
        String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor cursor = managedQuery(uri, proj, null, null, null);  
          
        if(cursor != null) {  
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
            cursor.moveToFirst();  
            path = cursor.getString(column_index);  
        }  
        else {  
            path = uri.getPath();  
        }  
       
        return path;  
    } 

}
