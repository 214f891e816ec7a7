package com.selsalio.bs.dht.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 联系人界面的号码输入框 (号码分组显示)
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
    }
}
