/*
 * Filters the contact list as the search box changes and swaps the header views. Non-empty text
 * keeps contacts whose name contains it, whose pinyin starts with it or whose number contains it,
 * sorts them with the pinyin comparator, hides fLayout and shows rly and the cancel view. Empty
 * text hands the full list back and restores the views. The full list is only read; the adapter
 * gets either it or a new filtered copy.
 */
package com.selsalio.bs.dht.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalio.bs.dht.adapters.SortAdapter;
import com.selsalio.bs.dht.entity.CharacterParser;
import com.selsalio.bs.dht.entity.PinyinComparator;
import com.selsalio.bs.dht.entity.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录搜索框的文字变化 (按名字、拼音和号码过滤); 搜索时以rly代替顾问栏(fLayout)并显示取消, 清空时恢复
 */
public class SearchEditTextChangeListener implements TextWatcher {
    private List<SortModel> list;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private RelativeLayout fLayout, rly;
    private TextView cencel;

    public SearchEditTextChangeListener(List<SortModel> list, CharacterParser characterParser,
            PinyinComparator pinyinComparator, SortAdapter adapter, RelativeLayout fLayout, RelativeLayout rly,
            TextView cencel) {
        this.list = list;
        this.characterParser = characterParser;
        this.pinyinComparator = pinyinComparator;
        this.adapter = adapter;
        this.fLayout = fLayout;
        this.rly = rly;
        this.cencel = cencel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Lowercasing lets "ZHANG" match the pinyin "zhangsan".
        String text = s.toString().trim().toLowerCase();
        // Empty text passes the full list through unsorted, in whatever order it already has.
        List<SortModel> filtered = list;
        if (text.length() > 0) {
            filtered = new ArrayList<SortModel>();
            for (SortModel model : list) {
                String name = model.getName();
                // With "张三 13800138000", the text "张" matches by name, "zhang" by pinyin and "138"
                // by number. Pinyin is computed again for every contact on every change.
                if (name.contains(text) || characterParser.getSelling(name).toLowerCase().startsWith(text)
                        || (model.getNumber() != null && model.getNumber().contains(text))) {
                    filtered.add(model);
                }
            }
            // Only the filtered copy is sorted, never the caller's list.
            Collections.sort(filtered, pinyinComparator);
        }
        fLayout.setVisibility(text.length() > 0 ? View.GONE : View.VISIBLE);
        rly.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        cencel.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        adapter.updateListView(filtered);
    }
}
