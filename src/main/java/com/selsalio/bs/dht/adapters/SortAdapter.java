/*
 * Shows sorted contacts in sort_item rows with a letter header, title and number. getView decides
 * each header by asking getPositionForSection whether its row is the first one with that letter,
 * and updateListView swaps in a new list and redraws.
 */
package com.selsalio.bs.dht.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsalio.bs.R;
import com.selsalio.bs.dht.entity.SortModel;
import com.selsalio.bs.dht.tools.ScreenUtil;

import java.util.List;

/**
 * 通讯录列表: 名字和号码, 每个字母的第一项上显示该字母
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel> list;
    private ScreenUtil screenUtil;

    public SortAdapter(Context context, List<SortModel> list, ScreenUtil screenUtil) {
        this.context = context;
        this.list = list;
        this.screenUtil = screenUtil;
    }

    /**
     * 换为(过滤后的)列表并刷新
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        // Without this call the ListView keeps drawing from the old count and rows.
        notifyDataSetChanged();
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
        return position;
    }

    /**
     * 首字母为section的第一项的位置, 没有时为-1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins.
        for (int i = 0; i < list.size(); i++) {
            // Compares the first char of sortLetters with section as an int; sortLetters must be
            // non-empty or charAt(0) throws. With letters A, A, B, section 'B' returns 2.
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_item, parent, false);
        }
        SortModel model = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.catalog);
        letter.setText(model.getSortLetters());
        // Visibility is set both ways every time, so a recycled row never keeps a header from its
        // previous position: in A, A, B, row 1 hides its A and row 2 shows B.
        letter.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0)) ? View.VISIBLE
                : View.GONE);
        ((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.num)).setText(model.getNumber());
        return convertView;
    }
}
