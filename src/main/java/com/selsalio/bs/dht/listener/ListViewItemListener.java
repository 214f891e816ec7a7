/*
 * Asks for a call to a tapped contact in the dial screen's match list by broadcasting
 * "CALLBROADCAST" with the number in the extra "number"; the receiver of that action does the
 * dialing.
 */
package com.selsalio.bs.dht.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selsalio.bs.dht.tools.Contacts;

import java.util.List;

/**
 * 点击拨号盘下的联系人: 拨打其号码 (CALLBROADCAST)
 */
public class ListViewItemListener implements AdapterView.OnItemClickListener {
    private EditText editText;
    private List<Contacts> list;
    private Context context;

    public ListViewItemListener(EditText editText, List<Contacts> list, Context context) {
        this.editText = editText;
        this.list = list;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent("CALLBROADCAST");
        // position is used as an index into list, so list must hold the rows in the order the view
        // shows them.
        intent.putExtra("number", list.get(position).getNumber());
        context.sendBroadcast(intent);
    }
}
