/*
 * Wait dialog whose text is fixed at construction; the theme goes straight to Dialog.
 */
package com.selsalio.bs.dht.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selsalio.bs.R;

/**
 * 带文字(如"加载中...")的等待框
 */
public class CustomersProgressDialog extends Dialog {

    public CustomersProgressDialog(Context context, int theme, String text) {
        super(context, theme);
        // Must come before the lookup below, which finds progress_text only inside this layout.
        setContentView(R.layout.progress_dialog);
        ((TextView) findViewById(R.id.progress_text)).setText(text);
    }
}
