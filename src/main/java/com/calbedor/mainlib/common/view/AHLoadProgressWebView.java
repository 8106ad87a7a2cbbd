/*
 * WebView with an indeterminate bar pinned to its top and a WebLoadProgressHelper driving that
 * bar. The view itself never calls the helper: a WebViewClient must pass page events to
 * getWebLoadProgressHelper. Cookies given to setCookies are written to the process-wide
 * CookieManager for each http(s) URL just before it loads.
 */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calbedor.mainlib.common.util.WebLoadProgressHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a thin progress bar along its top, which sends the app's cookies with each
 * http(s) page it loads.
 */
public class AHLoadProgressWebView extends WebView {
    private final WebLoadProgressHelper mWebLoadProgressHelper;
    private Map<String, String> mCookies = new HashMap<String, String>();

    public AHLoadProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        // WebView is an AbsoluteLayout, so the bar is placed at x=0, y=0. Its height is 3 dp in
        // pixels, truncated: density 2.0 gives 6 px and 1.5 gives 4.
        addView(bar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        mWebLoadProgressHelper = new WebLoadProgressHelper(bar);
    }

    public WebLoadProgressHelper getWebLoadProgressHelper() {
        return mWebLoadProgressHelper;
    }

    public void setCookies(Map<String, String> cookies) {
        // Replaces the map, without copying it. A null map makes the next http(s) load throw.
        mCookies = cookies;
    }

    @Override
    public void loadUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Map.Entry<String, String> cookie : mCookies.entrySet()) {
                // Stored per URL in the shared cookie store, so later requests to that host send
                // them too. Only loads through this method set them first.
                cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
            }
        }
        super.loadUrl(url);
    }
}
