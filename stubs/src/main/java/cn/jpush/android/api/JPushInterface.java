// Stands in for the JPush SDK's JPushInterface (push service not available here: no registration).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Empty here, while the real SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** No push service, so no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
