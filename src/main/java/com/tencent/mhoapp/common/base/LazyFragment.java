/*
 * Two flags gate initializeData. mViewReady turns true in onActivityCreated and mDataReady after
 * the first load, and both reset when the view is created or destroyed. lazyLoad runs from
 * onActivityCreated and from setUserVisibleHint(true), so whichever of them comes last triggers
 * the single load.
 */
package com.tencent.mhoapp.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that fills its data only once its view exists and the page is visible to the user
 * (once per created view).
 */
public abstract class LazyFragment extends Fragment {

	private boolean mViewReady = false;
	private boolean mDataReady = false;

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	protected abstract void initializeData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewReady = false;
		mDataReady = false;
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViewReady = true;
		lazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before the view exists does nothing; onActivityCreated then loads if
		// the page is still visible.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewReady = false;
		mDataReady = false;
	}

	private void lazyLoad() {
		if (mViewReady && !mDataReady && getUserVisibleHint()) {
			mDataReady = true;
			initializeData();
		}
	}
}
