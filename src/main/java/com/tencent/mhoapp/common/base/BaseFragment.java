/*
 * Wraps each page's content in a FrameLayout root that also holds a loading view. onCreateView
 * builds both and asks the subclass for its content, and moveToState switches which one shows.
 * mState can be set before the views exist: applyState then does nothing, and onCreateView applies
 * the state once they are built.
 */
package com.tencent.mhoapp.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mhoapp.R;

/**
 * A tab page that shows either its content or a loading view. moveToState(1) shows the loading
 * view, moveToState(4) the content; the content shows until a page asks otherwise.
 */
public abstract class BaseFragment extends Fragment {

	public static final int STATE_LOADING = 1;
	public static final int STATE_CONTENT = 4;

	/**
	 * Any value other than STATE_LOADING shows the content.
	 */
	private int mState = STATE_CONTENT;
	private FrameLayout mContentFrame;
	private View mLoadingView;

	protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		// The state views exist before the content is built, since a page may change state
		// while it builds its content.
		mContentFrame = new FrameLayout(getActivity());
		mLoadingView = inflater.inflate(R.layout.mho_default_loading, root, false);
		root.addView(mContentFrame, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the content frame, the loading view is drawn on top of it.
		root.addView(mLoadingView);
		applyState();

		View content = onCreateContentView(inflater, mContentFrame, savedInstanceState);
		if (content != null) {
			// A view that already has a parent is detached first, since addView rejects a child
			// that has one.
			ViewGroup parent = (ViewGroup) content.getParent();
			if (parent != null) {
				parent.removeView(content);
			}
			mContentFrame.addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return root;
	}

	protected void moveToState(int state) {
		mState = state;
		applyState();
	}

	private void applyState() {
		if (mContentFrame == null) {
			return;
		}
		boolean loading = mState == STATE_LOADING;
		mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the content laid out at full size behind the loading
		// view.
		mContentFrame.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}
}
