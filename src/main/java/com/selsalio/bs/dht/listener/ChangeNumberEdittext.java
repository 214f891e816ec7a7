/*
 * Reformats a phone number field into 3-4-4 groups while it is edited, working only in
 * afterTextChanged.
 */
package com.selsalio.bs.dht.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 联系人界面的号码输入框: 编辑时输入的号码按3-4-4分组显示 (如"138 0013 8000"); 只读时保持原样
 */
public class ChangeNumberEdittext implements TextWatcher {
    private EditText editText;

    public ChangeNumberEdittext(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A disabled field shows a stored number and is left exactly as set.
        if (!editText.isEnabled()) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before digit index 3, 7, 11 and so on: "13800138000" becomes "138 0013
            // 8000".
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        // Replacing the text fires this watcher again; the rebuilt text then equals the current
        // text, which stops the loop.
        if (!sb.toString().equals(s.toString())) {
            s.replace(0, s.length(), sb);
        }
    }
}
