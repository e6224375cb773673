/*
 * Looks up a row's child views by id once and remembers them, so later getView calls for the same
 * id skip findViewById.
 */
package com.elmezo.rompnroll.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存，随行视图（tag）复用
 */
public class ViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // An id that findViewById cannot find is cached as null, so that lookup repeats on every
        // call.
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
