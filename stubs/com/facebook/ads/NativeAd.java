// Stand-in for the ad network's SDK (not rebuilt): a native ad that never fills. loadAd()
// answers its listener with onError and NO_FILL at once; nothing goes on the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad
{
    private AdListener listener;

    /**
     * Ignores both arguments, which the SDK uses to request the ad.
     */
    public NativeAd(Context context, String placementId)
    {
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        if (listener != null)
            listener.onError(this, AdError.NO_FILL);
    }

    public void unregisterView()
    {
    }

    /** None without a fill. */
    public String getAdTitle()
    {
        return null;
    }

    /** None without a fill. */
    public String getAdCallToAction()
    {
        return null;
    }

    /** None without a fill. */
    public Image getAdIcon()
    {
        return null;
    }

    /** Nothing to show without a fill. */
    public static void downloadAndDisplayImage(Image image, ImageView view)
    {
    }

    /**
     * Empty here; the SDK attaches click and impression tracking to the view.
     */
    public void registerViewForInteraction(View view)
    {
    }

    public static class Image
    {
    }
}
