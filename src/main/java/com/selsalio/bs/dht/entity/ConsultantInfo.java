/*
 * Reads the bound consultant's name, number and picture address from the app's shared preferences
 * on every call, so later writes are seen at once. The singleton holds no state of its own.
 */
package com.selsalio.bs.dht.entity;

import com.selsalio.bs.MainApp;

/**
 * 绑定的顾问(服务号): 名字、号码和头像地址, 取自配置(consultantName, consultantNumber,
 * consultantDownloadUrl; 登录或网页的setGlobal写入); 未绑定时号码为null
 */
public class ConsultantInfo {
    private static final ConsultantInfo instance = new ConsultantInfo();

    public static ConsultantInfo getInsitance() {
        return instance;
    }

    public String getName() {
        return get("consultantName");
    }

    public String getNumber() {
        return get("consultantNumber");
    }

    public String getDownloadUrl() {
        return get("consultantDownloadUrl");
    }

    private static String get(String key) {
        // A key that was never written gives null, which is how an unbound consultant shows to
        // callers.
        return MainApp.getInstance().getSharedPreferences().getString(key, null);
    }
}
