/*
 * Robolectric tests of KeplerApplication's start-up. They read the log lines and private fields it
 * leaves in the network and web view singletons. They then call onCreate again after changing the
 * debuggable flag or the external storage state, and check the values it writes anew.
 */
package com.calbedor.plugin.kepler;

import android.os.Environment;

import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static com.calbedor.plugin.kepler.TestSupport.field;
import static com.calbedor.plugin.kepler.TestSupport.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeplerApplicationTest {
    /** The app as Robolectric starts it from the manifest. */
    @Test
    public void startSetsUpTheLibraries() throws Exception {
        KeplerApplication app = (KeplerApplication) RuntimeEnvironment.getApplication();
        assertTrue(log("MultiDex").contains("install done"));
        // The SDKInitializer stub logs this with the package of the context it is given.
        assertTrue(log("SDKInitializer").contains("initialized for com.calbedor.plugin.kepler"));
        AHNetConfigs net = AHNetConfigs.getInstance();
        assertSame(app, field(net, "mContext"));
        // With the debuggable flag clear, all three log switches are off; each assert names its
        // field as the message.
        for (String name : new String[] {"mDebugLog", "mRuntimeLog", "mFileLog"}) {
            assertEquals(name, false, field(net, name));
        }
        WebViewConfig config = WebViewCacheManager.getInstence().getConfig();
        assertEquals(false, field(config, "mCacheEnable"));
        assertNull(field(config, "mCacheFilter"));
        // By default the cache path is vcloud under the app's internal cache dir.
        assertEquals(new File(app.getCacheDir(), "vcloud").getAbsolutePath(), field(config, "mCachePath"));
        assertFalse(config.isShouldOverLoadingURL());
        assertEquals(false, field(config, "mUseCustomView"));

        // Setting the flag and rerunning onCreate turns every switch on, so onCreate sets them
        // from the flag each time.
        TestSupport.debugBuild();
        app.onCreate();
        for (String name : new String[] {"mDebugLog", "mRuntimeLog", "mFileLog"}) {
            assertEquals(name, true, field(net, name));
        }
    }

    @Test
    public void cachePathIsTheSdCardDirOnlyWhenItExists() throws Exception {
        KeplerApplication app = (KeplerApplication) RuntimeEnvironment.getApplication();
        // Both a mounted card and an existing SD-card vcloud dir are needed; mkdirs returning true
        // shows the dir was created here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sdCard = DiskUtil.SaveDir.getSDCARDVcloudCache();
        assertTrue(sdCard.mkdirs());
        app.onCreate();
        assertEquals(sdCard.getAbsolutePath(), field(WebViewCacheManager.getInstence().getConfig(), "mCachePath"));

        // Once the card is unmounted, onCreate picks DiskUtil's root vcloud cache even though the
        // card dir still exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.onCreate();
        assertEquals(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath(),
                field(WebViewCacheManager.getInstence().getConfig(), "mCachePath"));
    }
}
