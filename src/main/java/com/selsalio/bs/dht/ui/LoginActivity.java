/*
 * Shows a screen holding only a TextView with a fixed login label; it reads no intent extras and
 * keeps no state.
 */
package com.selsalio.bs.dht.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 登录界面 (MainActivity在登录失效时打开它)
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("登录");
        setContentView(view);
    }
}
