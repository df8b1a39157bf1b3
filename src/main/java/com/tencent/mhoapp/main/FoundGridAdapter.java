/*
 * Feeds the module grid: each cell shows a module's title, its icon loaded through Mho, and a
 * badge chosen by the module's status. The fragment passes Preload's list through setData and then
 * sets the adapter again, because setData itself does not notify the grid.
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
import com.tencent.mhoapp.entity.FoundItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 找找模块
 */
public class FoundGridAdapter extends BaseAdapter {
    private static final String TAG = "FoundGridAdapter";

    private List<FoundItem> mModuleList = new ArrayList<FoundItem>();
    private Context mContext;

    public FoundGridAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<FoundItem> moduleList) {
        // Keeps the given list itself rather than a copy, so later changes to that list appear on
        // the next getView.
        this.mModuleList = moduleList;
    }

    @Override
    public int getCount() {
        return mModuleList.size();
    }

    @Override
    public FoundItem getItem(int i) {
        // Positions past the end return null instead of throwing.
        if (i < mModuleList.size()) {
            return mModuleList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are reused, and their child views are looked up through ViewHolder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.found_grid_item, null);
        }
        ImageView icon = ViewHolder.findViewById(view, R.id.tgt_id_main_f_icon);
        TextView title = ViewHolder.findViewById(view, R.id.tgt_id_main_f_name);
        TextView point = ViewHolder.findViewById(view, R.id.point);
        if (i < mModuleList.size()) {
            FoundItem module = mModuleList.get(i);
            if (module != null) {
                title.setText(module.title);
                Mho.getInstance().load(icon, module.icon);
                // Status 0 hides the badge, 1 shows "HOT" and 2 shows "NEW". Any other value
                // leaves the badge as the recycled cell had it.
                switch (module.status) {
                case 0:
                    point.setVisibility(View.GONE);
                    break;
                case 1:
                    point.setVisibility(View.VISIBLE);
                    point.setText("HOT");
                    break;
                case 2:
                    point.setVisibility(View.VISIBLE);
                    point.setText("NEW");
                    break;
                }
            }
        } else {
            // An out-of-range position gives a blank cell with no title or icon.
            title.setText("");
            icon.setImageBitmap(null);
        }
        return view;
    }
}
