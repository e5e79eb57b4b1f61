/*
 * Contract for one row type in an AbsListView adapter: layout id, type match, binding.
 */
package com.ixdatix.android.adapter.abslistview.base;

import com.ixdatix.android.adapter.abslistview.ViewHolder;

public interface ItemViewDelegate<T> {
	int getItemViewLayoutId();

	boolean isForViewType(T item, int position);

	void convert(ViewHolder holder, T t, int position);
}
