/*
 * Base for wheel adapters that keeps registered DataSetObserver instances in a lazily created list
 * while subclasses supply the count and item views.
 */
package com.caltetix.ui.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableWheelAdapter implements WheelAdapter {
 
    private List observers;
 
    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }
 
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            // Created on the first registration, so unregistering before any registration does
            // nothing.
            observers = new LinkedList();
        }
        observers.add(observer);
    }
 
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
 
}
