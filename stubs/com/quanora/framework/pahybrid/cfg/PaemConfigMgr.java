/*
 * Stand-in for the loan partner's SDK (Kepler): its settings. The online-H5 switch is kept in the
 * app's preferences ("paem_config", key "online_h5").
 */
package com.quanora.framework.pahybrid.cfg;

import android.content.Context;

public class PaemConfigMgr {
    public static void resetOnlineH5(Context context, String online) {
        context.getSharedPreferences("paem_config", Context.MODE_PRIVATE).edit().putString("online_h5", online).apply();
    }
}
