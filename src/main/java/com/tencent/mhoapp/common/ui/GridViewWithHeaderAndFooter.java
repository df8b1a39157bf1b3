/*
 * Wraps any ListAdapter in a RowAdapter that lays headers, items and footers out as one flat run
 * of cells whose length is always a multiple of the column count, so each header or footer starts
 * its own row. setAdapter builds the wrapper. addHeaderView, addFooterView and removeFooterView
 * change the shared mHeaders and mFooters lists, then have the wrapper notify the grid. onMeasure
 * watches the column count and renotifies when it differs from the count the wrapper last used.
 * Header and footer cells are FullWidthFrame holders measured across the whole row, and the other
 * cells of those rows and of the last item row are invisible Filler views.
 */
package com.tencent.mhoapp.common.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above its items and footer rows below them. Each header
 * or footer takes one whole row (its view spans the row, the other cells of the row are empty).
 * The item click listener gets positions of the original adapter, and no call for header or
 * footer rows.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Views in row order. The wrapper reads these lists directly, so every change must be followed
     * by changed() to reach the grid.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();
    /**
     * Kept so callers get back what they set, not the RowAdapter that the superclass holds.
     */
    private ListAdapter mOriginalAdapter;
    private RowAdapter mRowAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adding before setAdapter works too, since the wrapper counts the lists only when asked for
     * its count.
     */
    public void addHeaderView(View v) {
        mHeaders.add(v);
        changed();
    }

    public void addFooterView(View v) {
        mFooters.add(v);
        changed();
    }

    /**
     * Returns false and notifies nothing when the view is not a footer.
     */
    public boolean removeFooterView(View v) {
        boolean removed = mFooters.remove(v);
        if (removed) {
            changed();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public ListAdapter getOriginalAdapter() {
        return mOriginalAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOriginalAdapter = adapter;
        // A null adapter leaves no wrapper, so clicks map to nothing and the column check in
        // onMeasure is skipped.
        mRowAdapter = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(mRowAdapter);
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        // Grid positions are turned into positions of the original adapter. Clicks on header,
        // footer or filler cells map to -1 and are dropped. The id passed on already comes from
        // the original adapter through RowAdapter.getItemId.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int item = mRowAdapter == null ? -1 : mRowAdapter.itemPosition(position);
                if (item >= 0) {
                    listener.onItemClick(parent, view, item, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The wrapper's cell counts depend on the column count it captured at its last notify.
        // When the grid settles on another count after measuring, it renotifies so header rows and
        // item padding are counted again at the new width.
        if (mRowAdapter != null && mRowAdapter.mColumns != columns()) {
            mRowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Falls back to one column when the grid reports no positive count, so the wrapper never
     * divides by zero.
     */
    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    private void changed() {
        if (mRowAdapter != null) {
            mRowAdapter.notifyDataSetChanged();
        }
    }

    /** Holds a header or footer view and spans the grid's whole width. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Replaces the one-column width the grid offers with the grid's inner width, so the
            // holder reaches across every column. Before the grid has been measured, the offered
            // width is used instead.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the first cell of its row. */
    private class Filler extends View {
        private final int mRowStart;

        Filler(Context context, int rowStart) {
            super(context);
            mRowStart = rowStart;
            // Invisible but still laid out, so it fills its cell without drawing anything.
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row's first cell is the child at its position minus the first visible position.
            // If that child is not laid out yet, or is this filler itself, the height is zero.
            View first = GridViewWithHeaderAndFooter.this.getChildAt(mRowStart - getFirstVisiblePosition());
            int height = first != null && first != this ? first.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Rows: one per header, then the items (the last row filled up with empty cells), then one per
     * footer.
     */
    private class RowAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        /**
         * Column count captured at the last notify. Every cell computation below uses it, not the
         * grid's live value, so the counts agree with one another between notifies.
         */
        private int mColumns = 1;

        RowAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the original adapter's changes through this class's notifyDataSetChanged,
            // so the column count is refreshed as well.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            // Captured before the superclass tells the grid, so the grid's following getCount
            // already sees the new width.
            mColumns = columns();
            super.notifyDataSetChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        private int headerCells() {
            return mHeaders.size() * mColumns;
        }

        private int itemCells() {
            int n = mAdapter.getCount();
            // Rounds the item count up to whole rows. For example, 7 items in 3 columns give (7 +
            // 2) / 3 * 3 = 9 cells, the last two being fillers, and 0 items give 0 cells.
            return (n + mColumns - 1) / mColumns * mColumns;
        }

        /** The original adapter's position for a grid position, or -1. */
        int itemPosition(int position) {
            // With 2 headers in 3 columns the items start at cell 6, so cell 6 maps to item 0.
            // With 7 items, cell 12 maps to item 6, while cells 13 and 14 (fillers) and every
            // header cell give -1.
            int p = position - headerCells();
            return p >= 0 && p < mAdapter.getCount() ? p : -1;
        }

        @Override
        public int getCount() {
            // Each footer also takes a whole row. For example, 2 headers, 7 items and 1 footer in
            // 3 columns give 6 + 9 + 3 = 18 cells.
            return headerCells() + itemCells() + mFooters.size() * mColumns;
        }

        @Override
        public Object getItem(int position) {
            int p = itemPosition(position);
            return p >= 0 ? mAdapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = itemPosition(position);
            return p >= 0 ? mAdapter.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells are disabled, so not every cell is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = itemPosition(position);
            return p >= 0 && mAdapter.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            // Only the original adapter's types are counted. Header, footer and filler cells use
            // the special AdapterView types below, which lie outside that range.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = itemPosition(position);
            if (p >= 0) {
                return mAdapter.getItemViewType(p);
            }
            // a header or footer frame is laid out again as it is (never recycled, never dropped)
            return position % mColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = itemPosition(position);
            if (p >= 0) {
                return mAdapter.getView(p, convertView, parent);
            }
            // Start of the cell's row; for example, cell 16 in 3 columns starts at 15.
            int rowStart = position - position % mColumns;
            View full = null;
            if (position < headerCells()) {
                full = mHeaders.get(position / mColumns);
            } else {
                // Footer row index after the header and padded item cells; for example, cell 15
                // with 6 header and 9 item cells is footer 0. A filler in the last item row can
                // also come out as 0 here, since integer division truncates toward zero, but it is
                // never at its row start, so the check below still gives it a Filler.
                int footer = (position - headerCells() - itemCells()) / mColumns;
                if (footer >= 0 && footer < mFooters.size()) {
                    full = mFooters.get(footer);
                }
            }
            // Only the first cell of a header or footer row holds the view. The other cells of
            // that row become fillers as tall as it.
            if (full == null || position != rowStart) {
                return new Filler(parent.getContext(), rowStart);
            }
            ViewGroup old = (ViewGroup) full.getParent();
            if (old instanceof FullWidthFrame) {
                // one frame a header or footer: a later measure must not take the view from the laid-out one
                return old;
            }
            FullWidthFrame frame = new FullWidthFrame(parent.getContext());
            // A view can have only one parent, so one held elsewhere is detached before it goes
            // into the new frame.
            if (old != null) {
                old.removeView(full);
            }
            // Frame params are kept as given. Other params keep only their height, with the width
            // filling the frame, and a view without params wraps its content.
            ViewGroup.LayoutParams lp = full.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                frame.addView(full, lp);
            } else {
                frame.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            }
            return frame;
        }
    }
}
