/** Stand-in for the WeChat sign-in SDK (a service not rebuilt here): answers a code for this device. */
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class WeChatSignIn {

    public static String requestCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin_signin", Context.MODE_PRIVATE);
        String id = sp.getString("installId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("installId", id).apply();
        }
        return "wx-" + id;
    }
}
