/*
 * Static helpers for the screens. One swaps the content of a frame. One tests input for text. One
 * inserts into the same contacts table ReadContacts reads. One builds SortModel items whose
 * letters PinyinComparator and the side index use. One turns JSON text from the web page into the
 * param map that ChildThread and HttpUtil post.
 */
package com.selsalio.bs.dht.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selsalio.bs.dht.dbhelp.MyDBHelper;
import com.selsalio.bs.dht.entity.CharacterParser;
import com.selsalio.bs.dht.entity.SortModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StaticMetho {

    /**
     * 在frameLayout中只显示view
     */
    public static void updateUi(View view, FrameLayout frameLayout) {
        // Removing first keeps the frame to one child, so the new screen never stacks over the old
        // one.
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    /**
     * 输入框是否有内容
     */
    public static boolean isInput(EditText edt) {
        // Whitespace-only input counts as empty.
        return edt.getText().toString().trim().length() > 0;
    }

    /**
     * 新建联系人
     */
    public static void addContactsP(Context context, String name, String number) {
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        // Nothing checks for an existing row, so adding the same name and number twice gives two
        // rows.
        db.insert("contacts", null, values);
        db.close();
    }

    /**
     * 联系人转为带拼音首字母(A-Z, 其余为#)的列表项
     */
    public static List<SortModel> filledData(List<Contacts> list, CharacterParser characterParser) {
        List<SortModel> models = new ArrayList<SortModel>();
        for (Contacts contacts : list) {
            String pinyin = characterParser.getSelling(contacts.getName());
            // The letter is the first pinyin char upper-cased: "张三" gives "zhangsan" and then "Z";
            // an empty name gives "#".
            String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            // Anything outside A-Z falls under "#", e.g. "1号" gives "1hao", and its first char "1"
            // maps to "#".
            models.add(new SortModel(contacts.getId(), contacts.getName(), contacts.getNumber(),
                    letter.matches("[A-Z]") ? letter : "#"));
        }
        return models;
    }

    /**
     * 网页传来的JSON字符串转为请求参数: flag为"1"时整个字符串作为参数jsonstr, 否则每个键一个参数
     */
    public static Map<String, String> parserToMap(String jsonStr, String flag) {
        Map<String, String> map = new HashMap<String, String>();
        // With flag "1" the text isn't parsed at all, so it is sent whole even if it isn't valid
        // JSON.
        if ("1".equals(flag)) {
            map.put("jsonstr", jsonStr);
            return map;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns numbers and booleans into text, so {"page":2} gives page=2.
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // A parse error leaves the map with whatever keys were read before it, possibly none.
            e.printStackTrace();
        }
        return map;
    }
}
