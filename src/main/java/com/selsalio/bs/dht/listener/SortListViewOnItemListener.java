/*
 * Opens the view of a tapped contact by broadcasting "BUTTONBROADCASE" with its name, number and
 * database id as extras.
 */
package com.selsalio.bs.dht.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsalio.bs.dht.adapters.SortAdapter;
import com.selsalio.bs.dht.entity.SortModel;

/**
 * 点击通讯录的联系人: 打开查看界面 (BUTTONBROADCASE, 带名字、号码和编号)
 */
public class SortListViewOnItemListener implements AdapterView.OnItemClickListener {
    private Context context;
    private SortAdapter adapter;

    public SortListViewOnItemListener(Context context, SortAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading from the adapter ties the position to the adapter's current items; the cast
        // requires them to be SortModel.
        SortModel model = (SortModel) adapter.getItem(position);
        Intent intent = new Intent("BUTTONBROADCASE");
        intent.putExtra("name", model.getName());
        intent.putExtra("number", model.getNumber());
        intent.putExtra("id", model.getId());
        context.sendBroadcast(intent);
    }
}
