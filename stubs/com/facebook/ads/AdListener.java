// Stand-in for the ad network's SDK (not rebuilt): the callbacks that LockService implements.
package com.facebook.ads;

public interface AdListener
{
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
