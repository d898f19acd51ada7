// Stand-in for the ad network's SDK (not rebuilt): just what LockService calls.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad
{
}
