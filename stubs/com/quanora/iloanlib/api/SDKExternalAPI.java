/*
 * Stand-in for the loan partner's SDK (Kepler), its servers and screens, which can't be had here.
 * start() checks what it was given and answers through the actions: anything missing or unknown
 * goes to the error action with a message naming it; a complete request goes to the success
 * action with code 500 (the flow ended) and "<ss env>/<paf env>:<login id>".
 */
package com.quanora.iloanlib.api;

import android.app.Activity;
import android.text.TextUtils;

import com.quanora.framework.pahybrid.manager.update.callback.Action;

import java.util.Arrays;
import java.util.List;

public class SDKExternalAPI {
    private static final int CODE_ERROR = -1;
    private static final int CODE_FLOW_END = 500;
    private static final List<String> ENVS = Arrays.asList("stg1", "stg2", "stg3", "stg4", "prd");
    private static final SDKExternalAPI sInstance = new SDKExternalAPI();

    private Activity mActivity;
    private KeplerPolicy mKeplerPolicy;
    private LoginPolicy mLoginPolicy;
    private Action mSuccess;
    private Action mError;

    public static SDKExternalAPI getInstance() {
        return sInstance;
    }

    public SDKExternalAPI fromActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public SDKExternalAPI prepare(KeplerPolicy policy) {
        mKeplerPolicy = policy;
        return this;
    }

    public SDKExternalAPI login(LoginPolicy policy) {
        mLoginPolicy = policy;
        return this;
    }

    public SDKExternalAPI success(Action action) {
        mSuccess = action;
        return this;
    }

    public SDKExternalAPI error(Action action) {
        mError = action;
        return this;
    }

    public void start() {
        String problem = check();
        if (problem != null) {
            if (mError != null) {
                mError.doAction(CODE_ERROR, problem, null);
            }
        } else if (mSuccess != null) {
            mSuccess.doAction(CODE_FLOW_END, "流程结束",
                    mKeplerPolicy.mSsEnv + "/" + mKeplerPolicy.mPafEnv + ":" + mLoginPolicy.mLoginInfo.mId);
        }
    }

    private String check() {
        if (mActivity == null) {
            return "缺少页面";
        }
        if (mKeplerPolicy == null || mLoginPolicy == null || mLoginPolicy.mLoginInfo == null) {
            return "缺少配置";
        }
        if (!ENVS.contains(mKeplerPolicy.mSsEnv) || !ENVS.contains(mKeplerPolicy.mPafEnv)) {
            return "未知环境: " + mKeplerPolicy.mSsEnv + "/" + mKeplerPolicy.mPafEnv;
        }
        LoginInfo info = mLoginPolicy.mLoginInfo;
        String[][] required = {{"channel id", info.mChannelId}, {"lat", info.mLat}, {"lng", info.mLng},
                {"mobile", info.mMobile}, {"name", info.mCustName}, {"id", info.mId}};
        for (String[] field : required) {
            if (TextUtils.isEmpty(field[1])) {
                return "登录信息为空: " + field[0];
            }
        }
        return null;
    }

    public void destroySelf() {
        mActivity = null;
        mSuccess = null;
        mError = null;
    }
}
