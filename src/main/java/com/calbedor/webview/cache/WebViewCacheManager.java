/*
 * Holds one process-wide WebViewConfig: a default one until init swaps in the caller's object,
 * which getConfig returns as is, so later changes to it reach every reader.
 */
package com.calbedor.webview.cache;

import com.calbedor.webview.config.WebViewConfig;

/**
 * Keeps the web view config that the application hands in, where the web view classes read it.
 */
public class WebViewCacheManager {
    private static final WebViewCacheManager sInstance = new WebViewCacheManager();

    private WebViewConfig mConfig = new WebViewConfig();

    public static WebViewCacheManager getInstence() {
        return sInstance;
    }

    public void init(WebViewConfig config) {
        mConfig = config;
    }

    public WebViewConfig getConfig() {
        return mConfig;
    }
}
