/** Stand-in for the ad SDK's entry point (not served by any reachable registry): init keeps its arguments. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static Context context;
    public static String appId, appKey;

    public static void init(Context ctx, String id, String key) {
        context = ctx;
        appId = id;
        appKey = key;
    }
}
