/*
 * Builds a single TextView from the launching intent's extras and makes it the whole screen.
 */
package com.selsalio.bs.dht.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 回拨中的界面: 呼叫顾问(callFlag)时显示顾问名(consultantName), 否则显示拨打的号码(phoneNunber)和顾问名
 */
public class CallingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        String name = getIntent().getStringExtra("consultantName");
        // With no callFlag extra the flag reads as false, so the number branch is taken.
        if (getIntent().getBooleanExtra("callFlag", false)) {
            view.setText(name);
        } else {
            // A null consultantName leaves only the number; otherwise the name goes on a second
            // line.
            view.setText(getIntent().getStringExtra("phoneNunber") + (name == null ? "" : "\n" + name));
        }
        setContentView(view);
    }
}
