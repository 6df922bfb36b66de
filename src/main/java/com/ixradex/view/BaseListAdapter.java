/*
 * Keeps a list for an adapter and answers count, item and id from it; setDataList swaps the list
 * and tells attached views to redraw.
 */
package com.ixradex.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list; a null list shows no rows. Subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> dataList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        // The list is held by reference, so later changes to it show only after another
        // setDataList or notifyDataSetChanged.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
