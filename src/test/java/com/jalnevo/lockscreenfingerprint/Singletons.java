/*
 * Test helper that clears the app's lazily built singletons through reflection.
 */
package com.jalnevo.lockscreenfingerprint;

import java.lang.reflect.Field;

import unnamed.BackgroundProvider;
import unnamed.KeyguardHelper;
import unnamed.LockerPrefs;
import unnamed.Picasso;

/**
 * Robolectric keeps static fields from one test to the next, with a new application each time:
 * the app's singletons are dropped before each test so that they are built on that application.
 */
public class Singletons {
    /**
     * Each listed class must declare a static field named exactly instance, or getDeclaredField
     * throws NoSuchFieldException before the test runs. setAccessible is needed because the fields
     * are private, and set with a null receiver writes the static field.
     */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{LockerPrefs.class, BackgroundProvider.class, KeyguardHelper.class, Picasso.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
