// Stand-in for the analytics service's MobclickAgent (the service cannot be had here):
// it records nothing and sends nothing, so that the app's calls to it run.
package com.umeng.analytics;

import android.content.Context;

/**
 * Both methods are empty here, while the real analytics SDK's onResume and onPause record when a
 * session starts and ends.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
