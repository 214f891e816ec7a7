/*
 * Keeps a static reference to the running Application and a list of opened activities, and names
 * the two preference files.
 */
package com.selsalio.bs;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序: 保存打开的Activity和共享的配置
 */
public class MainApp extends Application {
    private static MainApp instance;
    final List<Activity> activityList = new ArrayList<Activity>();

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance() returns null until the Application's onCreate has run.
        instance = this;
    }

    public void addActivity(Activity activity) {
        // Appends without checking for duplicates.
        activityList.add(activity);
    }

    /**
     * 配置: 服务器地址(callPhoneUrl, tongxuluUrl, isLoginUrl, mainUrl)、用户信息和网页设置的值
     */
    public SharedPreferences getSharedPreferences() {
        // Overloads Context.getSharedPreferences(String, int); both files use MODE_PRIVATE, the
        // mode that keeps the file to this app.
        return getSharedPreferences("config", MODE_PRIVATE);
    }

    /**
     * 登录用户的数据, 注销时清空
     */
    public SharedPreferences getUserSharedPreferences() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }
}
