/*
 * Shows each matching contact in the built-in two-line row; the list is read on every call, and
 * the ids are positions.
 */
package com.selsalio.bs.dht.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalio.bs.dht.tools.Contacts;

import java.util.List;

/**
 * 拨号盘下号码匹配的联系人: 名字和号码
 */
public class ListViewAdapter extends BaseAdapter {
    private List<Contacts> list;
    private Context context;

    public ListViewAdapter(List<Contacts> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; both lines are overwritten below, so a
            // reused row shows no stale text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).getNumber());
        return convertView;
    }
}
