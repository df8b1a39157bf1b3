/*
 * Hosts VideoCenterMaker in an activity of its own. Each lifecycle callback calls the matching
 * maker method. The presenter's VideoCenterView calls reach this activity and are handed on to the
 * maker.
 */
package com.tencent.mhoapp.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

/**
 * The video centre as a screen of its own. Passes each lifecycle step and view call on to a
 * VideoCenterMaker, as the hotspot VideoFragment does.
 */
public class VideoCenterActivity extends BaseActivity implements VideoCenterView {

    private VideoCenterMaker mMaker;

    public static void start(Activity aty) {
        Intent i = new Intent(aty, VideoCenterActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "狩猎视频";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attach must come before initViews, which uses the activity to load drawables and build
        // the ad view.
        mMaker = new VideoCenterMaker();
        mMaker.attach(this);
        setContentView(mMaker.getContentViewId());
        mMaker.initViews(getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is passed as the VideoCenterView, so presenter results come back through
        // startRolling and setupPage below.
        mMaker.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMaker.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMaker.onResume();
    }

    @Override
    protected void onDestroy() {
        // The maker is torn down before super.onDestroy, and detach drops its activity reference
        // last.
        mMaker.onDestroy();
        mMaker.detach();
        super.onDestroy();
    }

    @Override
    public void startRolling(List<AdItem> list) {
        mMaker.startRolling(list);
    }

    @Override
    public void setupPage(List<Video> list) {
        mMaker.setupPage(list);
    }
}
