package com.selsalio.bs.dht.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalio.bs.dht.adapters.SortAdapter;
import com.selsalio.bs.dht.entity.CharacterParser;
import com.selsalio.bs.dht.entity.PinyinComparator;
import com.selsalio.bs.dht.entity.SortModel;

import java.util.List;

/**
 * 通讯录搜索框的文字变化 (按名字、拼音和号码过滤)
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
    }
}
