/**
 * Stand-in for the analytics SDK's setup (not served by any reachable registry): init keeps its
 * arguments; getOaid answers at once with a per-install id (a UUID kept in SharedPreferences "standin_umeng").
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static Context context;
    public static String appKey, channel, pushSecret;
    public static int deviceType;

    public static void init(Context ctx, String key, String chan, int type, String secret) {
        context = ctx;
        appKey = key;
        channel = chan;
        deviceType = type;
        pushSecret = secret;
    }

    public static void getOaid(Context ctx, OnGetOaidListener listener) {
        SharedPreferences sp = ctx.getSharedPreferences("standin_umeng", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        listener.onGetOaid(oaid);
    }
}
