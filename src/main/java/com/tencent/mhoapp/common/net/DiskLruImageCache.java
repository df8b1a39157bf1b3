/*
 * Stores bitmaps as files named by their key, in a per-name folder under the cache dir, and uses
 * each file's last-modified time as its last use. putBitmap writes the file and then trims the
 * folder, deleting the least recently used files until the total length fits mMaxSize. getBitmap
 * decodes a file and refreshes its time. Both public methods are synchronized, so a trim never
 * overlaps a read or another write.
 */
package com.tencent.mhoapp.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mhoapp.common.tools.CLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk level of the image cache: one file per key in a folder of the app's cache dir. A read marks
 * the file as used; past the size limit the least recently used files are deleted.
 */
public class DiskLruImageCache {
    private static final String TAG = "DiskLruImageCache";
    private final File mCacheDir;
    /**
     * Limit in bytes, compared with the summed file lengths.
     */
    private final long mMaxSize;
    private final Bitmap.CompressFormat mCompressFormat;
    private final int mQuality;

    /**
     * uniqueName may be a path (the package code path), so its hash names the folder.
     */
    public DiskLruImageCache (Context c, String uniqueName, int size, Bitmap.CompressFormat compressFormat, int quality) {
        // If mkdirs fails, reads find no file and writes log the error from opening the file.
        this.mCacheDir = new File(c.getCacheDir(), "images_" + Integer.toHexString(uniqueName.hashCode()));
        this.mCacheDir.mkdirs();
        this.mMaxSize = size;
        this.mCompressFormat = compressFormat;
        this.mQuality = quality;
    }

    /**
     * null when the key has no file or the file can't be decoded.
     */
    public synchronized Bitmap getBitmap (String key) {
        // The key is used as the file name directly, so it must not contain a path separator.
        File file = new File(mCacheDir, key);
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            // Only a successful decode counts as a use, so an unreadable file stays old and is
            // deleted first when trimming.
            file.setLastModified(System.currentTimeMillis());
        }
        return bitmap;
    }

    public synchronized void putBitmap (String key, Bitmap bitmap) {
        File file = new File(mCacheDir, key);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            if (!bitmap.compress(mCompressFormat, mQuality, out)) {
                CLog.e(TAG, "putBitmap: can't compress " + key);
            }
        } catch (IOException e) {
            CLog.e(TAG, "putBitmap: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    // Closing flushes the buffered bytes into the file.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // Trimming runs after every write, whether or not the write succeeded.
        trimToSize();
    }

    private void trimToSize () {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= mMaxSize) {
            return;
        }
        // Oldest first: with a 100-byte limit and files of 40 (oldest), 50 and 30 bytes, the total
        // of 120 drops to 80 after one delete and the loop stops. A file that fails to delete
        // leaves the total unchanged and the next one is tried; a single file larger than the
        // limit ends up deleted too.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare (File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= mMaxSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }
}
