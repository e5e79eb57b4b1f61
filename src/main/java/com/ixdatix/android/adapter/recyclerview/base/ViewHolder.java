/*
 * Wraps one inflated row. Each lookup calls findViewById again, with no caching. setText returns
 * the holder so calls can be chained.
 */
package com.ixdatix.android.adapter.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of the recycler adapters: finds the row's child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates the row layout into parent's layout params without attaching it.
     */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * The row's child view with this id, typed as the caller's variable.
     */
    public <T extends View> T getView(int viewId) {
        // The cast to T is unchecked, so asking for the wrong type fails with ClassCastException
        // at the caller's assignment. An unknown id returns null.
        return itemView.findViewById(viewId);
    }

    /**
     * Sets the text of the TextView with this id.
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        // Throws NullPointerException if the id is not in this row.
        tv.setText(text);
        return this;
    }
}
