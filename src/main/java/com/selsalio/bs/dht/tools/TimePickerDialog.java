/*
 * A dialog stacking a DatePicker above OK and clear buttons. Callers pass and receive months as
 * 1-12, while DatePicker uses 0-11, so the month is converted on the way in and out. Each button
 * closes the dialog before calling its listener.
 */
package com.selsalio.bs.dht.tools;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * 日期选择框: 月份为1-12; "清除"调用clearListener
 */
public class TimePickerDialog extends Dialog {

    public TimePickerDialog(Context context, final DatePickerDialog.OnDateSetListener listener,
            final View.OnClickListener clearListener, int year, int month, int day) {
        super(context);
        final DatePicker picker = new DatePicker(context);
        // June arrives as 6 and is set on the picker as 5.
        picker.updateDate(year, month - 1, day);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The picker is passed as the view, and the month goes back up by one, so June is
                // reported as 6.
                listener.onDateSet(picker, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            }
        });
        Button clear = new Button(context);
        clear.setText("清除");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // clearListener receives the clear button as its view.
                clearListener.onClick(v);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(ok);
        layout.addView(clear);
        setContentView(layout);
    }
}
