/*
 * AHWebViewClient passes the link's decoded url parameter, or null if it has none.
 */
package com.calbedor.webview.listener;

/**
 * Told when a page asks to open a URL in the app's own browser (autohome://insidebrowser).
 */
public interface WebViewInsidebrowserListener {
    void transOperal(String url);
}
