/*
 * Hosts the video center screen by handing its work to a VideoCenterMaker, which is created and
 * attached in onAttach and released in onDetach. onStart, onResume, onStop and onDestroyView are
 * forwarded to the maker, and the VideoCenterView calls startRolling and setupPage pass straight
 * through to it. The content view is inflated once from the maker's layout id and is reused
 * whenever the view is recreated.
 */
package com.tencent.mhoapp.hotspot;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseFragment;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.entity.Video;
import com.tencent.mhoapp.video.VideoCenterMaker;
import com.tencent.mhoapp.video.VideoCenterView;

import java.util.List;

public class VideoFragment extends BaseFragment implements VideoCenterView {

    /**
     * Kept after onDestroyView, so a later onCreateContentView returns the same view instead of
     * inflating a new one.
     */
    private View mView = null;

    private VideoCenterMaker mMaker;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMaker.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mMaker.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMaker.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so the maker exists before onCreateContentView and onStart use it.
        mMaker = new VideoCenterMaker();
        mMaker.attach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMaker.detach();
        mMaker = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMaker.onDestroy();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(mMaker.getContentViewId(), null, false);
        } else {
            // A reused view may still sit in its old parent; clearing that parent's children
            // detaches it so it can be returned again.
            ViewGroup vg = (ViewGroup) mView.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
        }

        View v = mView.findViewById(R.id.mho_action_bar_root);
        if (v != null) v.setVisibility(View.GONE);

        moveToState(4);

        // Runs on every call, including for a reused view.
        mMaker.initViews(mView);

        return mView;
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
