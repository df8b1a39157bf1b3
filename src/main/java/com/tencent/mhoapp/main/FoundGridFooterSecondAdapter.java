/*
 * Binds a list of FoundFooterItem entries to grid cells that each show an icon, a status text and
 * a title. getView reuses a recycled view when given one and finds its children through
 * ViewHolder.findViewById. The item's type decides how the icon is filled. setData replaces the
 * list reference read by getCount and getItem.
 */
package com.tencent.mhoapp.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.FoundFooterItem;

import java.util.ArrayList;
import java.util.List;

public class FoundGridFooterSecondAdapter extends BaseAdapter {
	
	private final static String TAG = FoundGridFooterSecondAdapter.class.getSimpleName();
	
	private List<FoundFooterItem> mModuleList = new ArrayList<>();
	
	private Context mContext;
	
	public FoundGridFooterSecondAdapter(Context context){
		mContext = context;
	}
	
	public void setData(List<FoundFooterItem> list){
		mModuleList = list;
	}
	
	@Override
	public int getCount() {
		return mModuleList.size();
	}

	@Override
	public FoundFooterItem getItem(int position) {
		// Out-of-range positions give null rather than throwing; with 5 items, getItem(5) is null.
		return position < mModuleList.size() ? mModuleList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.mho_found_footer_item_second, null);
		}
		
		final ImageView icon = (ImageView) ViewHolder.findViewById(contentView, R.id.found_footer_second_icon);
		TextView title = (TextView) ViewHolder.findViewById(contentView, R.id.found_footer_second_title);
		TextView name = (TextView) ViewHolder.findViewById(contentView, R.id.found_footer_second_name);
		
		FoundFooterItem item = getItem(position);
		// The title view shows the item's status, while the name view shows its title.
		title.setText(item.status);
		name.setText(getItem(position).title);
		
		// type 0: icon is a URL to load; otherwise it holds a drawable resource id
		if (item.type == 0) {
			Mho.getInstance().load(icon, item.icon);
		} else {
			// The icon string is parsed as an int resource id; a non-numeric string makes
			// Integer.parseInt throw NumberFormatException here.
			icon.setImageResource(Integer.parseInt(item.icon));
		}
		
		return contentView;
	}

}
