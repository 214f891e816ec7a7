/*
 * Builds an alert dialog without showing it; its title, message and single button text are string
 * resource ids.
 */
package com.selsalio.bs.dht.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * 创建只有一个按钮的提示框 (参数为字符串资源)
     */
    public static AlertDialog createDialog(Context context, int title, int message, int button,
            DialogInterface.OnClickListener listener) {
        // The button closes the dialog after calling the listener, and a null listener just closes
        // it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).create();
    }
}
