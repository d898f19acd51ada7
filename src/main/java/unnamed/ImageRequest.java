/*
 * Mutable request builder: load creates it, resize sets the target size and returns the same
 * object, and into submits it at once with a cache key built from the URI and the size.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

/**
 * What load and resize record. into hands the request to the loader.
 */
public class ImageRequest
{
    final ImageLoader loader;
    final Uri uri;
    final ImageLoader.Priority priority = ImageLoader.Priority.NORMAL;
    int targetWidth;
    int targetHeight;

    ImageRequest(ImageLoader loader, Uri uri)
    {
        this.loader = loader;
        this.uri = uri;
    }

    public ImageRequest resize(int targetWidth, int targetHeight)
    {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public void into(ImageView target)
    {
        // Key example: a URI at 360 by 680 gives the URI, a newline, then "360x680"; without
        // resize the suffix is "0x0".
        loader.submit(new ImageViewAction(loader, target, this, uri + "\n" + targetWidth + "x" + targetHeight));
    }
}
