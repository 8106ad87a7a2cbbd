/*
 * shouldOverrideUrlLoading tests the URL against two fixed prefixes, login first, and passes the
 * parsed query to the matching listener. It returns true even when no listener is set, so those
 * links never load. Any other non-null URL is loaded into the WebView given to the constructor,
 * not the callback's view argument, when the shared config's flag is on. Otherwise false lets the
 * WebView load it.
 */
package com.calbedor.webview.view;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewLoginListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's own links to their listeners; every other URL is left to the WebView, or loaded
 * here when the config says so.
 */
public class AHWebViewClient extends WebViewClient {
    private static final String LOGIN_SCHEME = "autohome://login";
    private static final String INSIDEBROWSER_SCHEME = "autohome://insidebrowser";

    private final WebView mWebView;
    private WebViewLoginListener mLoginListener;
    private WebViewInsidebrowserListener mInsidebrowserListener;

    public AHWebViewClient(WebView webView) {
        mWebView = webView;
    }

    public void setLoginListener(WebViewLoginListener listener) {
        mLoginListener = listener;
    }

    public void setInsidebrowserListener(WebViewInsidebrowserListener listener) {
        mInsidebrowserListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(LOGIN_SCHEME)) {
            if (mLoginListener != null) {
                Uri uri = Uri.parse(url);
                Map<String, String> params = new HashMap<String, String>();
                // A parameter given twice, as a=1&a=2, is stored once with its first value, 1.
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
                mLoginListener.loginOperal(params);
            }
            return true;
        }
        if (url != null && url.startsWith(INSIDEBROWSER_SCHEME)) {
            if (mInsidebrowserListener != null) {
                mInsidebrowserListener.transOperal(Uri.parse(url).getQueryParameter("url"));
            }
            return true;
        }
        // The config is read on every call, so a later WebViewCacheManager.init takes effect at
        // once.
        if (url != null && WebViewCacheManager.getInstence().getConfig().isShouldOverLoadingURL()) {
            mWebView.loadUrl(url);
            return true;
        }
        return false;
    }
}
