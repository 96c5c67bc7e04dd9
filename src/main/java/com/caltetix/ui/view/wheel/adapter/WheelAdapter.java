/*
 * Contract for supplying wheel items: a count, a view per index that may reuse a cached view, a
 * drop-down view, and observer registration.
 */
package com.caltetix.ui.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

	public int getCount();

	public View getView(int index, View cachedView, ViewGroup parent);

	public View getDropDownView(View cachedView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

}
