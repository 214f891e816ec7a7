/*
 * Completion callback for the PkAid load; onResult carries no data, and failures use the inherited
 * onError.
 */
package com.chinaums.paymentapi.userinterface.listener.tradition;

import com.chinaums.paymentapi.userinterface.listener.OnBusinessBaseListener;

public interface OnPkAidLoadListener extends OnBusinessBaseListener{

    void onResult();
}
