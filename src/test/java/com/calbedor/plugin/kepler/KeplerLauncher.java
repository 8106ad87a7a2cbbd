/*
 * Runs the page once under Robolectric as a JUnit test, taking the start URL from the kepler.url
 * system property, which is empty when unset. It prints the title, the last URL the WebView was
 * asked to load and whether the error layout is showing. It asserts nothing.
 */
package com.calbedor.plugin.kepler;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, and prints what the page shows. Not part of the
 * test run: mvn test -Dtest=KeplerLauncher -Dkepler.url=https://m.app.example/a
 */
@RunWith(RobolectricTestRunner.class)
public class KeplerLauncher {
    @Test
    public void launch() {
        // An empty url parameter is still added, unlike launch in KeplerH5ActivityTest, which
        // leaves it out only for null.
        Intent intent = new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("autohome").authority("kepler")
                .appendQueryParameter("url", System.getProperty("kepler.url", "")).build());
        KeplerH5Activity activity = Robolectric.buildActivity(KeplerH5Activity.class, intent).setup().get();
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.common_top_nav_center_title)).getText());
        System.out.println("loads: " + shadowOf((android.webkit.WebView) activity
                .findViewById(R.id.discovery_main_financial_h5_webview)).getLastLoadedUrl());
        System.out.println("error layout shown: "
                + (activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE));
    }
}
