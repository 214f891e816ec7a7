/*
 * Posts form params to a URL off the main thread and hands the reply to a Handler as a message
 * with what 0 and the reply text as obj.
 */
package com.selsalio.bs.dht.threads;

import android.content.Context;
import android.os.Handler;

import com.selsalio.bs.dht.tools.HttpUtil;

import java.util.Map;

/**
 * 在子线程中向url提交参数, 把应答(状态不是200时为"500", 无法连接时为null)交给handler
 */
public class ChildThread extends Thread {
    private String url;
    private Handler handler;
    private Map<String, String> params;

    public ChildThread(Context context, String url, Handler handler, Map<String, String> params) {
        this.url = url;
        this.handler = handler;
        this.params = params;
        // The constructor starts the thread itself, so creating one sends the request; calling
        // start again would throw.
        start();
    }

    @Override
    public void run() {
        String result;
        try {
            result = HttpUtil.sendHttpPost(url, params);
        } catch (Exception e) {
            // Any failure, including a connection error, reaches the handler as a null obj.
            result = null;
        }
        // With a null handler the request is still sent and the reply dropped.
        if (handler != null) {
            handler.obtainMessage(0, result).sendToTarget();
        }
    }
}
