// Stands in for Fabric (io.fabric.sdk.android), the crash-reporting loader: starts nothing, logs the kits.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " (stand-in, reports to logcat only)");
            }
        }
        return singleton;
    }
}
