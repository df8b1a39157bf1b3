/*
 * Memoizes findViewById for each row in a SparseArray kept as the row's tag.
 */
package com.tencent.mhoapp.common.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views in the row's tag, so a recycled row finds them without a search.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View row, int id) {
		SparseArray<View> holder;
		Object tag = row.getTag();
		// A tag of any other type is replaced, so rows whose tag already holds something else must
		// not use this.
		if (tag instanceof SparseArray) {
			holder = (SparseArray<View>) tag;
		} else {
			holder = new SparseArray<View>();
			row.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = row.findViewById(id);
			// A child that isn't found is stored as null and searched for again on the next call;
			// if T is wrong, the unchecked cast fails at the caller.
			holder.put(id, child);
		}
		return (T) child;
	}
}
