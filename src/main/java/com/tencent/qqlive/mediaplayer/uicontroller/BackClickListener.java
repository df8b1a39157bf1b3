/*
 * For screen type 1, a tap on the error view's back button sends BACK_CLICK to the owner's
 * listener; for any other type it asks that listener to exit full screen.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.View;

import com.tencent.qqlive.mediaplayer.config.UIconfig;

// Referenced classes of package com.tencent.qqlive.mediaplayer.uicontroller:
//            ErrorView

class BackClickListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        if (Utils.getScreenType(owner.context) == 1) {
        	if(owner.listener != null)
        		owner.listener.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK);
        } else if(owner.listener != null){
            owner.listener.exitFullScreen();
        }
    }

    /**
     * Set once in the constructor; its context and listener are read on each click.
     */
    final ErrorView owner;

    BackClickListener(ErrorView errorview) {
        super();
        owner = errorview;
    }
}
