/*
 * Extends AutoCompleteTextView to tell optional listeners when its suggestion dropdown is about to
 * show or be dismissed. Each override calls its listener first and then the superclass behaviour.
 */
package com.tencent.mhoapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AdaptiveAutoCompleteTextView extends AutoCompleteTextView {
	public interface OnDismissListener {
		void onDismiss();
	}
	
	public interface OnShowDropDownListener{
		void onShowDropDown();
	}
	/**
	 * Both listeners are null until set, and a setter given null turns the callback off again.
	 */
	private OnDismissListener onDismissListener;
	private OnShowDropDownListener onShowDropDownListener;
	
	public AdaptiveAutoCompleteTextView(Context context) {
		super(context);
	}

	public AdaptiveAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaptiveAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnDismissListener(OnDismissListener listener) {
		this.onDismissListener = listener;
	}
	
	public void setOnShowDropDownListener(OnShowDropDownListener listener){
		this.onShowDropDownListener = listener;
	}
	
	/**
	 * 弹框被隐藏时回调接口方法
	 */
	@Override
	public void dismissDropDown() {
		// Runs before the superclass dismisses the popup, so the listener sees the state before
		// dismissal.
		if (onDismissListener != null) {
			onDismissListener.onDismiss();
		}
		super.dismissDropDown();
	}
	
	/**
	 * 显示下拉框前回调接口方法
	 */
	@Override
	public void showDropDown() {
		// Runs before the superclass shows the popup, so the listener can adjust things first.
		if(onShowDropDownListener != null){
			onShowDropDownListener.onShowDropDown();
		}
		super.showDropDown();
	}

}
