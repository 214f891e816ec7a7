/*
 * A plain WebView that layouts can name; the constructor only passes the inflated attributes on to
 * WebView.
 */
package com.selsalio.bs.dht.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示应用网页的WebView (在布局中使用)
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
