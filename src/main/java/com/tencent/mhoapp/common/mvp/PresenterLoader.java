/*
 * A support Loader outlives its host across configuration changes, so the presenter it holds
 * survives them. onStartLoading creates the presenter on the first start and hands the same
 * instance to the callbacks every time.
 */
package com.tencent.mhoapp.common.mvp;

import android.content.Context;
import android.support.v4.content.Loader;

/**
 * Keeps one presenter across the host's restarts: created once through the factory and
 * delivered as soon as loading starts.
 */
public class PresenterLoader<P extends IPresenter> extends Loader<P> {

	private final PresenterFactory<P> mFactory;
	private P mPresenter;

	public PresenterLoader(Context context, PresenterFactory<P> factory) {
		super(context);
		mFactory = factory;
	}

	@Override
	protected void onStartLoading() {
		if (mPresenter == null) {
			mPresenter = mFactory.create();
		}
		deliverResult(mPresenter);
	}

	@Override
	protected void onReset() {
		// After a reset, the next start builds a fresh presenter through the factory.
		mPresenter = null;
	}
}
