// Stand-in for the ad network's SDK (not rebuilt): a plain View that a layout can hold.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View
{
    public MediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Does nothing here; the SDK's MediaView shows the ad's media.
     */
    public void setNativeAd(NativeAd nativeAd)
    {
    }
}
