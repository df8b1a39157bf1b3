package com.tencent.rhino.common.view.horizotalgridview;

/**
 * Default Stage given each child row position. Still need a row number to be
 * provided.
 */
final class StaggeredGridDefault extends StaggeredGrid{
    @Override
    public void appendItems(int toLimit) {
        int count = mProvider.getCount();
        int index, row;
        if (mLocations.size() > 0) {
            index = getLastIndex() + 1;
            // Continue on the row after the last placed item, wrapping around; with 3 rows and
            // last row 2, the next row is 0.
            row = (mLocations.getLast().row + 1) % mNumRows;
        } else {
            index = mStartIndex != -1 ? mStartIndex: 0;
            // With nothing placed yet, start at mStartIndex or 0; the row defaults to index %
            // mNumRows, so index 7 with 3 rows starts on row 1.
            row = mStartRow != -1 ? mStartRow : index % mNumRows;
        }

        while (true) {
            // miHighIndex is the row index of the child row that has max high so far.
            int miHighIndex = mLocations.size() > 0 ? getMaxHighRowIndex() : -1;
            int miHigh = miHighIndex != -1 ? mRows[miHighIndex].high : Integer.MIN_VALUE;
            for (; row < mNumRows; ++row) {
                // Running out of adapter items ends appending, even partway through a pass.
                if (index == count) return;
                // Append the index-th child to row.
                appendItemToRow(index++, row);

                // The first item placed sets the reference height; each later row is filled until
                // it reaches that height, keeping rows level.
                if (miHighIndex == -1) {
                    miHighIndex = getMaxHighRowIndex();
                    miHigh = mRows[miHighIndex].high;
                } else if (row != miHighIndex){
                    // keep adding item until row >= miHigh
                    while (mRows[row].high < miHigh) {
                        if (index == count) return;
                        appendItemToRow(index++, row);
                    }
                }
            }
            // Stop once even the shortest row reaches toLimit; otherwise begin another pass from
            // row 0.
            if (mRows[getMinHighRowIndex()].high >= toLimit) return;
            row = 0;
        }
    }

    @Override
    public void prependItems(int toLimit) {
        int count = mProvider.getCount();
        int index, row;
        // nothing to prepend when there are no items
        if (count <= 0) return;
        if (mLocations.size() > 0) {
            index = getFirstIndex() - 1;
            row = mLocations.getFirst().row;
            // Prepending walks the rows backwards, so row 0 wraps to mNumRows - 1.
            row = (row == 0) ? (mNumRows - 1) : (row - 1);
        } else {
            index = mStartIndex != -1 ? mStartIndex: 0;
            row = mStartRow != -1 ? mStartRow : index % mNumRows;
        }

        while (true) {
            // miLowIndex is the row index of the child row that has min low so far.
            int miLowIndex = mLocations.size() > 0 ? getMinLowRowIndex() : -1;
            int miLow = miLowIndex != -1 ? mRows[miLowIndex].low : Integer.MAX_VALUE;
            for (; row >= 0; --row) {
                if (index < 0) return;
                // Prepend the index-th child to row.
                prependItemToRow(index--, row);

                if (miLowIndex == -1) {
                    miLowIndex = getMinLowRowIndex();
                    miLow = mRows[miLowIndex].low;
                } else if (row != miLowIndex){
                    // keep adding item until row <= miLow
                    while (mRows[row].low > miLow) {
                        if (index < 0) return;
                        prependItemToRow(index--, row);
                    }
                }
            }
            // Stop once the row whose low edge is largest reaches toLimit; otherwise restart at
            // the last row.
            if (mRows[getMaxLowRowIndex()].low <= toLimit) return;
            row = mNumRows - 1;
        }
    }

    @Override
    public final void stripDownTo(int minIndex) {
        Location loc = getLocation(minIndex);
        if (loc != null) {
            int first = getFirstIndex();
            int last = getLastIndex();
            // Widen the kept range forward to an item on the last row and back to an item on row
            // 0, so whole passes stay; items before indexEnd and after indexFrom are removed.
            int indexFrom = minIndex;
            int rowFrom = loc.row;
            // Strip to the index of the child whose row number is numRows-1.
            while (rowFrom < mNumRows - 1 && indexFrom < last) {
                ++indexFrom;
                rowFrom = getLocation(indexFrom).row;
            }
            int indexEnd = minIndex;
            int rowTo = loc.row;
            // Strip to the index of the child whose row number is 0.
            while (rowTo > 0 && indexEnd > first) {
                --indexEnd;
                rowTo = getLocation(indexEnd).row;
            }

            for (int i = first; i < indexEnd; i++) {
                removeFirst();
            }
            for (int i = indexFrom; i < last; i++) {
                removeLast();
            }
        }
    }
}
