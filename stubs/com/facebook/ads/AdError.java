// Stand-in for the ad network's SDK (not rebuilt): the error that every load answers with.
package com.facebook.ads;

public class AdError
{
    /**
     * Carries no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
     */
    public static final AdError NO_FILL = new AdError();
}
