/*
 * Overlay that shows a loading spinner, and a failure message that retries on tap. Its white
 * background hides the page beneath. Callers switch its state and listen for taps.
 */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads (a spinner, unless turned off) and when it failed (a message; a tap
 * on the layout retries).
 */
public class AHErrorLayout extends FrameLayout {
    public static final int TYPE_NETWORK_ERROR = 1;

    private final ProgressBar mLoading;
    private final TextView mMessage;

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mLoading = new ProgressBar(context);
        // Spinner and message share the centre. The message starts hidden.
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNoLoadingAnim(boolean noLoadingAnim) {
        // Affects only the spinner. The message's visibility stays as it was.
        mLoading.setVisibility(noLoadingAnim ? GONE : VISIBLE);
    }

    public void setErrorType(int type) {
        // Other types change nothing. No method here hides the message again once it is shown.
        if (type == TYPE_NETWORK_ERROR) {
            mLoading.setVisibility(GONE);
            mMessage.setText("网络不给力，点击重试");
            mMessage.setVisibility(VISIBLE);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        // The children are not clickable, so a tap anywhere on the layout reaches this listener.
        setOnClickListener(listener);
    }
}
