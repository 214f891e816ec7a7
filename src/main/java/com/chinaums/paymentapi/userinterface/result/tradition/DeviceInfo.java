package com.chinaums.paymentapi.userinterface.result.tradition;

/**
 * Device information handed to OnGetDeviceInfoListener.onGet.
 */
public class DeviceInfo {
}
