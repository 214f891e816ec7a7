/*
 * Draws the A-Z and # index strip and turns touches into letter picks. onDraw splits the height
 * into 27 equal rows and highlights the row held in choose. dispatchTouchEvent maps the touch's y
 * to a row, reports a newly entered letter to the listener and the optional TextView, and clears
 * both on release. choose is the state the two methods share, and every touch ends with invalidate
 * so the highlight follows the finger.
 */
package com.selsalio.bs.dht.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条: 自上而下画出A-Z和#, 触摸时显示并报告所触字母
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textDialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted row, or -1 while nothing is touched.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示所触字母的TextView
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height: a 540 px strip gives 27 rows of 20 px each.
        float single = (float) getHeight() / LETTERS.length;
        paint.setTextSize(single * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // Text fills 80% of a row and its baseline sits 20% above the row's bottom, so row 0
            // of a 20 px row draws at y=16.
            canvas.drawText(LETTERS[i], x, single * (i + 1) - single * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Row under the finger: y=250 on a 540 px strip gives 250/540*27=12.5, truncated to 12
        // ("M"). Values below 0 or past 26 are ignored by the check below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            // Only a change of row fires the listener, so sliding within one letter reports it
            // once.
            choose = c;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true consumes every event, including the down, so the view keeps receiving the
        // move and up events of the gesture.
        return true;
    }
}
