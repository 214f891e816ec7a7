package com.selsalio.bs.dht.entity;

/**
 * 绑定的顾问(服务号): 名字、号码和头像地址; 未绑定时号码为null
 */
public class ConsultantInfo {
    private static final ConsultantInfo instance = new ConsultantInfo();
    private String name;
    private String number;
    private String downloadUrl;

    public static ConsultantInfo getInsitance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
