/*
 * Callback for a device-info request: onGet delivers the DeviceInfo.
 */
package com.chinaums.paymentapi.userinterface.listener;

import com.chinaums.paymentapi.userinterface.result.tradition.DeviceInfo;

public interface OnGetDeviceInfoListener extends OnBusinessBaseListener{
    void onGet(DeviceInfo deviceInfo);
}
