/*
 * Shows saved searches in a list, one text row per entry. Each row's text comes from filling one
 * format string with values looked up, in the order of keys, from the entry's content map.
 * update() swaps in a whole new list and redraws.
 */
package com.zenvetro.vaasmobi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetro.vaasmobi.R;
import com.zenvetro.vaasmobi.entity.History;

import java.util.List;

/**
 * Saved searches, one row each: format filled with the values of keys from the entry's content.
 */
public class HistoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<History> list;
    private final String format;
    /**
     * Keys in the order their values fill the format's arguments.
     */
    private final String[] keys;

    public HistoryAdapter(LayoutInflater inflater, List<History> list, String format, String... keys) {
        this.inflater = inflater;
        this.list = list;
        this.format = format;
        this.keys = keys;
    }

    public void update(List<History> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public History getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history, parent, false);
        }
        // Values line up with keys: with keys a and b, format "%s-%s" and content {a=1, b=2}, the
        // row reads "1-2". If the content has no entry for a key and get returns null, %s prints
        // "null".
        Object[] values = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getItem(position).getContentMaps().get(keys[i]);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(String.format(format, values));
        return convertView;
    }
}
