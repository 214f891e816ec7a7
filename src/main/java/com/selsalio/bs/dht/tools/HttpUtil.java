/*
 * Sends form POSTs and image GETs over plain HTTP. Each call uses a fresh client, but all clients
 * share one static cookie store, so a session cookie set by one reply goes out with later
 * requests. After a successful POST the first stored cookie is also copied to the public cookie
 * field. Every call closes its client in a finally block, so only the cookies carry over between
 * calls.
 */
package com.selsalio.bs.dht.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP请求; 保存服务器的会话cookie
 */
public class HttpUtil {
    /**
     * First cookie in the store after the last successful POST; stays null until a POST leaves a
     * cookie.
     */
    public static Cookie cookie;
    /**
     * Shared by every client createClient builds, which carries the session across requests.
     */
    private static final BasicCookieStore cookieStore = new BasicCookieStore();

    private static CloseableHttpClient createClient() {
        // Only the "http" scheme is registered with a socket factory in this client.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(registry))
                .setDefaultCookieStore(cookieStore).build();
    }

    /**
     * 以表单POST参数, 返回应答的文本; 状态不是200时返回"500"
     */
    public static String sendHttpPost(String url, Map<String, String> params) throws IOException {
        HttpPost post = new HttpPost(url);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // A null params map throws NullPointerException before any request is made.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // Keys and values are form-encoded as UTF-8.
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        CloseableHttpClient client = createClient();
        try {
            CloseableHttpResponse response = client.execute(post);
            // Any status but 200, e.g. 404, returns the string "500" instead of the body.
            if (response.getStatusLine().getStatusCode() != 200) {
                return "500";
            }
            String result = EntityUtils.toString(response.getEntity(), "UTF-8");
            // The cookie field is refreshed only after a 200 reply whose body was read.
            if (!cookieStore.getCookies().isEmpty()) {
                cookie = cookieStore.getCookies().get(0);
            }
            return result;
        } finally {
            // Closing the client closes its connection pool, so the body must be fully read before
            // this runs, which is why it is read into a String first.
            client.close();
        }
    }

    /**
     * 下载图片
     */
    public static Bitmap sendHttpGet(String url) throws ClientProtocolException, IOException {
        CloseableHttpClient client = createClient();
        try {
            CloseableHttpResponse response = client.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            // The stream is decoded before the finally block closes the client. A body
            // BitmapFactory can't decode gives null, the same as a non-200 status.
            return BitmapFactory.decodeStream(response.getEntity().getContent());
        } finally {
            client.close();
        }
    }
}
