// Stands in for the Facebook SDK's entry point (com.facebook): starts nothing, logs the call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        Log.i("FacebookSdk", "started (stand-in, sends nothing)");
    }
}
