/*
 * Shows an in-app web page in a WebView and passes its login requests, together with the device's
 * current location, to the SDKExternalAPI flow. onCreate reads an optional url query parameter
 * from the launching Intent and keeps it only if it points to an accepted http(s) host. It then
 * sets up the WebView's user agent, cookies and settings and loads that URL or a default one. A
 * custom WebViewClient catches a login scheme URL and tel: links; the login path hands name, phone
 * and id to KelerLoginListenerImpl, which needs the location stored by LocationListenerImpl and
 * starts the SDK with environment values held in static fields. Location tracking starts in
 * onResume and is released in onPause and onDestroy, and the nested callback classes reach the
 * activity only through weak references.
 */
package com.calbedor.plugin.kepler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.WebLoadProgressHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.mainlib.utils.SysUtil;
import com.calbedor.plugin.kepler.constants.KeplerUMSContants;
import com.calbedor.plugin.kepler.tools.LocationHandler;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewLoginListener;
import com.calbedor.webview.view.AHWebViewClient;
import com.quanora.framework.pahybrid.cfg.PaemConfigMgr;
import com.quanora.framework.pahybrid.manager.update.callback.Action;
import com.quanora.iloanlib.api.KeplerPolicy;
import com.quanora.iloanlib.api.LoginInfo;
import com.quanora.iloanlib.api.LoginPolicy;
import com.quanora.iloanlib.api.PageUIInfo;
import com.quanora.iloanlib.api.SDKExternalAPI;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/***
 * 
 * 三方sdk 入口· kepler
 * 
 */

public class KeplerH5Activity extends BaseActivity implements WebViewInsidebrowserListener, WebViewLoginListener,
        View.OnClickListener {


    private static final int MAX_CITYNAME_LENGHT = 4;

    /**
     * Assigned in initViews just before the user agent is built; while it is null, getAppinfoValue
     * leaves the encrypted location block out.
     */
    private CommonBrowserFragment.SecretInterface mSecretInterface;

    private static final String UA_VERSION = "1.0";

    public static final String TEL = "tel:";

    private static String TAG = "KeplerH5Activity";

    /**
     * Static, so a choice made in the debug environment dialog outlives this activity instance and
     * is read by enterKepler. In non-debug builds enterKepler overwrites both fields with prd
     * before starting the SDK.
     */
    private static String ssENV = "stg4";
    private static String pafENV = "stg1";

    private TextView mBackTextView;
    private TextView mTitleTextView;

    private AHLoadProgressWebView mBrowserWebView;


    private KelerLoginListenerImpl mKelerLoginListener;

    private LocationHandler mLocationHandler;

    private int userId = 0;

    /**
     * Empty until initData accepts a URL from the Intent; every load path replaces an empty value
     * with mDefaultLoadUrl first.
     */
    private String mLoadUrl = "";
    private String mDefaultLoadUrl = "https://j.app.example/platform/topic/jyqsdk#pvareaid=2020404";

    /**
     * Set by onReceivedError, and cleared at page start and again once a progress helper callback
     * has shown the network error layout.
     */
    private boolean isLoadError = false;
    /**
     * Becomes true at the first onPageFinished and is never reset here, so the public loadUrl()
     * does nothing once any page has finished.
     */
    private boolean isLoaded = false;

    private Activity mActivity;
    private AHErrorLayout mErrorLayout;
    private LocationListenerImpl locationListener;

    /**
     * Label of the environment currently chosen in the debug dialog. It must equal an Envs entry
     * exactly for getIndexInArray to preselect it, and its default matches the default ssENV and
     * pafENV values (index 3).
     */
    private String choiceItem = "SS_stg4--PAF_stg1";
    /**
     * Index tapped in the open single-choice dialog, or DEFAULT_SELECTED_INDEX when nothing has
     * been tapped since the dialog opened.
     */
    private int selectedItemIndex = DEFAULT_SELECTED_INDEX;


    /**
     * Last location delivered to LocationListenerImpl.onComplete. It stays null until a fix
     * arrives, and the login flow refuses to continue while it is null.
     */
    private AHLocation location;

    /**
     * Order matters: selectEnvConfig maps each index from 0 to 4 to a fixed pair of ssENV and
     * pafENV values, so inserting or reordering entries changes which environment an item selects.
     */
    private String[] Envs = {"SS_stg1--PAF_stg1", "SS_stg2--PAF_stg1", "SS_stg3--PAF_stg1", "SS_stg4--PAF_stg1",
            "SS_prd--PAF_prd"};


    /**
     * Static so the SDK callback objects stay strongly reachable after enterKepler returns; they
     * hold the activity only weakly.
     */
    private static ErrorAction mErrorAction;

    private static SuccessAction mSuccessAction;

    /**
     * Reports the creation to VisitPathTracer before anything else, then builds the UI. initData
     * must run before initViews, because initViews loads mLoadUrl. The location handler is created
     * afterwards, which is still before onResume uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 页面堆栈记录
         */
        VisitPathTracer.aspectOf().onActivityCreateBefore(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keplerh5_layout);
        mActivity = this;
        userId = UmsAnalytics.getUserId();
        // Looked up here rather than in initViews because initViews attaches the retry click
        // listener to it.
        mErrorLayout = findViewById(R.id.errorLayout);
        mErrorLayout.setNoLoadingAnim(true);
        initData();
        initViews();

        //首先需要初始化定位功能，才能使用定位
        locationListener = new LocationListenerImpl(this);
        // Must exist before onResume, which calls startLoc, and before onPause, which releases it
        // without a null check.
        mLocationHandler = new LocationHandler(this, locationListener);

        // Holds the activity through a weak reference, so it does not keep a finished activity
        // alive.
        mKelerLoginListener = new KelerLoginListenerImpl(this);
        initPvParam();
    }

    /**
     * Takes a start URL only from the url query parameter of the launching Intent's data URI. The
     * value is URL-decoded once more after getQueryParameter's own decoding, and kept only if
     * isAppHostUrl accepts it; otherwise mLoadUrl stays empty and the default URL is used. A
     * decoding failure is printed and ignored.
     */
    private void initData() {
        Intent pIntent = this.getIntent();
        if (pIntent != null) {
            Uri uri = pIntent.getData();
            if (uri != null && uri.getHost() != null) {
                String mTempUrl = uri.getQueryParameter(Constant.URL_KEY);
                if (!TextUtils.isEmpty(mTempUrl)) {
                    try {
                        String decodedUrl = URLDecoder.decode(mTempUrl, "utf-8");
                        if (isAppHostUrl(decodedUrl)) {
                            mLoadUrl = decodedUrl;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Accepts only http or https URLs, in any letter case, whose host ends with DOMAIN_NAME,
     * equals DOMAIN_NAME without its leading dot, equals DOMAIN_NAME02, or ends with a dot
     * followed by DOMAIN_NAME02. A URL with no host, or with any other scheme such as file or
     * javascript, returns false before any host check.
     */
    private static boolean isAppHostUrl(String url) {
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        // Lower-casing makes the host checks case-insensitive, since the constants are lower-case.
        host = host.toLowerCase();
        // substring(1) drops the leading dot, so the bare domain itself matches as well as its
        // subdomains.
        return host.endsWith(Constant.DOMAIN_NAME) || host.equals(Constant.DOMAIN_NAME.substring(1))
                || host.equals(Constant.DOMAIN_NAME02) || host.endsWith("." + Constant.DOMAIN_NAME02);
    }

    public void onSkinChangedActivity() {
        //用于换肤的时候不需要强制实现
    }

    /**
     * 页面堆栈记录
     */
    private static final JoinPoint.StaticPart onCreateJoinPoint;
    private static final JoinPoint.StaticPart onResumeJoinPoint;
    static {
        // Built once when the class loads. Each signature names the method, its declaring class
        // and its parameter types, and onCreate and onResume wrap it with Factory.makeJP for each
        // call before passing it to VisitPathTracer.
        Factory factory = new Factory("KeplerH5Activity.java", KeplerH5Activity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate",
                "com.calbedor.plugin.kepler.KeplerH5Activity", "android.os.Bundle", "savedInstanceState", "", "void"), 127);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume",
                "com.calbedor.plugin.kepler.KeplerH5Activity", "", "", "", "void"), 168);
    }

    /**
     * Each resume restarts the location tracking that onPause released, so a new fix is requested
     * whenever the page returns to the foreground.
     */
    @Override
    public void onResume() {
        /**
         * 页面堆栈记录
         */
        VisitPathTracer.aspectOf().onActivityResumeBefore(Factory.makeJP(onResumeJoinPoint, this, this));

        super.onResume();
        //重新启动定位功能
        startLoc();

    }

    /**
     * Location updates stop while the activity is not visible; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //关闭定位功能
        mLocationHandler.locationRelease();
    }

    /**
     * Always reports RESULT_OK to the caller, whether finish is reached from the system back
     * button, the top-left back view or the SDK success callback.
     */
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Fills a cookie map with client, device, location and login values plus an app_sign
     * signature, and hands it to the WebView. When running as a plugin whose framework is not yet
     * initialised, UserHelper is not consulted and the login cookies are empty. A logged-in user
     * with an empty token gets empty pcpopclub and sessionlogin values.
     */
    private void setCookies() {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put(Constant.APP_KEY, "auto_android");
        mMap.put(Constant.APP_PLATFORM, "android");
        mMap.put(Constant.APP_VER, AHClientConfig.getInstance().getAhClientVersion());
        mMap.put(Constant.APP_DEVICE_ID, DeviceHelper.getIMEI());
        mMap.put(Built_Constant.APP_PROVINCEID, LocationHelper.getInstance().getCurrentProvinceId());
        mMap.put(Built_Constant.APP_CITYID, LocationHelper.getInstance().getCurrentCityId());
        mMap.put(Built_Constant.APP_ISSETUPWX, "true");
        try {
            mMap.put(Constant.APP_DEVICE_NAME, URLEncoder.encode(Build.MODEL, "utf-8"));
            mMap.put(Constant.APP_SYSVER, URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            User user = null;
            if (PluginConstant.isPlugin() && !PluginsInfo.getInstance().isInited()) {//如果是插件，且没有初始化过，不能使用UserHelper去取信息
                mMap.put(Built_Constant.PCPOPCLUB, "");
                mMap.put(Built_Constant.SESSIONLOGIN, "");
                mMap.put(Constant.APP_USER_ID, "");
            } else {
                user = UserHelper.getUser();
                if (UserHelper.isLogin()) {
                    String userToken = user.getUserToken();
                    mMap.put(Constant.APP_USER_ID, "" + user.getUserId());
                    if (TextUtils.isEmpty(userToken)) {
                        mMap.put(Built_Constant.PCPOPCLUB, "");
                        mMap.put(Built_Constant.SESSIONLOGIN, "");
                    } else {
                        mMap.put(Built_Constant.PCPOPCLUB, URLEncoder.encode(userToken, "utf-8"));
                        mMap.put(Built_Constant.SESSIONLOGIN, URLEncoder.encode(user.getSessionLogin(), "utf-8"));
                    }
                } else {
                    mMap.put(Built_Constant.PCPOPCLUB, "");
                    mMap.put(Built_Constant.SESSIONLOGIN, "");
                    mMap.put(Constant.APP_USER_ID, "");
                }
            }
            // The signature input is each key name followed by its value, in the alphabetical
            // order of the key names. The province, city, APP_ISSETUPWX and token cookies are not
            // part of it. For example, it starts with app_deviceid and the IMEI, then
            // app_devicename and the encoded model.
            StringBuilder signsb = new StringBuilder();
            signsb.append(Constant.APP_DEVICE_ID).append(DeviceHelper.getIMEI()).append(Constant.APP_DEVICE_NAME)
                    .append(URLEncoder.encode(Build.MODEL, "utf-8")).append(Constant.APP_KEY).append("auto_android")
                    .append(Constant.APP_PLATFORM).append("android").append(Constant.APP_SYSVER)
                    .append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8")).append(Constant.APP_USER_ID)
                    .append(user == null ? "" : user.getUserId()).append(Constant.APP_VER)
                    .append(AHClientConfig.getInstance().getAhClientVersion());
            mMap.put(Constant.APP_SIGN, SignHelper.getStringSign(signsb.toString()));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception, so the entries added before the failure still reach
        // the WebView, without app_sign.
        mBrowserWebView.setCookies(mMap);
    }

    /**
     * Description: 获取user_agent参数
     */
    private String getAppinfoValue() {
        // Starts with UA_VERSION followed by "(auto_android;" and the client version, then adds
        // the encrypted location block when mSecretInterface is set, then the Android release and
        // device model, separated by semicolons. The finished string is URL-encoded as a whole, so
        // its separators become percent escapes. If that final encoding fails, an empty string is
        // returned.
        StringBuilder mSB = new StringBuilder(UA_VERSION);
        mSB.append("(auto_android;");
        mSB.append(AHClientConfig.getInstance().getAhClientVersion()).append(";");

        if (mSecretInterface != null) {
            StringBuilder mOrigSB = new StringBuilder();
            String pid = LocationHelper.getInstance().getChoseProvinceId();
            String cid = LocationHelper.getInstance().getChoseCityId();

            String gpspid = LocationHelper.getInstance().getCurrentProvinceId();
            String gpscid = LocationHelper.getInstance().getCurrentCityId();

            // Empty ids are written as 0. For example, with no chosen province, chosen city 12 and
            // no GPS ids, the block reads 0;12;0;0; followed by the IMEI, a semicolon and a
            // trailing 0, and only then is it encrypted.
            mOrigSB.append(TextUtils.isEmpty(pid) ? "0" : pid).append(";");
            mOrigSB.append(TextUtils.isEmpty(cid) ? "0" : cid).append(";");
            mOrigSB.append(TextUtils.isEmpty(gpspid) ? "0" : gpspid).append(";");
            mOrigSB.append(TextUtils.isEmpty(gpscid) ? "0" : gpscid).append(";");
            mOrigSB.append(DeviceHelper.getIMEI()).append(";").append(0);
            // Only the encrypted form goes into the user agent; the plain ids and IMEI do not
            // appear there.
            mSB.append(mSecretInterface.secret(mOrigSB.toString())).append(";");
        }
        try {
            mSB.append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8")).append(";");
            mSB.append(URLEncoder.encode(Build.MODEL, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String appInfo = mSB.toString();
        String encodedAppInfo = "";
        try {
            encodedAppInfo = URLEncoder.encode(appInfo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedAppInfo;
    }

    /**
     * DES3加密后转为URL安全的Base64字符串
     */
    private static final class SecretImpl implements CommonBrowserFragment.SecretInterface {

        /**
         * Encrypts the input's bytes with DES3Utils.encryptMode and Base64-encodes the result
         * without line breaks; a null cipher result gives an empty string.
         */
        @Override
        public String secret(String originValue) {
            byte[] originValuebt = DES3Utils.encryptMode(originValue.getBytes());
            String mSecretStr = "";
            if (originValuebt != null) {
                mSecretStr = Base64.encodeToString(originValuebt, Base64.NO_WRAP);
                if (!TextUtils.isEmpty(mSecretStr)) {
                    // Turns + into - and / into _ and drops the = padding, giving the URL-safe
                    // Base64 alphabet; for example, ab+/cd== becomes ab-_cd.
                    mSecretStr = mSecretStr.replace("+", "-").replace("/", "_").replace("=", "");
                }
            }
            return mSecretStr;
        }
    }

    /**
     * Non-static so its callbacks can update isLoadError, isLoaded and the error layout of the
     * enclosing activity. It handles the login scheme and tel: links itself and leaves every other
     * URL to AHWebViewClient.
     */
    private final class CommonWebViewClient extends AHWebViewClient {

        public CommonWebViewClient(WebView webview) {
            super(webview);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears any earlier error and hides the error layout, so stale error state
            // is not left over the new page.
            isLoadError = false;
            mErrorLayout.setVisibility(View.GONE);
            mBrowserWebView.getWebLoadProgressHelper()
                    .onPageStarted(url, false, new WebLoadProgressHelper.Callback() {

                        @Override
                        public void onCallback(boolean initiativeFinish) {
                            // The network error layout appears when onReceivedError has flagged a
                            // failure or the helper reports initiativeFinish. The flag is cleared
                            // after it is shown, so a later callback shows it again for the same
                            // failure only if initiativeFinish is reported.
                            if (isLoadError || initiativeFinish) {
                                mErrorLayout.setVisibility(View.VISIBLE);
                                mErrorLayout.setErrorType(AHErrorLayout.TYPE_NETWORK_ERROR);
                                isLoadError = false;
                            }
                        }
                    });
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defaults to true, meaning the WebView does not navigate itself; only the fallback
            // branches use the superclass decision.
            boolean result = true;
            if (!TextUtils.isEmpty(url)) {

                // The login scheme URL is never loaded. Its name, phone and id values go to the
                // SDK login flow, and a button-click event is posted even when the listener is
                // null.
                if (url.startsWith("autohome://kepler/login")) {
                    Uri mUri = Uri.parse(url);
                    String name = mUri.getQueryParameter("name");
                    String phone = mUri.getQueryParameter("phone");
                    String id = mUri.getQueryParameter("id");

                    // getQueryParameter already decodes each value once; a missing one stays null.
                    if (null != mKelerLoginListener) {

                        mKelerLoginListener.login(name, phone, id);
                    }


                    postBtnClickPv();

                } else if (url.startsWith(TEL)) {
                    callTel(url);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;

        }


        /**
         * Does nothing once the activity is finishing, so no dialog is attached to a closing
         * window. Every occurrence of tel: is stripped from the URL; for example, tel:12345 shows
         * 12345. The call starts only when the user confirms, and cancel just closes the dialog.
         */
        private void callTel(String url) {

            if (!isFinishing()) {
                String tel = url.replace(TEL, "");
                AHCustomDialog.showOKAndCancelDialog(KeplerH5Activity.this, "拨打电话", tel, "呼叫",
                        new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //是的
                                Intent mIntent = new Intent(Intent.ACTION_CALL);
                                // The prefix is added back because ACTION_CALL takes a tel: URI.
                                mIntent.setData(Uri.parse(TEL + tel));
                                KeplerH5Activity.this.startActivity(mIntent);
                            }
                        }, "取消", new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //不是
                            }
                        });
            }
        }

        /**
         * Flags the failure for the progress helper callbacks, passes the failing URL to the
         * helper, then stops the load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isLoadError = true;
            mBrowserWebView.getWebLoadProgressHelper().onReceivedError(failingUrl);
            mBrowserWebView.stopLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // From here on, the public loadUrl() is a no-op.
            isLoaded = true;
            mBrowserWebView.getWebLoadProgressHelper().onPageFinished(new WebLoadProgressHelper.Callback() {

                @Override
                public void onCallback(boolean initiativeFinish) {
                    if (isLoadError || initiativeFinish) {
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorLayout.setErrorType(AHErrorLayout.TYPE_NETWORK_ERROR);
                        isLoadError = false;
                    }
                }
            });
            // Calls the page's setSpecialVersion function with 1, but only on KitKat or newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.loadUrl("javascript:setSpecialVersion(1)");
            }
        }


    }


    /**
     * Shared keys, schemes and host suffixes: the cookie and signature keys used by setCookies,
     * the host suffixes checked by isAppHostUrl and the url query key read by initData.
     */
    public static final class Constant {
        public static final String DOMAIN_NAME = ".app.example";
        public static final String DOMAIN_NAME02 = "cars.example";
        public static final String URL_KEY = "url";
        public static final String REGISTER_KEY = "refresh";
        public static final String NOTIFY_VALUE = "notify";
        public static final String ACTION_TYPE_KEY = "actiontype";
        public static final String ACTION_NAME_KEY = "actionname";
        public static final String APP_VER = "app_ver";
        public static final String APP_KEY = "app_key";
        public static final String APP_SYSVER = "app_sysver";
        public static final String APP_PLATFORM = "app_platform";
        public static final String APP_DEVICE_NAME = "app_devicename";
        public static final String APP_DEVICE_ID = "app_deviceid";
        public static final String NOTIFY_ACTION = "com.calbedor.notify.action";
        public static final String APP_USER_ID = "app_userid";
        public static final String NOTIFY_PARAME_VALUE_KEY = "NOTIFY_PARAME_VALUE_KEY";
        public static final String APP_SIGN = "app_sign";
        public static final String JS_OBJ_NAME = "accessor";
        //自定义scheme
        public static final String LOGIN_SCHEME = "autohome://login";
        //侧边跳转
        public static final String INSIDEBROWSER_SCHEME = "autohome://insidebrowser";
        //登录之后的跳转
        public static final String NATIVE_SCHEME = "autohome://nativeaction";
        /**
         * 支付宝H5
         */
        public static final String ALIPAY_SCHEME = "autohome://alipay";
        /**
         * 微信支付
         */
        public static final String WXPAY_SCHEME = "autohome://wxpay";

        /**
         * 支付结果页
         */
        public static final String KJPAY_SCHEME = "autohome://kjpay";

    }

    /**
     * Further protocol names and keys. Besides constants, it holds the two mutable static fields
     * that carry a login callback from loginOperal to onActivityResult.
     */
    public static final class Built_Constant {
        public static final String AUTOHOME = "autohome://";

        //3G协议
        public static final String BROWSER = "browser:";

        //唤醒协议
        public static final String COMMON_SHARE = "autohome://common/share";
        //调起本地分享
        public static final String LOCAL_SHARE = "local://share";
        //分享的URL
        public static final String SHAREURL = "shareurl";
        //分享信息
        public static final String SHAREINFO = "shareinfo";
        //分享的图标
        public static final String SHAREICON = "shareicon";
        //分享的标题
        public static final String SHARETITLE = "sharetitle";
        //常用城市选择
        public static final String COMMON_CHOOSECITY = "autohome://common/choosecity";
        //车型对比
        public static final String CAR_COMPARE = "autohome://carcompare/specdetail";

        //在侧边跳转的空白页面
        public static final String BLANK_PAGE = "about:blank";
        public static final String PCPOPCLUB = "pcpopclub";
        public static final String SESSIONLOGIN = "sessionlogin";

        public static final String TEL = "tel:";

        public static final String WTAI = "wtai://wp/mc";


        //------------------扩展新功能------------------
        public static final String APK = "apk";
        public static final String _3GP = "3gp";
        public static final String MP4 = "mp4";
        public static final String VIDEO_MP4 = "video/mp4";

        //成功的url的自定义协议
        public static final String SUCCESS_URL = "successurl";
        public static final String ORDER_LIST = "orderlist";
        //详情
        public static final String ORDER_DETAIL = "orderdetail";
        //校验是否登录
        public static final String ORDER_TYPE = "ordertype";

        //成功页面
        public static final String PAY_SUCCESS = "paysuccess";

        //商城列表
        public static final String MALL_LIST = "malllist";
        //商城详情
        public static final String MALL_DETAIL = "malldetail";
        //回调类型
        public static final String CALL_BACK_TYPE = "callbacktype";
        //回调方法名
        public static final String CALL_BACK = "callback";
        //刷新
        public static final String REFRESH = "refresh";
        //JS
        public static final String JS = "js";

        /**
         * Mutable and static: loginOperal writes it and onActivityResult reads it, so a second
         * loginOperal before the result arrives replaces the first callback.
         */
        public static String CALL_BACK_TYPE_VALUE = "";

        public static String CALL_BACK_VALUE = "";

        public static final String AH_CLIENT_GPS_AREA = "ah_client_gps_area";

        //收银台协议
        public static final String MALL_CASHIER = "mallcashier";

        //支付成功后的返回js代码
        public static final String JS_RESULT_OK = "{\"returncode\":0,\"message\":\"ok\",\"result\":{}}";

        public static final String APP_PROVINCEID = "app_provinceid";
        public static final String APP_CITYID = "app_cityid";
        public static final String APP_ISSETUPWX = "app_issetupwx";


        /**
         * 悠酷打开协议
         */
        public static final String YOUKU_DOWNLOAD = "youku://download";

        /**
         * AR协议
         */
        public static final String AR = "autohome://ar/main";

        /**
         * 说客详情协议
         */
        public static final String SHUOKE = "autohome://shuokedetail";

    }

    /**
     * Stores the callback type and the JavaScript function name the page asked for, then opens the
     * login scheme for a result with request code 1239. Missing keys store null, which makes
     * onActivityResult do nothing after the login.
     */
    public void loginOperal(Map<String, String> mMap) {
        String actiontype = mMap.get(Built_Constant.CALL_BACK_TYPE);
        String callback = mMap.get(Built_Constant.CALL_BACK);
        Built_Constant.CALL_BACK_TYPE_VALUE = actiontype;
        Built_Constant.CALL_BACK_VALUE = callback;

        Intent pintent = new Intent(Intent.ACTION_VIEW, Uri.parse(KeplerH5Activity.Constant.LOGIN_SCHEME + "/"));
        IntentHelper.startActivityForResult(this, pintent, 1239);

    }

    /**
     * Opens the given URL in a separate CommBrowserActivity rather than in this WebView.
     */
    public void transOperal(String mUrl) {
        CommBrowserActivity.invoke(mActivity, mUrl);
    }

    /**
     * Name: startLoc()
     * <p>
     * Description: 开始定位
     * <p>
     * Return: void
     * <p>
     */
    private void startLoc() {
        // Called on every onResume; onPause releases what it starts.
        mLocationHandler.initLocationClient();
    }

    /**
     * Needs mErrorLayout from onCreate and mLoadUrl from initData. It wires the back and title
     * views, the error-layout retry and the WebViewClient, sets the user agent, cookies and
     * WebView settings, and then starts the first load.
     */
    private void initViews() {

        mBackTextView = findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);

        mTitleTextView = findViewById(R.id.common_top_nav_center_title);
        mTitleTextView.setText("填写信息");

        // The environment chooser can only be reached in debug builds, by long-pressing the title.
        if (AHClientConfig.getInstance().isDebug()) {
            mTitleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectEnvConfig();
                    return true;
                }
            });
        }
        mBrowserWebView = findViewById(R.id.discovery_main_financial_h5_webview);


        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry hides the error layout and reloads mLoadUrl, falling back to the default
                // when it is still empty.
                mErrorLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mLoadUrl)) {
                    mLoadUrl = mDefaultLoadUrl;
                }
                mBrowserWebView.loadUrl(mLoadUrl);
            }
        });


        if (mBrowserWebView != null) {
            CommonWebViewClient mCommonWebViewClient = new CommonWebViewClient(mBrowserWebView);
            mCommonWebViewClient.setLoginListener(this);
            mCommonWebViewClient.setInsidebrowserListener(this);
            mBrowserWebView.setWebViewClient(mCommonWebViewClient);

            WebSettings mWebSettings = mBrowserWebView.getSettings();
            // Must be assigned before getAppinfoValue runs two lines later, or the encrypted
            // location block would be missing from the user agent.
            mSecretInterface = new SecretImpl();
            StringBuilder userAgent = new StringBuilder(mWebSettings.getUserAgentString());
            // Keeps the WebView's default user agent and appends auto_android with the version
            // code, nettype with the lower-cased network mode, and autohomeapp with the encoded
            // app info.
            userAgent.append(" ").append("auto_android").append("/").append(SysUtil.getVersionCode()).append(" ")
                    .append("nettype").append("/").append(DeviceHelper.getNetWorkMode().toLowerCase()).append(" ")
                    .append("autohomeapp").append("/").append(getAppinfoValue());
            mWebSettings.setUserAgentString(userAgent.toString());
            // Runs before the first loadUrl call at the end of this method.
            setCookies();
            // Enable Javascript
            mWebSettings.setJavaScriptEnabled(true);
            // 设置解码
            mWebSettings.setDefaultTextEncodingName("UTF-8");
            /** 设置是否开启APP缓存 **/
            mWebSettings.setAppCacheEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 设置可以支持缩放
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setSupportZoom(true);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setLoadWithOverviewMode(true);
            // 开启DatabaseStorage API功能
            mWebSettings.setDatabaseEnabled(true);
            // 设置定位的数据库路径
            String mDbDir = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();
            mWebSettings.setGeolocationDatabasePath(mDbDir);
            // 开启地理定位
            mWebSettings.setGeolocationEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
            //设置不出现缩放工具
            mWebSettings.setDisplayZoomControls(false);
            // From Lollipop on, https pages are not allowed to load http sub-resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        if (TextUtils.isEmpty(mLoadUrl)) {
            mLoadUrl = mDefaultLoadUrl;
        }
        mBrowserWebView.loadUrl(mLoadUrl);

    }

    /**
     * Name: getIndexInArray()
     * <p>
     * Description: 获取元素在数组中的index
     * <p>
     */
    private int getIndexInArray(String[] mArrary, String mItem) {
        // Linear search with equals that returns the first matching index. It returns -1 for a
        // null array, a null item or no match, and the dialog takes -1 as no preselected item.
        if (mArrary == null || mItem == null) {
            return -1;
        }

        for (int i = 0; i < mArrary.length; i++) {
            if (mItem.equals(mArrary[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Name: selectEnvConfig()
     * <p>
     * Description: 切换环境
     * <p>
     * Return: void
     * <p>
     */
    private void selectEnvConfig() {
        // The dialog preselects the current choiceItem. The chosen index sets both static
        // environment values; for example, index 4 sets ssENV and pafENV to prd. choiceItem
        // follows the choice, so the next opening preselects it. The choice only has an effect in
        // debug builds, since enterKepler forces prd otherwise.
        showSingleChoiceItems("请选择环境配置", Envs, getIndexInArray(Envs, choiceItem),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                ssENV = "stg1";
                                pafENV = "stg1";
                                break;
                            case 1:
                                ssENV = "stg2";
                                pafENV = "stg1";
                                break;
                            case 2:
                                ssENV = "stg3";
                                pafENV = "stg1";
                                break;
                            case 3:
                                ssENV = "stg4";
                                pafENV = "stg1";
                                break;
                            case 4:
                                ssENV = "prd";
                                pafENV = "prd";
                                break;
                            default:
                                break;
                        }
                        // which is the index forwarded by showSingleChoiceItems, and comes from a
                        // tap on one of the five Envs items, so it lies between 0 and 4.
                        choiceItem = Envs[which];// which = index
                    }
                });
    }

    private static final int DEFAULT_SELECTED_INDEX = -1;

    /**
     * Reports a choice only when the user taps an item and then confirms. selectedItemIndex is
     * reset to -1 each time the dialog opens, so confirming the preselected item without tapping
     * it does nothing.
     */
    public void showSingleChoiceItems(String title, CharSequence[] items, int checkedItem,
                                      final DialogInterface.OnClickListener listener) {

        selectedItemIndex = DEFAULT_SELECTED_INDEX;
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedItemIndex == DEFAULT_SELECTED_INDEX) {
                            return;
                        }

                        if (listener != null) {
                            listener.onClick(dialog, selectedItemIndex);
                        }

                    }
                })
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedItemIndex = which;
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * Only the top-left back view is handled; it goes through finish() and so returns RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_nav_back:
                finish();
                break;
        }
    }

    public AHLocation getLocation() {
        return location;
    }

    public void setLocation(AHLocation location) {
        this.location = location;
    }

    /**
     * Name: loadUrl()
     *
     * Description: 尚未加载完成时加载当前地址
     */
    public void loadUrl() {
        // Starts loading only while no page has finished yet; after onPageFinished has run, calls
        // are ignored.
        if (mBrowserWebView != null && !isLoaded) {
            if (TextUtils.isEmpty(mLoadUrl)) {
                mLoadUrl = mDefaultLoadUrl;
            }
            mBrowserWebView.loadUrl(mLoadUrl);
        }
    }

    /**
     * Acts only on RESULT_OK for request 1239 from loginOperal. A refresh type reloads the page. A
     * js type runs the stored function name with empty parentheses; for example, onLogin gives
     * javascript:onLogin(). Any other type, including null, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("uploadimage", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1239) {
                //刷新的
                if (Built_Constant.REFRESH.equals(Built_Constant.CALL_BACK_TYPE_VALUE)) {
                    mBrowserWebView.reload();
                } else if (Built_Constant.JS.equals(Built_Constant.CALL_BACK_TYPE_VALUE)) {
                    mBrowserWebView.loadUrl("javascript:" + Built_Constant.CALL_BACK_VALUE + "()");
                }
            }
        }
    }

    /**
     * Null or empty values are ignored, so an existing URL is never cleared through this setter.
     */
    public void setmLoadUrl(String mLoadUrl) {
        if (!TextUtils.isEmpty(mLoadUrl)) {
            this.mLoadUrl = mLoadUrl;
        }
    }

    /**
     * 统一登录接口
     */
    public static interface KelerLoginListener {
        /**
         * Receives the values parsed from the login URL; any of them may be null when the query
         * lacks it.
         */
        public void login(String name, String phone, String id);
    }

    /**
     * kepler 接入类
     */
    private static class KelerLoginListenerImpl implements KelerLoginListener {

        private String newChannelId = "YOUR_CHANNEL_ID"; //后台分配      固定值
        private String lat;                          //当前纬度
        private String lng;                          //当前经度
        private String city;                         //当前城市
        private String address;                      //当前地址
        private String id;                           //	用户id
        private String mobile;                       //手机号
        private String custName;                     //	客户姓名
        private String titleBarColor;                //顶部颜色 非必须
        private String proName;                      //产品名称 非必须
        private String buttonColor;                  //按钮颜色 非必须

        /**
         * Refreshed from weakReference at the start of login and enterKepler.
         */
        private KeplerH5Activity activity;

        private LoginInfo mLoginInfo;
        private PageUIInfo mPageUIInfo;
        private WeakReference<KeplerH5Activity> weakReference;

        public KelerLoginListenerImpl(KeplerH5Activity activity) {

            weakReference = new WeakReference<KeplerH5Activity>(activity);
        }

        /**
         * Fills LoginInfo with the channel id, the stored location and the page's name, phone and
         * id, sets the product name and title bar colour on PageUIInfo, then calls enterKepler.
         * Without a location fix it only shows a toast asking the user to turn on GPS and does not
         * start the SDK. If the activity has already been collected, nothing happens.
         */
        @Override
        public void login(String name, String phone, String id) {
            activity = weakReference.get();
            if (activity != null) {
                AHLocation location = activity.getLocation();

                mPageUIInfo = PageUIInfo.getInstance();
                mLoginInfo = LoginInfo.getInstance();
                {

                    if (location != null) {
                        // The coordinates become strings through concatenation with an empty
                        // string.
                        lat = location.getLatitude() + "";                          //当前纬度
                        lng = location.getLongitude() + "";                         //当前经度
                        city = location.getCity();                        //当前城市
                        address = location.getAddrStr();                       //当前地址
                        mLoginInfo.setLoginChannelId(newChannelId);
                        mLoginInfo.setLoginLat(lat);
                        mLoginInfo.setLoginLng(lng);
                        mLoginInfo.setLoginCity(city);
                        mLoginInfo.setLoginAddress(address);

                        mLoginInfo.setLoginMobile(phone);
                        mLoginInfo.setLoginCustName(name);
                        mLoginInfo.setLoginId(id);

//                                        非必须字段
                        titleBarColor = "#393939";                   //顶部颜色 非必须
                        proName = "家小贷";                      //产品名称 非必须
                        buttonColor = "#ffffff";                 //按钮颜色 非必须

                        mPageUIInfo.setProName(proName);
                        mPageUIInfo.setTitleBarColor(titleBarColor);
                        enterKepler();
                    } else {
                        AHCustomToast.makeText(activity, "位置信息为空,请打开GPS开关重试", Toast.LENGTH_SHORT).show();
                    }

                }
            }


        }

        /**
         * In non-debug builds both environments are always set to prd, overriding anything chosen
         * in the debug dialog, and the static fields keep that value afterwards.
         */
        private void enterKepler() {
            activity = weakReference.get();
            if (activity != null) {
                if (!AHClientConfig.getInstance().isDebug()) {
                    ssENV = "prd";
                    pafENV = "prd";
                }

                //重点：设置是否访问线上Hybrid页面，不想访问线上false
                PaemConfigMgr.resetOnlineH5(activity, "false");

                // The callbacks are stored in static fields before the SDK starts, so they stay
                // reachable while it runs.
                mSuccessAction = new SuccessAction(activity);
                mErrorAction = new ErrorAction(activity);

                // Prepares the SDK with the environment pair and page UI info, logs in with the
                // filled LoginInfo, registers both callbacks and starts it from this activity.
                SDKExternalAPI.getInstance().fromActivity(activity)
                        .prepare(new KeplerPolicy.Builder().setEnv(ssENV, pafENV).
                                setPageInfo(mPageUIInfo).build())
                        .login(new LoginPolicy.Builder().setLoginInfo(mLoginInfo).build())
                        .success(mSuccessAction)
                        .error(mErrorAction)
                        .start();
            }
        }
    }

    /**
     * 统一登录的错误回调
     */
    private static class ErrorAction implements Action {

        private WeakReference<KeplerH5Activity> weakReference;

        public ErrorAction(KeplerH5Activity activity) {
            weakReference = new WeakReference<KeplerH5Activity>(activity);
        }

        @Override
        public void doAction(int code, String msg, Object extraObj) {
            // Shows the SDK's message as a toast and logs the code, but only while the activity is
            // still reachable.
            KeplerH5Activity activity = weakReference.get();
            if (activity != null) {
                AHCustomToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                LogUtil.d(TAG, "error : code " + code + " msg: " + msg);
            }
        }
    }

    /**
     * 统一登录的成功回调
     */
    private static class SuccessAction implements Action {

        private WeakReference<KeplerH5Activity> weakReference;

        public SuccessAction(KeplerH5Activity activity) {
            weakReference = new WeakReference<KeplerH5Activity>(activity);
        }

        @Override
        public void doAction(int code, String msg, Object extraObj) {
            // Code 500 carries a String in extraObj, which is logged before the activity finishes
            // with RESULT_OK; every other code is only logged.
            KeplerH5Activity activity = weakReference.get();
            if (activity != null) {
                if (code == 500) {
                    String data = (String) extraObj;
                    LogUtil.d(TAG, "code 500 callback data : " + data);
                    activity.finish();
                }
                LogUtil.d(TAG, "success : code " + code + " msg: " + msg);
            }
        }

    }

    /**
     * kepler需要定位功能
     */
    private static class LocationListenerImpl implements LocationHandler.ILocationListener {

        private WeakReference<KeplerH5Activity> weakReference;

        public LocationListenerImpl(KeplerH5Activity activity) {
            weakReference = new WeakReference<KeplerH5Activity>(activity);
        }

        @Override
        public void onError(AHLocation location) {
            // A failed fix only shows a toast, and any earlier location stays stored.
            KeplerH5Activity activity = weakReference.get();
            if (activity != null) {
                AHCustomToast.makeText(activity, "定位失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onComplete(AHLocation location) {
            // Each fix replaces the stored location that the login flow reads.
            KeplerH5Activity activity = weakReference.get();
            if (activity != null) {
                activity.setLocation(location);
                LogUtil.d(TAG, "locate address : " + location.toString());
            }
        }

    }

    /**
     * Tears down the SDK before the superclass destroy. The location handler is released again,
     * with a null check, even though onPause already released it.
     */
    @Override
    protected void onDestroy() {
        SDKExternalAPI.getInstance().destroySelf();
        super.onDestroy();
        if (mLocationHandler != null) {
            mLocationHandler.locationRelease();
        }
    }


    //PV
    private void initPvParam() {
        // Stores the user id parameter and the page label for the base class's page-view
        // reporting; runs as the last step of onCreate.
        UmsParams umsParams = new UmsParams();
        umsParams.put(KeplerUMSContants.USER_ID, String.valueOf(UmsAnalytics.getUserId()), 1);
        mPvParams = umsParams;
        setPvLabel(KeplerUMSContants.KEPLER_H5LOGIN_PAGE);
    }

    /**
     * 按钮点击Pv统计
     */
    private void postBtnClickPv() {
        // Posted each time the page requests the login URL, whether or not the login goes on.
        UmsParams mParams = new UmsParams();
        mParams.put(KeplerUMSContants.USER_ID, String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams(KeplerUMSContants.KEPLER_LOGINBTN_CLICK, mParams);
    }


}
