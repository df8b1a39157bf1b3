/*
 * Layout listener that shows or hides the comment discussion container, judging by how far the
 * root view's visible bottom has moved since its first layout. The first callback only records a
 * baseline. Later callbacks show the container when the bottom has risen and hide it otherwise.
 */
package com.tencent.mhoapp.comment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.mhoapp.R;

public class WebViewKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener
{
	private View container;
	private View root;
	/**
	 * MIN_VALUE marks that no baseline bottom has been recorded yet.
	 */
	private int rootBottom = Integer.MIN_VALUE;

	public WebViewKeyboardObserver(View root)
	{
		this.root = root;
		container = root.findViewById(R.id.comment_discuss_container);
	}

	@Override
	public void onGlobalLayout()
	{
		Rect r = new Rect();
		root.getGlobalVisibleRect(r);

		if (rootBottom == Integer.MIN_VALUE)
		{
			rootBottom = r.bottom;
			return;
		}

		// 比较Activity根布局初始底部与当前底部的位置
		int heightDiff = r.bottom - rootBottom;
		// With a baseline of 1920 and the keyboard up, the bottom may be 1100: the difference is
		// -820, so the container is shown. Back at 1920 the difference is 0, so it is hidden.
		if (heightDiff < 0)
		{
			// 底部上移时，视为虚拟键盘显示
			if (container.getVisibility() == View.GONE)
				container.setVisibility(View.VISIBLE);
		}
		else
		{
			// 否则视为虚拟键盘未显示或已隐藏
			if (container.getVisibility() == View.VISIBLE)
				container.setVisibility(View.GONE);
		}
	}
}
