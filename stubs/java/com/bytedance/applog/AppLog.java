/** Stand-in for the conversion SDK (not served by any reachable registry): events are only logged. */
package com.bytedance.applog;

import android.util.Log;

public class AppLog {
    public static void onEventV3(String event) {
        Log.i("AppLog", "onEventV3: " + event);
    }
}
