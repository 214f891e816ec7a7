/*
 * Builds a prompt dialog from the mydialog layout at construction; this class offers no setters
 * for the text or listeners afterwards.
 */
package com.selsalio.bs.dht.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsalio.bs.R;

/**
 * 提示框: 标题、内容和一个或两个按钮 (cancelText为null时只有确定按钮)
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme, String message, String title, String okText, String cancelText,
            View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context, theme);
        setContentView(R.layout.mydialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button ok = (Button) findViewById(R.id.dialog_ok);
        ok.setText(okText);
        // The dialog does not dismiss itself; a click only runs okListener, so closing it is up to
        // the listener.
        ok.setOnClickListener(okListener);
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        if (cancelText == null) {
            // When cancelText is null the button is hidden and cancelListener is ignored, even if
            // one is given.
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(cancelListener);
        }
    }
}
