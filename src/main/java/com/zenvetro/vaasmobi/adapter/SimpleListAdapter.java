/*
 * Generic list adapter. getView inflates one layout per row, reusing recycled views, and leaves
 * all binding to the listener. Filtering always scans the full source list and replaces only the
 * shown list, so narrowing and then widening the query brings items back. Until a filter first
 * publishes, both fields hold the list passed in.
 */
package com.zenvetro.vaasmobi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout bound by an OnItemBindListener. As a Filterable it keeps the items whose
 * toString() contains the typed text, ignoring case.
 */
public class SimpleListAdapter<T> extends BaseAdapter implements Filterable {

    public interface OnItemBindListener<T> {
        /**
         * Called for every row shown, on new and recycled views alike, so it has to set every view
         * it uses.
         */
        void onItemBind(View view, T item, int position);
    }

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * The list given to the constructor; every filter pass starts from it.
     */
    private final List<T> source;
    /**
     * What the rows show: the source at first, then each filter's result.
     */
    private List<T> list;
    private final OnItemBindListener<T> listener;

    public SimpleListAdapter(LayoutInflater inflater, int layoutId, List<T> list, OnItemBindListener<T> listener) {
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.source = list;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        listener.onItemBind(convertView, getItem(position), position);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes an empty query, which every item contains, so clearing
                // the text shows all items. For example, "b2" matches an item whose lowercased
                // toString() contains "b2", such as one reading "xB20001".
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                List<T> matches = new ArrayList<>();
                for (T item : source) {
                    if (String.valueOf(item).toLowerCase().contains(query)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering on a worker thread and this method on the main
                // thread. The new list is a fresh ArrayList, so the source is never changed.
                list = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
