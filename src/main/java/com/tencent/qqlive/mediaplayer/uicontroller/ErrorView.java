/*
 * Builds the player's error panel: a back button in the top-left corner, and a centred column with
 * a message chosen from the error code, with both codes appended, and a second, orange line of
 * text. Text sizes, padding and icon scale depend on Utils.density and on whether the screen type
 * is 1. BackClickListener handles back taps through the context and listener fields kept here.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Referenced classes of package com.tencent.qqlive.mediaplayer.uicontroller:
//            BackClickListener, UIControllerListener

public class ErrorView extends FrameLayout {

    /**
     * Created during field initialisation, before the constructor sets context and listener; it
     * reads them only when clicked.
     */
    View.OnClickListener clickListener = new BackClickListener(this);
    Context context;
    UIControllerListener listener;
    private int errorCode;
    private int extraCode;
    
    public ErrorView(Context context, int errorcode, int extracode, int i1, String s1, Object obj, UIControllerListener controllerlis){
    	super(context);
    	errorCode = errorcode;
        extraCode = extracode;
        this.context = context;
        listener = controllerlis;
        // Centred vertical column holding the two lines of text.
        LinearLayout linearlayout = new LinearLayout(this.context);
        linearlayout.setGravity(17);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams.gravity = Gravity.CENTER;
        linearlayout.setOrientation(1);
        TextView textview = new TextView(this.context);
        textview.setTextColor(-1);
        ImageView imageView = new ImageView(this.context);
        // Back-button padding is 16dp on the left and 0.65 of that on top; at density 2, i is 32
        // and the top padding is (int)20.8 = 20.
        int i = (int)(16F * Utils.density);
        imageView.setPadding(i, (int)((double)i * 0.65), 0, 0); 
        imageView.setImageDrawable(
        		createStateDrawable("ic_back_bg_player.png", "ic_back_bg_player_s.png", Utils.DIRECTORY.COMMON));
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams1.gravity = Gravity.LEFT | Gravity.TOP;
        imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        addView(imageView, layoutparams1);
        imageView.setVisibility(VISIBLE);
        imageView.setOnClickListener(clickListener);
        String s2;
        // Codes 101 and 102 have their own messages; any other code falls back to the same text as
        // 101.
        if (errorCode == 101)
        	s2 = "视频加载失败,请稍后重试";
        else if (errorCode == 102)
        	s2 = "节目暂时不提供播放";
        else
        	s2 = "视频加载失败,请稍后重试";
        // e.g. errorCode 101 and extraCode 5 append "(101,5)".
        s2 = s2 + "(" + errorCode + "," + extraCode + ")";
        textview.setText(s2);
        linearlayout.addView(textview, layoutparams);
        TextView reportView = new TextView(this.context);
        reportView.setTextColor(Color.rgb(255, 112, 0));
        reportView.setText("\u53CD\u9988\u95EE\u9898");
        // Screen type 1 uses text one dip smaller: 13 and 14 instead of 14 and 15.
        if (Utils.getScreenType(this.context) == 1) {
            reportView.setTextSize(1, 14F);
            textview.setTextSize(1, 13F);
        } else {
            reportView.setTextSize(1, 15F);
            textview.setTextSize(1, 14F);
        }
        // A 5dp top margin, which is 10 px at density 2.
        layoutparams.topMargin = (int)(5F * Utils.density);
        linearlayout.addView(reportView, layoutparams);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        layoutparams2.gravity = Gravity.CENTER;
        addView(linearlayout, layoutparams2);
    }

	/**
	 * Two-image selector: name is used for the normal and empty states, name1 for the pressed and
	 * focused ones. Both are loaded at density×0.4 for screen type 1, else density×0.45; e.g. 0.8
	 * or 0.9 at density 2.
	 */
	public StateListDrawable createStateDrawable(String name, String name1, Utils.DIRECTORY directory)
    {
        StateListDrawable statelistdrawable = new StateListDrawable();
        float f;
        if (Utils.getScreenType(context) == 1)
            f = Utils.density * 2.0F / 5F;
        else
            f = Utils.density * 9F / 20F;
        Drawable drawable = Utils.loadDrawable(name, directory, context, f);
        Drawable drawable1 = Utils.loadDrawable(name1, directory, context, f);
        Drawable drawable2 = Utils.loadDrawable(name1, directory, context, f);
        // StateListDrawable uses the first entry that matches, so the pressed and focused sets
        // must precede ENABLED_STATE_SET and the empty set.
        statelistdrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable2);
        statelistdrawable.addState(View.ENABLED_FOCUSED_STATE_SET, drawable1);
        statelistdrawable.addState(View.ENABLED_STATE_SET, drawable);
        statelistdrawable.addState(View.FOCUSED_STATE_SET, drawable1);
        statelistdrawable.addState(View.EMPTY_STATE_SET, drawable);
        return statelistdrawable;
    }
	
}
