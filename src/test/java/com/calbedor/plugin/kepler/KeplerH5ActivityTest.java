package com.calbedor.plugin.kepler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.quanora.iloanlib.api.LoginInfo;
import com.quanora.iloanlib.api.PageUIInfo;
import com.quanora.iloanlib.api.SDKExternalAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.calbedor.plugin.kepler.TestSupport.field;
import static com.calbedor.plugin.kepler.TestSupport.idle;
import static com.calbedor.plugin.kepler.TestSupport.log;
import static com.calbedor.plugin.kepler.TestSupport.moveTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeplerH5ActivityTest {
    /**
     * On an allowed domain, so the page loads it unchanged; cookies() reads the cookies set for
     * it.
     */
    private static final String START = "https://m.app.example/a";
    /**
     * What the page loads when the url parameter is missing or refused.
     */
    private static final String DEFAULT = "https://j.app.example/platform/topic/jyqsdk#pvareaid=2020404";

    private Context mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Permission and an enabled GPS provider let moveTo's simulated fix reach the page; tests
        // that need a failed fix turn GPS off again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(TestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clears cookies so each test sees only what its own launch set.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * setup() runs the activity through create, start, resume and visible; a null url leaves the
     * parameter out of the intent.
     */
    private static ActivityController<KeplerH5Activity> launch(String url) {
        Uri.Builder data = new Uri.Builder().scheme("autohome").authority("kepler");
        if (url != null) {
            data.appendQueryParameter("url", url);
        }
        return Robolectric.buildActivity(KeplerH5Activity.class, new Intent(Intent.ACTION_VIEW, data.build())).setup();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.discovery_main_financial_h5_webview);
    }

    private static WebViewClient client(Activity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    /**
     * Returns whether the client consumed the URL; idling afterwards runs what it posted, such as
     * dialogs and toasts.
     */
    private static boolean open(Activity activity, String url) {
        boolean consumed = client(activity).shouldOverrideUrlLoading(webView(activity), url);
        idle();
        return consumed;
    }

    private static String loaded(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The page's form sends the user's details to the Kepler login link. */
    private static boolean login(Activity activity, String name, String phone, String id) {
        // appendQueryParameter encodes each value, so characters like '+' and '%' reach the page
        // intact after decoding.
        return open(activity, new Uri.Builder().scheme("autohome").authority("kepler").path("login")
                .appendQueryParameter("name", name).appendQueryParameter("phone", phone)
                .appendQueryParameter("id", id).build().toString());
    }

    /**
     * commit writes at once, so the next launch reads this user; the session is 's' plus the id,
     * so 42 gives s42.
     */
    private void signIn(int userId, String token) {
        mApp.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("user_id", userId)
                .putString("user_token", token).putString("session_login", "s" + userId).commit();
    }

    /**
     * Splits the 'a=1; b=2' string into a map. The limit of 2 keeps any '=' inside a value, and a
     * cookie without '=' maps to an empty string.
     */
    private static Map<String, String> cookies() {
        Map<String, String> cookies = new HashMap<String, String>();
        for (String cookie : CookieManager.getInstance().getCookie(START).split("; ")) {
            String[] pair = cookie.split("=", 2);
            cookies.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return cookies;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Idling lets the button's listener finish, for example starting the call activity.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void opensThePageWithTheAppsIdentity() throws Exception {
        // The space in the token checks encoding: pcpopclub must read 'to+ken'.
        signIn(42, "to ken");
        mApp.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("chose_province_id", "110000")
                .putString("chose_city_id", "110100").commit();
        KeplerH5Activity activity = launch(START).get();

        assertEquals("填写信息", ((TextView) activity.findViewById(R.id.common_top_nav_center_title)).getText());
        assertEquals(START, loaded(activity));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(activity).getSettings().getMixedContentMode());
        String imei = DeviceHelper.getIMEI();
        String model = URLEncoder.encode(Build.MODEL, "utf-8");
        String release = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        // The expected secret joins the province id, city id, two zeros, the IMEI and a zero with
        // ';'. It is encrypted with DES3Utils and Base64-encoded without line wraps. It is then
        // made URL-safe by turning '+' and '/' into '-' and '_' and dropping '=' padding.
        String secret = Base64.encodeToString(DES3Utils.encryptMode(("110000;110100;0;0;" + imei + ";0").getBytes()),
                Base64.NO_WRAP).replace("+", "-").replace("/", "_").replace("=", "");
        String appInfo = "1.0(auto_android;1.0.0;" + secret + ";" + release + ";" + model;
        // Model and release are already encoded inside appInfo, and the whole string is encoded
        // again after the fixed tokens.
        assertTrue(webView(activity).getSettings().getUserAgentString()
                .endsWith(" auto_android/1 nettype/none autohomeapp/" + URLEncoder.encode(appInfo, "utf-8")));

        Map<String, String> cookies = cookies();
        assertEquals("auto_android", cookies.get("app_key"));
        assertEquals("android", cookies.get("app_platform"));
        assertEquals("1.0.0", cookies.get("app_ver"));
        assertEquals(model, cookies.get("app_devicename"));
        assertEquals("42", cookies.get("app_userid"));
        assertEquals("to+ken", cookies.get("pcpopclub"));
        assertEquals("s42", cookies.get("sessionlogin"));
        assertEquals("true", cookies.get("app_issetupwx"));
        // app_sign signs the cookies' names and values run together in alphabetical order of name,
        // with no separators.
        assertEquals(SignHelper.getStringSign("app_deviceid" + imei + "app_devicename" + model
                + "app_keyauto_androidapp_platformandroidapp_sysver" + release + "app_userid42app_ver1.0.0"),
                cookies.get("app_sign"));

        assertTrue(log("UmsAnalytics").contains("kepler_h5login_page userid=42:1"));
        // mPath is VisitPathTracer's private deque of visited methods; its last two entries must
        // be this page's onCreate then onResume.
        List<String> path = new ArrayList<String>((java.util.Deque<String>) field(VisitPathTracer.aspectOf(), "mPath"));
        assertEquals(Arrays.asList("com.calbedor.plugin.kepler.KeplerH5Activity.onCreate",
                "com.calbedor.plugin.kepler.KeplerH5Activity.onResume"), path.subList(path.size() - 2, path.size()));
    }

    @Test
    public void loadsOnlyWebUrlsOfTheAppsDomains() {
        // Each pair is the url parameter and the URL that must load. http or https on app.example,
        // cars.example or any subdomain, in any letter case, loads as given. A lookalike such as
        // myapp.example, another scheme, a relative path or no parameter gives DEFAULT.
        String[][] cases = {{"https://app.example/x", "https://app.example/x"},
                {"http://a.CARS.example/x", "http://a.CARS.example/x"}, {"https://cars.example/x", "https://cars.example/x"},
                {"https://myapp.example/x", DEFAULT}, {"https://evil.example/a", DEFAULT},
                {"ftp://m.app.example/x", DEFAULT}, {"/relative", DEFAULT}, {null, DEFAULT}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], loaded(launch(c[0]).get()));
        }
    }

    @Test
    public void loginCookiesFollowTheSignedInUser() {
        // Signed out, app_userid and pcpopclub are still set, with empty values.
        launch(START);
        assertEquals("", cookies().get("app_userid"));
        assertEquals("", cookies().get("pcpopclub"));

        // With an empty token only the id cookie is filled; sessionlogin stays empty although the
        // prefs hold s7.
        signIn(7, "");
        launch(START);
        assertEquals("7", cookies().get("app_userid"));
        assertEquals("", cookies().get("pcpopclub"));
        assertEquals("", cookies().get("sessionlogin"));
    }

    @Test
    public void loadStatesShowAndHideTheErrorLayout() {
        KeplerH5Activity activity = launch(START).get();
        WebView webView = webView(activity);
        View errorLayout = activity.findViewById(R.id.errorLayout);

        // The client's callbacks are called directly: a start hides the error layout, and an error
        // shows it with the retry text as its second child.
        client(activity).onPageStarted(webView, START, null);
        assertEquals(View.GONE, errorLayout.getVisibility());
        client(activity).onReceivedError(webView, -2, "down", START);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertEquals("网络不给力，点击重试", ((TextView) ((ViewGroup) errorLayout).getChildAt(1)).getText());

        // Loading another URL first shows that the retry click reloads START, the page's own URL,
        // not the last one.
        webView.loadUrl("https://m.app.example/other");
        errorLayout.performClick();
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertEquals(START, loaded(activity));

        // A finished page runs setSpecialVersion(1) and keeps the error layout hidden.
        client(activity).onPageFinished(webView, START);
        assertEquals("javascript:setSpecialVersion(1)", loaded(activity));
        assertEquals(View.GONE, errorLayout.getVisibility());

        client(activity).onPageStarted(webView, START, null);
        // After a start with no finish, 31 seconds on the main looper passes the page's load
        // timeout, which shows the error layout.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
    }

    @Test
    public void backClosesThePageWithOk() {
        KeplerH5Activity activity = launch(START).get();
        // Back finishes with RESULT_OK, not RESULT_CANCELED.
        activity.findViewById(R.id.common_top_nav_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void debugBuildsSwitchTheEnvironment() throws Exception {
        TestSupport.debugBuild();
        KeplerH5Activity activity = launch(START).get();
        moveTo(activity, 39.9, 116.4);
        View title = activity.findViewById(R.id.common_top_nav_center_title);

        // In a debuggable build, a long press on the title opens a five-entry environment picker
        // with index 3 checked; index 1, once confirmed, is checked the next time.
        assertTrue(title.performLongClick());
        assertEquals("请选择环境配置", shadowOf(dialog()).getTitle());
        assertEquals(5, dialog().getListView().getCount());
        assertEquals(3, dialog().getListView().getCheckedItemPosition());
        shadowOf(dialog()).clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);

        title.performLongClick();
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        press(AlertDialog.BUTTON_POSITIVE);
        // Login then logs the chosen environment, stg2/stg1 for index 1, with the id 9.
        login(activity, "张三", "13800000000", "9");
        assertTrue(log("KeplerH5Activity").contains("code 500 callback data : stg2/stg1:9"));

        // Once the flag is cleared, a new page's title handles no long press, so performLongClick
        // returns false.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(launch(START).get().findViewById(R.id.common_top_nav_center_title).performLongClick());
    }

    @Test
    public void locatesOncePerRequestAndReleasesOnPause() throws Exception {
        ActivityController<KeplerH5Activity> controller = launch(START);
        KeplerH5Activity activity = controller.get();
        // One fix answers the page's request: later moves don't change the location, even while
        // paused. Resume asks again, and the next move is taken.
        moveTo(activity, 39.9, 116.4);
        assertEquals(39.9, activity.getLocation().getLatitude(), 0);
        assertEquals("北京", activity.getLocation().getCity());
        assertEquals("北京市朝阳区", activity.getLocation().getAddrStr());
        moveTo(activity, 31.2, 121.5);
        assertEquals(39.9, activity.getLocation().getLatitude(), 0);

        controller.pause();
        moveTo(activity, 31.2, 121.5);
        assertEquals(39.9, activity.getLocation().getLatitude(), 0);
        controller.resume();
        moveTo(activity, 31.2, 121.5);
        assertEquals(31.2, activity.getLocation().getLatitude(), 0);

        // With GPS off, a new page's request fails during launch and shows a toast.
        shadowOf(TestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        launch(START);
        assertEquals("定位失败!", ShadowToast.getTextOfLatestToast());
    }

    /** On success the flow ends and the page closes. */
    @Test
    public void loginHandsTheUserAndFixToKepler() throws Exception {
        KeplerH5Activity activity = launch(START).get();
        moveTo(activity, 39.9, 116.4);
        // '+' and '%' survive the link's encoding and reach LoginInfo as typed.
        assertTrue(login(activity, "张三", "+8613800000000", "42%"));

        // Login fills the Kepler SDK singletons. LoginInfo gets the channel, the moveTo fix as
        // strings, its geocoded city and address, and the form fields. PageUIInfo gets the product
        // name and title colour.
        LoginInfo info = LoginInfo.getInstance();
        assertEquals("YOUR_CHANNEL_ID", field(info, "mChannelId"));
        assertEquals("39.9", field(info, "mLat"));
        assertEquals("116.4", field(info, "mLng"));
        assertEquals("北京", field(info, "mCity"));
        assertEquals("北京市朝阳区", field(info, "mAddress"));
        assertEquals("+8613800000000", field(info, "mMobile"));
        assertEquals("张三", field(info, "mCustName"));
        assertEquals("42%", field(info, "mId"));
        assertEquals("家小贷", field(PageUIInfo.getInstance(), "mProName"));
        assertEquals("#393939", field(PageUIInfo.getInstance(), "mTitleBarColor"));
        // In a build that is not debuggable, the online_h5 switch is written as false and the
        // environment pair is prd/prd.
        assertEquals("false", mApp.getSharedPreferences("paem_config", Context.MODE_PRIVATE).getString("online_h5", null));
        Object policy = field(SDKExternalAPI.getInstance(), "mKeplerPolicy");
        assertEquals("prd/prd", field(policy, "mSsEnv") + "/" + field(policy, "mPafEnv"));
        // Success finishes the page with RESULT_OK; the click is logged with userid 0 since no
        // user is signed in.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(log("UmsAnalytics").contains("kepler_loginbtn userid=0:1"));
    }

    @Test
    public void loginWithoutAFixAsksForGps() {
        // With no fix, login stops at a toast asking to turn GPS on and the page stays open,
        // though the click is still logged.
        shadowOf(TestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        KeplerH5Activity activity = launch(START).get();
        assertTrue(login(activity, "张三", "13800000000", "42"));
        assertEquals("位置信息为空,请打开GPS开关重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(log("UmsAnalytics").contains("kepler_loginbtn userid=0:1"));
    }

    @Test
    public void keplerErrorsAreShown() throws Exception {
        KeplerH5Activity activity = launch(START).get();
        moveTo(activity, 39.9, 116.4);
        // The toast names the first missing field: first an empty name, then a link with no id
        // parameter at all.
        login(activity, "", "13800000000", "42");
        assertEquals("登录信息为空: name", ShadowToast.getTextOfLatestToast());
        assertTrue(open(activity, "autohome://kepler/login?name=a&phone=1"));
        assertEquals("登录信息为空: id", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneLinksOfferACall() {
        KeplerH5Activity activity = launch(START).get();
        ShadowActivity shadow = shadowOf(activity);
        // A tel: link is consumed and confirmed in a dialog with the number as its message. OK
        // starts ACTION_CALL on the same URI; Cancel starts nothing.
        assertTrue(open(activity, "tel:10086"));
        assertEquals("拨打电话", shadowOf(dialog()).getTitle());
        assertEquals("10086", shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());

        open(activity, "tel:10086");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadow.getNextStartedActivity());

        // A finishing page shows no dialog for a tel: link, so the latest dialog is still the
        // earlier one.
        AlertDialog last = dialog();
        activity.finish();
        open(activity, "tel:10086");
        assertSame(last, dialog());
    }

    @Test
    public void appLoginRunsTheCallbackOnOk() {
        KeplerH5Activity activity = launch(START).get();
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(open(activity, "autohome://login?callbacktype=js&callback=done"));
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(1239, login.requestCode);
        assertEquals(Uri.parse("autohome://login/"), login.intent.getData());
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:done()", loaded(activity));

        // A refresh callback type reloads the page instead, once.
        open(activity, "autohome://login?callbacktype=refresh&callback=");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        open(activity, "autohome://login?callbacktype=js&callback=again");
        // RESULT_CANCELED runs nothing: the last load and the reload count stay as they were.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:done()", loaded(activity));
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        // checkActivities(true) makes Robolectric throw for an intent no activity resolves, which
        // the page turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(activity, "autohome://login?callbacktype=js&callback=done");
        assertEquals("没有可以打开的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insideBrowserLinksOpenTheAppsBrowser() throws Exception {
        KeplerH5Activity activity = launch(START).get();
        // The inner URL is encoded so its own c=1 stays in the parameter. CommBrowserActivity,
        // started with it, loads it decoded in the WebView that is its content's first child.
        assertTrue(open(activity, "autohome://insidebrowser?url=" + URLEncoder.encode("https://m.app.example/b?c=1", "utf-8")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommBrowserActivity.class.getName(), intent.getComponent().getClassName());

        Activity browser = Robolectric.buildActivity(CommBrowserActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://m.app.example/b?c=1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void otherLinksAreLeftToTheWebView() {
        // Ordinary web links return false, leaving the WebView to load them.
        assertFalse(open(launch(START).get(), "https://m.app.example/c"));
    }

    @Test
    public void loadUrlReloadsTheStartUrlUntilAPageFinished() {
        KeplerH5Activity activity = launch(START).get();
        // Before any page finishes, loadUrl loads the set URL, or START when it is empty; after
        // one finishes it runs setSpecialVersion(1) instead.
        activity.setmLoadUrl("");
        activity.loadUrl();
        assertEquals(START, loaded(activity));
        activity.setmLoadUrl("https://m.app.example/next");
        activity.loadUrl();
        assertEquals("https://m.app.example/next", loaded(activity));

        client(activity).onPageFinished(webView(activity), START);
        activity.loadUrl();
        assertEquals("javascript:setSpecialVersion(1)", loaded(activity));
    }
}
