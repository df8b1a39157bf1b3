/*
 * Wraps a focusable PopupWindow around a ListView whose ArrayAdapter shows mItems. addItems
 * appends to that list and tells the adapter, and showAsDropDown sizes the popup and opens it
 * under an anchor. A tap on a row dismisses the popup, then passes the row index to the listener
 * set with setOnItemClickListener.
 */
package com.tencent.mhoapp.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drop-down list of texts; a tap closes it and reports the index.
 */
public class PopMenu {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final List<String> mItems = new ArrayList<String>();
    private final ArrayAdapter<String> mAdapter;
    private final PopupWindow mPopup;
    private OnItemClickListener mListener;

    public PopMenu(Context context) {
        // The adapter is built on mItems itself, so addItems only has to change the list and
        // notify.
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mItems);
        ListView list = new ListView(context);
        list.setAdapter(mAdapter);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the menu is already closed when the listener runs.
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        // Focusable, so it takes key and touch focus while shown.
        mPopup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // list closes the popup.
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopup.setOutsideTouchable(true);
    }

    public void addItems(String[] items) {
        mItems.addAll(Arrays.asList(items));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void showAsDropDown(View anchor) {
        // At least a third of the screen width, and wider when the anchor is. For example, a 200
        // px anchor on a 1080 px screen gives 360 px. The width is set on every show, so it
        // follows the anchor passed.
        mPopup.setWidth(Math.max(anchor.getWidth(), anchor.getResources().getDisplayMetrics().widthPixels / 3));
        mPopup.showAsDropDown(anchor);
    }
}
