/*
 * Feeds a KeyboardView's keys into the dial field. onKey appends the key code as a char, or
 * removes the last char for the delete key. The other callbacks do nothing.
 */
package com.selsalio.bs.dht.listener;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * 拨号盘: 按键输入数字、*和#, 删除键删去最后一个字符
 */
public class KeyBoardListener implements KeyboardView.OnKeyboardActionListener {
    private EditText editText;
    private RelativeLayout callLayout;

    public KeyBoardListener(EditText editText, RelativeLayout callLayout) {
        this.editText = editText;
        this.callLayout = callLayout;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Editing the field's Editable directly fires any TextWatcher attached to it.
        int length = editText.getText().length();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Delete on an empty field does nothing.
            if (length > 0) {
                editText.getText().delete(length - 1, length);
            }
        } else {
            // The key code is taken as the char itself, so a key with code 53 appends '5'.
            editText.getText().append((char) primaryCode);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
