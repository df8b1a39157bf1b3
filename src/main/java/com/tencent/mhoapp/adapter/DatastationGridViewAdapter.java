/*
 * Binds a list of grid items to the cells of an Android grid. Each cell is inflated once from
 * datastation_grid_item. Its two image views are kept in a ViewHolder stored as the cell's tag,
 * and recycled cells reuse them. The item at a position gives two drawable resource ids, one for
 * each image view. The list is read live on every call, so its size and contents at layout time
 * decide what shows.
 */
package com.tencent.mhoapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.vo.DatastationGridViewItemType;

import java.util.List;

/**
 * Cells of the data station grid: the item's icon above its word image.
 */
public class DatastationGridViewAdapter extends BaseAdapter {

    /**
     * Holds the cell's two image views so a recycled cell skips findViewById.
     */
    class ViewHolder {
        ImageView icon;
        ImageView word;
    }

    private List<DatastationGridViewItemType> mData;

    /**
     * The list is kept, not copied, so items added to it later show on the next layout. tag names
     * the screen that shows the grid.
     */
    public DatastationGridViewAdapter(List<DatastationGridViewItemType> data, String tag) {
        mData = data;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read here without a check.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no cell is free for reuse; otherwise its tag is the holder set
        // when that cell was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.datastation_grid_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.datastation_grid_item_icon);
            holder.word = (ImageView) convertView.findViewById(R.id.datastation_grid_item_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DatastationGridViewItemType item = mData.get(position);
        holder.icon.setImageResource(item.icon);
        holder.word.setImageResource(item.selector_tv);
        return convertView;
    }
}
