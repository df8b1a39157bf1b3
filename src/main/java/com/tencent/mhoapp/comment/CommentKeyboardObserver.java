/*
 * Detects the soft keyboard from layout changes and reshapes a comment input bar to match. The
 * first layout pass records the root's visible bottom edge. A later pass with a higher bottom
 * expands the bar, and any other pass collapses it. The button's visibility serves as the state
 * flag, so each change runs once per transition.
 */
package com.tencent.mhoapp.comment;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;

public class CommentKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener{


    private View root;
    private View container;
    private EditText edit;
    private View btn;
    /**
     * Sentinel MIN_VALUE means no layout pass has been seen yet. The value is set once and never
     * refreshed, so every later pass compares against the first bottom edge.
     */
    private int rootBottom = Integer.MIN_VALUE;

    public CommentKeyboardObserver(View root, View container, EditText edit, View btn) {
        this.root = root;
        this.container = container;
        this.edit = edit;
        this.btn = btn;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getGlobalVisibleRect(r);
        if (rootBottom == Integer.MIN_VALUE) {
            rootBottom = r.bottom;
        } else if (r.bottom < rootBottom) {
            // the visible area shrank: the soft keyboard is shown, expand the input box
            if (btn.getVisibility() == View.GONE) {
                btn.setVisibility(View.VISIBLE);

                // At density 2 the edit becomes (int)195.96 = 195 px tall and the container
                // (int)313.96 = 313 px. Both views need RelativeLayout.LayoutParams, or these
                // casts throw ClassCastException.
                RelativeLayout.LayoutParams c = (RelativeLayout.LayoutParams) container.getLayoutParams();
                c.height = (int) (Mho.density * 32.66 * 3 + 23 * Mho.density + 36 * Mho.density);
                container.setLayoutParams(c);

                RelativeLayout.LayoutParams e = (RelativeLayout.LayoutParams) edit.getLayoutParams();
                e.height = (int) (Mho.density * 32.66 * 3);
                edit.setLayoutParams(e);
                edit.setGravity(Gravity.TOP | Gravity.LEFT);

                container.setBackgroundResource(R.color.bg_default_page);
                edit.setBackgroundResource(R.color.mho_white);
            }
        } else {
            if (btn.getVisibility() == View.VISIBLE) {
                btn.setVisibility(View.GONE);

                // At density 2 the container becomes 101 px and the edit 65 px.
                RelativeLayout.LayoutParams c = (RelativeLayout.LayoutParams) container.getLayoutParams();
                c.height = (int)(50.66 * Mho.density);
                container.setLayoutParams(c);

                RelativeLayout.LayoutParams e = (RelativeLayout.LayoutParams) edit.getLayoutParams();
                e.height = (int) (32.66 * Mho.density);
                edit.setLayoutParams(e);
                edit.setGravity(Gravity.CENTER_VERTICAL);

                container.setBackgroundResource(R.color.mho_white);
                edit.setBackgroundResource(R.color.color_e4e4e4);

                // The collapse also posts a synthetic back-key press through EventAgent so
                // subscribers can react to the keyboard closing.
                EventAgent.post(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        }
    }
}
