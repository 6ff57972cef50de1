// Stand-in for the StartApp SDK's entry point: there is no ad network here, so starting it does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
