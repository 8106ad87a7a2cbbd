/*
 * A mutable set of web view settings built with chained setters, each storing its argument as
 * given. Only the URL-loading flag has a getter, which AHWebViewClient reads through
 * WebViewCacheManager. A fresh config holds false and null.
 */
package com.calbedor.webview.config;

/**
 * Settings of the app's web views; each setter returns the config for chaining.
 */
public class WebViewConfig {
    private boolean mCacheEnable;
    private String mCacheFilter;
    private String mCachePath;
    /**
     * Defaults to false, so AHWebViewClient returns false and the WebView loads other URLs itself.
     */
    private boolean mShouldOverLoadingURL;
    private boolean mUseCustomView;

    public WebViewConfig setmCacheEnable(boolean cacheEnable) {
        mCacheEnable = cacheEnable;
        return this;
    }

    public WebViewConfig setmCacheFilter(String cacheFilter) {
        mCacheFilter = cacheFilter;
        return this;
    }

    public WebViewConfig setmCachePath(String cachePath) {
        mCachePath = cachePath;
        return this;
    }

    /**
     * When set, the web view client loads every URL it is not given a handler for itself.
     */
    public WebViewConfig setShouldOverLoadingURL(boolean shouldOverLoadingURL) {
        mShouldOverLoadingURL = shouldOverLoadingURL;
        return this;
    }

    public WebViewConfig setUseCustomView(boolean useCustomView) {
        mUseCustomView = useCustomView;
        return this;
    }

    public boolean isShouldOverLoadingURL() {
        return mShouldOverLoadingURL;
    }
}
