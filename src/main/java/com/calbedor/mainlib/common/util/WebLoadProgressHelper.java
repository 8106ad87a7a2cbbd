/*
 * Ties one progress view to page load events on the main looper. onPageStarted shows the view and
 * arms a 30-second timeout. The first of onReceivedError, onPageFinished or the timeout hides the
 * view and calls the stored callback once. Callers must forward these events themselves.
 */
package com.calbedor.mainlib.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a progress bar while a page loads. A load that takes too long is ended by the helper
 * itself, and the start's callback is told so (initiativeFinish true).
 */
public class WebLoadProgressHelper {
    private static final long TIMEOUT_MS = 30 * 1000;

    public interface Callback {
        void onCallback(boolean initiativeFinish);
    }

    private final View mProgressBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared before each call, so a callback never fires twice.
     */
    private Callback mStartCallback;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            endLoad(true);
        }
    };

    public WebLoadProgressHelper(View progressBar) {
        mProgressBar = progressBar;
    }

    /**
     * noTimeout: the load may take as long as it needs; the helper never ends it itself.
     */
    public void onPageStarted(String url, boolean noTimeout, Callback callback) {
        // A new start cancels the previous timeout but not its callback. The older callback is
        // replaced and never called.
        mHandler.removeCallbacks(mTimeout);
        mStartCallback = callback;
        mProgressBar.setVisibility(View.VISIBLE);
        if (!noTimeout) {
            // For example, a start at t=0 with no finish by t=30000 ms hides the view and calls
            // the callback with true.
            mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        }
    }

    public void onReceivedError(String url) {
        endLoad(false);
    }

    public void onPageFinished(Callback callback) {
        // The start's callback is replaced, so only this one is called, with false. A finish after
        // an error or timeout still calls it and hides the view again.
        mStartCallback = callback;
        endLoad(false);
    }

    private void endLoad(boolean initiativeFinish) {
        mHandler.removeCallbacks(mTimeout);
        mProgressBar.setVisibility(View.GONE);
        Callback callback = mStartCallback;
        mStartCallback = null;
        if (callback != null) {
            callback.onCallback(initiativeFinish);
        }
    }
}
