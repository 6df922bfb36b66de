/*
 * Holds the items a LetterListView shows. The view jumps to the first item that matches a letter,
 * so the list should already be ordered by index; this adapter does not sort it.
 */
package com.ixradex.view.letter;

import android.widget.BaseAdapter;

import com.ixradex.model.Indexable;

import java.util.List;

/**
 * Adapter of a LetterListView: items ordered by their index, which the letter bar jumps to.
 * Subclasses write getView.
 */
public abstract class LetterListAdapter<T extends Indexable> extends BaseAdapter {

    private List<T> list;

    public LetterListAdapter() {
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
