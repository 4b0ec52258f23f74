package com.taltevio.llt.worker.utils;

import android.app.Activity;
import android.view.WindowManager;

public class SystemBrightManager {

    /**
     * Sets this window's brightness (0-255); the system setting is left alone.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // This scales 0-255 to 0.0-1.0, e.g. 128 gives about 0.5.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
