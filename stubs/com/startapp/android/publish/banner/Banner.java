// Stand-in for the StartApp SDK's banner: an empty view that never receives an ad and tells its listener so.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    /** Reports "no ad" later on the main thread, as a real banner reports its load. */
    public Banner(Context context, final BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
