// Stand-in for the ad network's SDK (not rebuilt): a native ad that never fills. b(), the load,
// answers its listener with onError and NO_FILL at once; nothing goes on the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad
{
    private AdListener listener;

    public NativeAd(Context context, String placementId)
    {
    }

    /** Sets the listener. */
    public void a(AdListener listener)
    {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void b()
    {
        if (listener != null)
            listener.onError(this, AdError.NO_FILL);
    }

    /** Unregisters the views of an earlier show. */
    public void u()
    {
    }

    /** The title: none without a fill. */
    public String h()
    {
        return null;
    }

    /** The call to action: none without a fill. */
    public String k()
    {
        return null;
    }

    /** The icon: none without a fill. */
    public Image e()
    {
        return null;
    }

    /** Shows an ad image in a view: nothing to show without a fill. */
    public static void a(Image image, ImageView view)
    {
    }

    /** Registers the view that shows the ad. */
    public void a(View view)
    {
    }

    public static class Image
    {
    }
}
