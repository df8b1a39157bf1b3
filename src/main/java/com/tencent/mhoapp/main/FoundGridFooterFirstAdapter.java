/*
 * Binds a list of FoundItem entries to grid cells, inflating the first-style footer layout and
 * recycling cells through a Holder stored in each view's tag. setData replaces the list reference
 * that getCount and getItem read, but it does not notify observers itself.
 */
package com.tencent.mhoapp.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.model.GameItem;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.entity.FoundItem;

import java.util.ArrayList;
import java.util.List;

public class FoundGridFooterFirstAdapter extends BaseAdapter {
	
	private final static String TAG = FoundGridFooterFirstAdapter.class.getSimpleName();
	
	/**
	 * Starts empty, so getCount is 0 until setData runs; setData keeps the caller's list itself
	 * rather than a copy.
	 */
	private List<FoundItem> mModuleList = new ArrayList<>();
	
	private Context mContext;
	private GameItem mGameInfo;
	
	public FoundGridFooterFirstAdapter(Context context,GameItem game){
		mContext = context;
		mGameInfo = game;
	}
	
	public void setData(List<FoundItem> list){
		mModuleList = list;
	}
	
	@Override
	public int getCount() {
		return mModuleList.size();
	}

	@Override
	public FoundItem getItem(int position) {
		// Out-of-range positions give null rather than an exception; with 3 items, getItem(3)
		// returns null.
		return position < mModuleList.size() ? mModuleList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder;
		if (contentView != null) {
			// A recycled view still carries the Holder attached when it was first inflated, so the
			// view lookups below are skipped.
			holder = (Holder) contentView.getTag();
		} else {
			holder = new Holder();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.mho_found_footer_item_first, null);
			
			holder.title = (TextView) contentView.findViewById(R.id.found_footer_first_title);
			holder.desc = (TextView) contentView.findViewById(R.id.found_footer_first_desc);
			
			holder.name = (TextView) contentView.findViewById(R.id.found_footer_first_name);
			
			contentView.setTag(holder);
		}
		holder.title.setText(getItem(position).title);
		
		return contentView;
	}
	
	class Holder {
		public TextView title;
		public TextView desc;
		public TextView name;
	}
}
