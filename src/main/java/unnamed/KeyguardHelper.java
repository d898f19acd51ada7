/*
 * Lazy singleton around one KeyguardLock, so every caller disables and re-enables the same lock.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Holds the app's one lock on the system keyguard. getInstance keeps one instance.
 */
public class KeyguardHelper
{
    private static KeyguardHelper instance;
    private final KeyguardManager.KeyguardLock keyguardLock;

    private KeyguardHelper(Context ctx)
    {
        KeyguardManager keyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock is tagged with the package name.
        keyguardLock = keyguardManager.newKeyguardLock(ctx.getPackageName());
    }

    public static KeyguardHelper getInstance(Context ctx)
    {
        // Only the first call's context is used, and later contexts are ignored; tests clear the
        // field through Singletons.reset to rebuild it.
        if (instance == null)
            instance = new KeyguardHelper(ctx);
        return instance;
    }

    public KeyguardManager.KeyguardLock getKeyguardLock()
    {
        return keyguardLock;
    }
}
