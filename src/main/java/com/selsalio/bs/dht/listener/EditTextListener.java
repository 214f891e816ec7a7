/*
 * Filters contacts as a dial number is typed. Each change rebuilds the caller's list in place with
 * contacts whose number contains the typed digits, shows the call bar when there is input, hides
 * the hint image, and tells the adapter to redraw. The adapter must wrap the same list object for
 * the matches to appear.
 */
package com.selsalio.bs.dht.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsalio.bs.dht.adapters.ListViewAdapter;
import com.selsalio.bs.dht.tools.Contacts;
import com.selsalio.bs.dht.tools.ReadContacts;

import java.util.List;

/**
 * 拨号号码变化: 有号码时显示拨打栏, 收起提示图, 列出号码包含它的联系人
 */
public class EditTextListener implements TextWatcher {
    private Context context;
    private EditText editText;
    private List<Contacts> list;
    private ListViewAdapter adapter;
    private RelativeLayout callLayout;
    private ImageView remindImage;

    public EditTextListener(Context context, EditText editText, List<Contacts> list, ListViewAdapter adapter,
            RelativeLayout callLayout, ImageView remindImage) {
        this.context = context;
        this.editText = editText;
        this.list = list;
        this.adapter = adapter;
        this.callLayout = callLayout;
        this.remindImage = remindImage;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString().trim();
        // Clearing first means empty input shows no contacts at all.
        list.clear();
        if (number.length() > 0) {
            // The hint image is only hidden here; nothing in this listener shows it again.
            remindImage.setVisibility(View.GONE);
            // Contacts are read from the database on every change, and matching is a plain
            // substring test, so "0013" finds "13800138000".
            for (Contacts contacts : ReadContacts.getperInfo(context)) {
                if (contacts.getNumber() != null && contacts.getNumber().contains(number)) {
                    list.add(contacts);
                }
            }
        }
        // INVISIBLE keeps the bar's space in the layout when the field empties.
        callLayout.setVisibility(number.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
