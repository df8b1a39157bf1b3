/*
 * A LinearLayout that claims every touch landing on its child with id textView1, so that child
 * never receives them and this layout's own touch handling takes them.
 */
package com.tencent.mhoapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mhoapp.R;

public class DropDownLayout extends LinearLayout {
	private View mTextView;
	public DropDownLayout(Context context) {
		super(context);
		init();
	}

	public DropDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
	    // During XML inflation children are usually not attached yet, so this can be null; the
	    // lookup is repeated on the first intercepted touch.
	    mTextView = findViewById(R.id.textView1);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    // intercept touches that land on the text view
	    if (mTextView == null) {
	        mTextView = findViewById(R.id.textView1);
	    }
	    
	    // Raw screen coordinates are compared with the view's on-screen position, so nesting depth
	    // does not matter.
	    boolean handled = isPointInsideView(ev.getRawX(), ev.getRawY(), mTextView);
	    if (handled) {
	        return true;
	    }
	    
		return super.onInterceptTouchEvent(ev);
	}
	
	private boolean isPointInsideView(float x, float y, View view) {
	    boolean isConstaint = false;
	    
	    int[] location = new int[2];
	    view.getLocationOnScreen(location);

	    int viewX = location[0];
	    int viewY = location[1];
        
	    // Bounds are exclusive: a view at (100, 200) sized 50×20 matches x from just above 100 to
	    // just below 150, and y from just above 200 to just below 220.
	    if ((x > viewX && x < (viewX + view.getWidth())) && 
	        (y > viewY && y < (viewY + view.getHeight()))) {
	        isConstaint = true;
	    }
	    
	    return isConstaint;
	}
}
