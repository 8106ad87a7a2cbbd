/*
 * Each parameter maps to its first decoded value; a link with no query gives an empty map.
 */
package com.calbedor.webview.listener;

import java.util.Map;

/**
 * Told when a page asks for the app's login (autohome://login), with the link's query parameters.
 */
public interface WebViewLoginListener {
    void loginOperal(Map<String, String> params);
}
