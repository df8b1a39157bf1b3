/*
 * Loads an image file for a multipart form upload, scaling it down so its height is at most 800
 * pixels. It also supplies the form part's field name, file name, MIME type and encoded bytes.
 */
package com.tencent.mhoapp.net.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mhoapp.common.tools.Arith;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.ByteArrayOutputStream;

public class FormImage {
    private Bitmap mBitmap;

    public FormImage(String imgPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        // If the file can't be decoded, mBitmap stays null and getValue returns an empty array.
        if (bitmap == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //压缩太高的图
        if (height > 800) {
            //计算比例尺
            double scale = Arith.div(800.0, height, 2);
            width = (int) (width * scale);
            CLog.i("FormImage", "scale bitmap to " + width + "*800 (" + scale + ")");
            mBitmap = Bitmap.createScaledBitmap(bitmap, width, 800, true);
            //清除原bitmap
            bitmap.recycle();
        }else{
            // Images 800 pixels high or less are kept at their original size.
            mBitmap=bitmap;
        }
    }

    public String getName() {
        return "file";
    }

    public String getFileName() {
        return "fuck_jdoe.png";
    }

    public String getMime() {
        return "image/png";
    }

    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (mBitmap != null) {
            // The bytes are encoded as JPEG at quality 80.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        }
        return bos.toByteArray();
    }

}
