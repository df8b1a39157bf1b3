/*
 * Sits between ReadView and ReadModel. attach creates the model and registers for ReadEvents,
 * onEvent dispatches each event by id to the view, and detach drops both and unregisters. Bookmark
 * creation also starts here: a screenshot of the window is saved to external storage before the
 * model records the bookmark.
 */
package com.tencent.mhoapp.fiction;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.FileUtils;
import com.tencent.mhoapp.common.tools.ViewUtils;
import com.tencent.mhoapp.entity.SubTypes;

import java.io.File;
import java.util.List;

public class ReadPresenter implements IPresenter<ReadView, ReadEvent> {

    private static final String TAG = "FictionPresenter";

    private ReadView mView;
    private ReadModel mModel;
    private List<SubTypes> mTypes;
    private List<SubTypes> mFictions;

    @Override
    public void attach(ReadView v) {
        mView = v;
        mModel = new ReadModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(ReadEvent event) {
        CLog.i(TAG, "onEvent ReadEvent: " + event.id);
        switch (event.id) {
            case ReadModel.ID_CONTENT: {
                mView.setupContent(event.content);
                break;
            }
            case ReadModel.ID_BOOKMARK_ADD: {
                mView.addBookmarkResult(event.status, event.bookmark);
                break;
            }
            case ReadModel.ID_BOOKMARK_REMOVE: {
                // The screenshot file is deleted only after the database removal succeeds, so a
                // failed removal keeps both the row and the image.
                if(event.status == ReadEvent.SUCCESS){
                    String path = event.capture;
                    File file = new File(path);
                    boolean state = file.delete();
                    CLog.i(TAG, "delete file " + path + " " + state);
                }
                mView.removeBookmarkResult(event.status);
                break;
            }
        }
    }

    public void loadContent(String id) {
        mModel.loadContent(id);
    }

    /**
     * horizontal receives the caller's status bar plus action bar height and is passed on to
     * captureView together with the screen size.
     */
    public void addBookmark(String fictionID, String contentID, View view, int horizontal) {
        try {
            // One timestamp is both the bookmark date and the PNG file name, which ties each row
            // to its image.
            long date = System.currentTimeMillis();
            File file = Environment.getExternalStorageDirectory();
            String path = file.getAbsolutePath() + "/mhoapp/fiction/";
            FileUtils.makeDirectory(path, true);
            FileUtils.createNomedia(path);
            Bitmap bmp = ViewUtils.captureView(view, 0, horizontal, Mho.widthPixels, Mho.heightPixels);
            path += ""+date+".png";
            FileUtils.saveBitmap(bmp, path, 50, 274, 370);
            mModel.addBookmark(fictionID, contentID, path, date, 0);
        }
        catch (Exception e) {
            mView.addBookmarkResult(ReadEvent.ERROR, null);
        }
    }

    public void removeBookmark(String fictionID, int contentID,String capture){
        mModel.removeBookmark(fictionID, contentID,capture);
    }
}
