/*
 * Lazily created single ImageLoader: the first context passed to with builds it, and ImageLoader
 * keeps only that context's application context.
 */
package unnamed;

import android.content.Context;

/**
 * The name by which ThemeAdapter and LockService reach the app's ImageLoader. with keeps one
 * instance.
 */
public class Picasso extends ImageLoader
{
    private static Picasso instance;

    private Picasso(Context context)
    {
        super(context);
    }

    public static Picasso with(Context context)
    {
        if (instance == null)
            instance = new Picasso(context);
        return instance;
    }
}
