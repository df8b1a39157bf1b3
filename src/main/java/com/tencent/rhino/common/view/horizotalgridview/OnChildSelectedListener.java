package com.tencent.rhino.common.view.horizotalgridview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives selection changes from the horizontal grid; position indexes the adapter and id is that
 * item's row id.
 */
public interface OnChildSelectedListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * selected. This callback is invoked only when the newly selected
     * position is different from the previously selected position or if there was
     * no selected item.
     *
     * @param parent Horizontal Grid view where the selection happened
     * @param view The view within the GridView that was selected
     * @param position The position of the view in the adapter
     * @param id The row id of the item that is selected
     */
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
