/*
 * Lazily builds a single shared list of five background items. Each item points at a bundled
 * drawable through an android.resource URI, made from the package name and the drawable's resource
 * id. That same id is also the item's id. Every caller receives the same mutable list.
 */
package unnamed;

import android.content.Context;

import com.jalnevo.lockscreenfingerprint.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundProvider
{
    private static BackgroundProvider instance = null;
    private final List<BackgroundItem> items = new ArrayList<BackgroundItem>(9);

    private BackgroundProvider(Context ctx)
    {
        items.add(new BackgroundItem().setPath("android.resource://" + ctx.getPackageName() + "/" + R.drawable.bg1).setId(R.drawable.bg1));
        items.add(new BackgroundItem().setPath("android.resource://" + ctx.getPackageName() + "/" + R.drawable.bg2).setId(R.drawable.bg2));
        items.add(new BackgroundItem().setPath("android.resource://" + ctx.getPackageName() + "/" + R.drawable.bg3).setId(R.drawable.bg3));
        items.add(new BackgroundItem().setPath("android.resource://" + ctx.getPackageName() + "/" + R.drawable.bg4).setId(R.drawable.bg4));
        items.add(new BackgroundItem().setPath("android.resource://" + ctx.getPackageName() + "/" + R.drawable.bg5).setId(R.drawable.bg5));
    }

    public static BackgroundProvider getInstance(Context ctx)
    {
        // Not synchronized, and the context from the first call alone sets the package name in
        // every path.
        if (instance == null)
        {
            instance = new BackgroundProvider(ctx);
        }
        return instance;
    }

    public List<BackgroundItem> getItems()
    {
        return items;
    }
}
