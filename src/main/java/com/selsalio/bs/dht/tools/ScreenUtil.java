/*
 * Sizes views as fractions of the screen size given at construction, writing into each view's
 * existing layout params.
 */
package com.selsalio.bs.dht.tools;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕宽高的比例设置视图大小
 */
public class ScreenUtil {
    private double width, height;

    public ScreenUtil(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 宽为屏幕宽的1/w, 高为屏幕高的1/h
     */
    public void setViewLayoutParams(View view, double w, double h) {
        // The view must already have layout params, i.e. be inflated or added to a parent;
        // otherwise params is null here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // On a 1080 px wide screen w=4 gives 270 px; the cast truncates any fraction.
        params.width = (int) (width / w);
        params.height = (int) (height / h);
        view.setLayoutParams(params);
    }

    /**
     * 宽高都为屏幕宽的1/w (正方形)
     */
    public void setViewLayoutParams(View view, double w) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both sides use the width, so the view stays square whatever the screen height.
        params.width = (int) (width / w);
        params.height = (int) (width / w);
        view.setLayoutParams(params);
    }
}
