/*
 * Singleton with no state of its own. isInited turns true once PluginContext has been given a
 * non-null context.
 */
package com.calbedor.framework.core;

/**
 * What the plug-in framework knows of its state.
 */
public class PluginsInfo {
    private static final PluginsInfo sInstance = new PluginsInfo();

    public static PluginsInfo getInstance() {
        return sInstance;
    }

    /**
     * The framework is set up once an application has handed it its context.
     */
    public boolean isInited() {
        return PluginContext.getInstance().getContext() != null;
    }
}
