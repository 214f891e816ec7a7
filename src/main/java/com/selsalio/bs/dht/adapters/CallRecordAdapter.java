/*
 * Reads its list on every call and draws each record in the built-in two-line row.
 */
package com.selsalio.bs.dht.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalio.bs.dht.entity.CallRecord;

import java.util.List;

/**
 * 通话记录列表: 名字(未知时为号码), 号码和时间
 */
public class CallRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CallRecord> list;

    public CallRecordAdapter(Context context, List<CallRecord> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<CallRecord> list) {
        // Only swaps the reference; the caller must call notifyDataSetChanged() for the view to
        // redraw.
        this.list = list;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // With no name, the number fills the first line and so shows twice; the second line adds
        // the time in milliseconds, formatted as date and hour:minute in the device's default time
        // zone.
        CallRecord record = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(record.getName() != null ? record.getName() : record.getNumber());
        ((TextView) convertView.findViewById(android.R.id.text2))
                .setText(record.getNumber() + "  " + DateFormat.format("yyyy-MM-dd kk:mm", record.getTime()));
        return convertView;
    }
}
