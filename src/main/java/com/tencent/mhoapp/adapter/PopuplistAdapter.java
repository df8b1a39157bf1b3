/*
 * Backs a list popup whose rows show each item's toString() text next to a button that removes
 * that item. Two lists are kept: mData is the caller's list, held and edited directly, and
 * mFilteredData is the list actually shown. Every count, item and row lookup reads mFilteredData.
 * The Filter rebuilds mFilteredData from mData, so removeData edits both lists to keep them in
 * step. Listeners set after construction let the caller adjust newly inflated rows and hear about
 * removals, including the one that empties mData.
 */
package com.tencent.mhoapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopuplistAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * Caches the text view and remove button of one row, stored in the row's tag, so a recycled
     * row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv;
        View btn;
    }

    /**
     * The shown list. It starts as a copy of mData, and publishResults replaces it with a new list
     * object on every filter pass.
     */
    private List<T> mFilteredData;
    /**
     * Held by reference, so removeData shrinks the caller's own list as well.
     */
    private List<T> mData;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private int mTextViewId;
    private int mButtonId;
    /**
     * Stays null until setOnItemRemoveListener is called, and removeData calls it directly.
     */
    private OnItemRemoveListener<T> mItemRemoveListener;
    private OnItemViewInflateListener mInflateListener = null;

    public PopuplistAdapter(Context context, List<T> data, int layoutId, int textViewId, int buttonId) {
        mItemRemoveListener = null;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mLayoutId = layoutId;
        mTextViewId = textViewId;
        mButtonId = buttonId;
        mFilteredData = new ArrayList<>();
        // A copy, so a filter pass can reorder what is shown without reordering mData.
        mFilteredData.addAll(data);
    }

    @Override
    public int getCount() {
        Log.v("adapter", "get count:" + mFilteredData.size());
        return mFilteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows above it are removed or a
        // filter reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vholder;
        if (convertView == null) {
            // The inflate listener runs once per newly inflated view, before the holder looks up
            // its children; recycled views do not pass through it again.
            convertView = mInflater.inflate(mLayoutId, null);
            if (mInflateListener != null) {
                mInflateListener.customView(convertView);
            }
            vholder = new ViewHolder();
            vholder.tv = (TextView) convertView.findViewById(mTextViewId);
            vholder.btn = convertView.findViewById(mButtonId);
            convertView.setTag(vholder);
        } else {
            vholder = (ViewHolder) convertView.getTag();
        }

        vholder.tv.setText(mFilteredData.get(position).toString());
        // The listener is rebound on every bind because a recycled view may now show a different
        // position than the one captured last time.
        vholder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(position);
                notifyDataSetChanged();
            }

        });

        return convertView;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener<T> listener) {
        mItemRemoveListener = listener;
    }

    public void setOnItemViewInflateListener(OnItemViewInflateListener listener) {
        mInflateListener = listener;
    }

    /**
     * Takes a position in the shown list. The item is looked up in mFilteredData, reported to the
     * listener, removed from mData by equality (first match) and from mFilteredData by index; the
     * caller must then call notifyDataSetChanged. Example: mData [a, b, c] filtered by "b" shows
     * [b, a, c]; removeData(0) leaves [a, c] in both lists.
     */
    public void removeData(int position) {
        Log.v("Robin", "remove data: " + position);
        T item = mFilteredData.get(position);
        mItemRemoveListener.onItemRemove(item);
        mData.remove(item);
        mFilteredData.remove(position);
        // Only an empty mData counts as last; an empty shown list with items left in mData does
        // not fire it.
        if (mData.size() == 0) {
            mItemRemoveListener.onLastItemRemove();
        }
    }

    public interface OnItemRemoveListener<T> {

        public void onItemRemove(T item);

        public void onLastItemRemove();

    }

    public interface OnItemViewInflateListener {
        public void customView(View convertView);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            // Nothing is dropped; the list is only reordered. Items whose text starts with the
            // constraint come first, then the rest, each group keeping mData's order. Example:
            // [apple, banana, avocado] with "a" gives [apple, avocado, banana]. A null constraint
            // gives mData's order. startsWith is case-sensitive.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<T> filteredData = new ArrayList<>();
                List<T> notMatchData = new ArrayList<>();
                if (constraint == null) {
                    filteredData.addAll(mData);
                } else {
                    Log.v("adapter", "perform filter:" + constraint.toString());
                    for (T item : mData) {
                        if (item.toString().startsWith(constraint.toString())) {
                            filteredData.add(item);
                        } else {
                            notMatchData.add(item);
                        }
                    }
                }
                filteredData.addAll(notMatchData);

                results.values = filteredData;
                results.count = filteredData.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (constraint != null) {
                    Log.v("adapter", "publish result:" + constraint.toString());
                }
                // Later calls to removeData edit this new list, which belongs to this adapter, not
                // to the caller.
                mFilteredData = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
