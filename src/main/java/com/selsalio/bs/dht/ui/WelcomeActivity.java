/*
 * Shows the intent's mobile extra as the only content of the screen, in a single TextView built in
 * onCreate.
 */
package com.selsalio.bs.dht.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 欢迎界面, 显示传来的用户名(mobile)
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("mobile"));
        setContentView(view);
    }
}
