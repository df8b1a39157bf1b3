/*
 * Shows a list of ShareMachine.Item entries as rows, each a TextView with the item's icon drawn
 * above its label. It stores the caller's list reference, so the row count and contents follow
 * that list as it stands when the list view asks.
 */
package com.tencent.rhino.common.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.rhino.common.R;

import java.util.ArrayList;

public class ShareDialogAdapter extends BaseAdapter {
	
	private final Context mContext;
	private ArrayList<ShareMachine.Item> mShareItemList;
	
	/**
	 * The list must be non-null, because getCount and getItem read it without a check.
	 */
	public ShareDialogAdapter(Context context, ArrayList<ShareMachine.Item> infoList) {
        mContext = context;
        mShareItemList = infoList;
    }
	
	@Override
	public int getCount() {
		return mShareItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShareItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so a click handler must use the position or the item to tell
		// rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a null convertView makes a new inflation;
		// the icon and label are then overwritten for the current position.
		View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.custom_select_dialog_item, parent, false);
        }

        final ShareMachine.Item item = (ShareMachine.Item) getItem(position);
        TextView text = (TextView) view.findViewById(R.id.text1);
        // Left, right and bottom are null, so only the top drawable is set, which places the icon
        // above the text.
        text.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
        text.setText(item.label);
        return view;
	}

}
