/** Stand-in for the ad SDK's custom render hook: the stand-in splash shows the view it creates. */
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeAdCustomRender {
    View createView();
}
