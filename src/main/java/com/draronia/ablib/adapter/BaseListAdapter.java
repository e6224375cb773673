package com.draronia.ablib.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list it owns. setList and addList copy the items in and refresh; subclasses only
 * write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> mList = new ArrayList<T>();

    public void setList(List<T> list) {
        mList.clear();
        addList(list);
    }

    /**
     * A null list (no data in the reply) adds nothing.
     */
    public void addList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
