/*
 * A plain EditText used as the contact search box; it only supplies the two-argument constructor
 * that layout inflation calls.
 */
package com.selsalio.bs.dht.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 通讯录的搜索框
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
