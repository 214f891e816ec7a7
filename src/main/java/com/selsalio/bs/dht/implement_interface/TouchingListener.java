/*
 * Connects the side index to the contact list: a picked letter is looked up as a section in the
 * adapter, and the list jumps to that position.
 */
package com.selsalio.bs.dht.implement_interface;

import android.widget.ListView;

import com.selsalio.bs.dht.adapters.SortAdapter;
import com.selsalio.bs.dht.entity.SideBar;

/**
 * 触摸字母索引时滚动到该字母的第一项
 */
public class TouchingListener implements SideBar.OnTouchingLetterChangedListener {
    private SortAdapter adapter;
    private ListView listView;

    public TouchingListener(SortAdapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = adapter.getPositionForSection(s.charAt(0));
        // A result of -1 is skipped, leaving the list where it is.
        if (position != -1) {
            listView.setSelection(position);
        }
    }
}
