package com.selsalio.bs.dht.entity;

import android.webkit.WebChromeClient;

/**
 * 网页的WebChromeClient
 */
public class MyWebChromeClient extends WebChromeClient {
}
