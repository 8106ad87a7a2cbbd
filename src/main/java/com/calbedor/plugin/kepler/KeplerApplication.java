/*
 * Prepares the plugin application at startup: network logging tied to the debug flag, the map SDK,
 * and the WebView cache setup. attachBaseContext loads the extra dex files before onCreate runs.
 * onCreate calls the base setup first, then registers the network layer and the map SDK with the
 * plugin context. It then builds a WebView configuration and hands it to the cache manager.
 */
package com.calbedor.plugin.kepler;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;
import com.baidu.mapapi.SDKInitializer;

import java.io.File;

public class KeplerApplication extends AHBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        //net===========================
        AHNetConfigs.getInstance().enableDebugLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableRuntimeLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableFileLog(AHClientConfig.getInstance().isDebug());
        // The three logging switches follow the client debug flag, so a release build with isDebug
        // false turns all three off before registration.
        AHNetConfigs.getInstance().regist(PluginContext.getInstance().getContext());
        //加载百度地图
        SDKInitializer.initialize(PluginContext.getInstance().getContext());

        // 初始化 WebView 缓存配置
        WebViewConfig webviewConfig = new WebViewConfig();
        File dir = DiskUtil.SaveDir.getSDCARDVcloudCache();
        webviewConfig.setmCacheEnable(false)
                .setmCacheFilter(null);
        // The SD card cache directory is used only when it is non-null and already exists;
        // otherwise the path falls back to the root cache directory.
        if (dir != null && dir.exists()) {
            webviewConfig.setmCachePath(dir.getAbsolutePath());
        } else {
            webviewConfig.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        }
        webviewConfig.setShouldOverLoadingURL(false)
                .setUseCustomView(false);
        // The manager is initialised only after every setter has run, so it receives the finished
        // configuration.
        WebViewCacheManager.getInstence().init(webviewConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install(this)方法，将classes2.dex等动态加载。
        MultiDex.install(this);
    }
}
