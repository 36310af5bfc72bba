/**
 * Stand-in for what the ad SDK's ad kinds share (not served by any reachable registry): a load answers
 * later on the main looper, an empty placement id fails with AdError, any other fills; a filled ad
 * stays ready per placement id (READY) until shown.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public abstract class ATBaseAd {
    public static final Set<String> READY = new HashSet<>();
    protected final Context context;
    protected final String placementId;

    protected ATBaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void setAdMultipleLoadedListener(Object listener) {
    }

    protected void request() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                onFail(new AdError("standin: no placement id"));
            } else {
                READY.add(placementId);
                onFilled();
            }
        });
    }

    protected abstract void onFilled();

    protected abstract void onFail(AdError error);

    /** Uses up the ready ad and describes it. */
    protected ATAdInfo take(String format) {
        READY.remove(placementId);
        return new ATAdInfo(placementId, format);
    }

    /** A plain dialog with the ad's text and a 关闭 button that runs onClose. */
    protected static void dialog(Activity activity, String text, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(activity);
        tv.setText(text);
        root.addView(tv);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        root.addView(close);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
    }
}
