/*
 * Process-wide store that the launch flow fills through setters and that screens read through
 * getInstance(). Ad placements are looked up by name to decide whether an ad shows and which ids
 * it uses, and the common list answers the SDK switch. Promote data and the free-time listener are
 * handed between screens. onCreate only records the instance, the channel and a listener that
 * saves finished ad counts; the SDK, database and WebView init methods run only when a caller
 * invokes them.
 */
package com.calbevik.common;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.model.commonlist.CommonData;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.myinterface.AdTimesListener;
import com.calbevik.common.myinterface.FreeListener;
import com.calbevik.common.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configuration that the launch flow fetches (common list, ad placements, promote data)
 * and the flags the screens share while the process lives.
 */
public class CApplication extends Application {

    /**
     * Set in onCreate, so getInstance() returns null for any code that runs before the Application
     * is created.
     */
    private static CApplication instance;
    public String channel;
    public int adTimes;
    public boolean subject1, subject2, subject3, subject4;
    private List<CommonData> commonDataList = new ArrayList<>();
    private List<AdData> adDataList = new ArrayList<>();
    private PromoteWebData promoteWebData;
    private List<String> promoteActionLists;
    private FreeListener freeListener;
    private AdTimesListener adTimesListener;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This channel string resource is also the channel that initUmeng reports.
        channel = getString(R.string.channel);
        // Saves each finished count under "adTimes" in SPUtils, overwriting the previous value.
        adTimesListener = new AdTimesListener() {
            @Override
            public void adFinshTimes(int times) {
                SPUtils.setParam("adTimes", times);
            }
        };
    }

    /**
     * Scans the list in order and matches the exact name; when names repeat the first match wins,
     * and null means there is no placement of that name.
     */
    private AdData findAd(String name) {
        for (AdData adData : adDataList) {
            if (adData.getName().equals(name)) {
                return adData;
            }
        }
        return null;
    }

    /**
     * Unknown names count as off, so every ad stays hidden until setAdDataList supplies an entry
     * with status 1.
     */
    public boolean isShowAd(String name) {
        AdData adData = findAd(name);
        return adData != null && adData.getStatus() == 1;
    }

    /**
     * Returns "" for an unknown name, so callers always get a non-null string.
     */
    public String getSceneId(String name) {
        AdData adData = findAd(name);
        return adData == null ? "" : adData.getSceneId();
    }

    public String getPlacementId(String name) {
        AdData adData = findAd(name);
        return adData == null ? "" : adData.getPlacementId();
    }

    /**
     * A missing placement and a null remark both give "".
     */
    public String getAdReamark(String name) {
        AdData adData = findAd(name);
        return adData == null || adData.getRemark() == null ? "" : adData.getRemark();
    }

    /**
     * Only the first entry named "sdkOpen" counts, and only the exact value "1" turns it on; with
     * no such entry, or before setCommonDataList runs, the answer is false.
     */
    public boolean isSDKOpen() {
        for (CommonData commonData : commonDataList) {
            if ("sdkOpen".equals(commonData.getName())) {
                return "1".equals(commonData.getValue());
            }
        }
        return false;
    }

    public void initLitePal() {
        LitePal.initialize(this);
    }

    public void initUmeng() {
        // Uses the same app_id resource as initAdSDK, plus the channel read in onCreate.
        UMConfigure.init(this, getString(R.string.app_id), channel, 1, "");
    }

    public void initAdSDK() {
        ATSDK.init(this, getString(R.string.app_id), "");
    }

    /**
     * WebView data of a second process must live in its own folder (API 28+).
     */
    public void initWebViewSet() {
        // Application.getProcessName() exists from API 28, the same level at which WebView refuses
        // to share one data folder between processes; the suffix must be set before the process
        // creates its first WebView.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName();
            // The main process keeps the default folder.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * in every lookup.
     */
    public void setCommonDataList(List<CommonData> commonDataList) {
        this.commonDataList = commonDataList;
    }

    public void setAdDataList(List<AdData> adDataList) {
        this.adDataList = adDataList;
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }

    public void setPromoteWebData(PromoteWebData promoteWebData) {
        this.promoteWebData = promoteWebData;
    }

    public void setPromoteActionLists(List<String> promoteActionLists) {
        this.promoteActionLists = promoteActionLists;
    }

    public FreeListener getFreeListener() {
        return freeListener;
    }

    public void setFreeListener(FreeListener freeListener) {
        this.freeListener = freeListener;
    }

    public AdTimesListener getAdTimesListener() {
        return adTimesListener;
    }
}
