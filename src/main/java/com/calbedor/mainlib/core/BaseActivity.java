/*
 * Base page that posts a page-view event on every resume once a label is set. Subclasses fill
 * mPvParams and call setPvLabel.
 */
package com.calbedor.mainlib.core;

import android.app.Activity;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * Base of the app's pages: each time a page with a label resumes, a page view is posted.
 */
public class BaseActivity extends Activity {
    protected UmsParams mPvParams;
    private String mPvLabel;

    public void setPvLabel(String label) {
        mPvLabel = label;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPvLabel != null) {
            // Fires on every resume, including a return from another page. A null mPvParams is
            // posted as it is.
            UmsAnalytics.postEventWithParams(mPvLabel, mPvParams);
        }
    }
}
