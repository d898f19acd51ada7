/*
 * Small synchronous image loader. Callers build an ImageRequest with load and resize, and into
 * wraps it in an action that is passed to submit. submit looks in the cache under the action's
 * key, then tries the handlers in registration order, decodes and scales the stream of the first
 * one that accepts, and calls complete or error on the action, all before it returns.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's image loader; its callers also know it as Picasso. A request is loaded on the calling
 * thread by the first handler that can handle it, decoded, scaled to its resize size and handed to
 * its action.
 */
public class ImageLoader
{
    public enum LoadedFrom
    {
        MEMORY, DISK
    }

    public enum Priority
    {
        NORMAL
    }

    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();
    private final Context context;
    private final ImageCache cache = ImageCache.EMPTY;
    private final List<ImageRequestHandler> requestHandlers = new ArrayList<ImageRequestHandler>();

    ImageLoader(Context context)
    {
        // Only the application context is kept, so a singleton subclass built from an activity
        // does not hold on to that activity.
        this.context = context.getApplicationContext();
        // Resource URIs are checked first; the order matters only for a URI that both handlers
        // accept.
        requestHandlers.add(new ResourceRequestHandler(this.context));
        requestHandlers.add(new AssetImageRequestHandler(this.context));
    }

    /**
     * The id of one of the app's own drawables.
     */
    public ImageRequest load(int resId)
    {
        return load(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId));
    }

    public ImageRequest load(String path)
    {
        return load(Uri.parse(path));
    }

    public ImageRequest load(Uri uri)
    {
        return new ImageRequest(this, uri);
    }

    void submit(RequestAction action)
    {
        Bitmap bitmap = cache.get(action.getKey());
        if (bitmap != null)
        {
            action.complete(bitmap, LoadedFrom.MEMORY);
            return;
        }
        ImageRequest request = action.getRequest();
        // Only the first handler whose canHandle accepts the request is tried. The break ends the
        // loop after that attempt whether the stream failed to open or decoded to null, and the
        // request then goes to error.
        for (ImageRequestHandler handler : requestHandlers)
        {
            if (handler.canHandle(request))
            {
                try
                {
                    ImageRequestHandler.Result result = handler.load(request, action.getNetworkPolicy());
                    bitmap = decode(result.stream, request);
                    if (bitmap != null)
                    {
                        // Stored under the key that the request built, so the same URI at another
                        // size is a separate entry.
                        cache.set(action.getKey(), bitmap);
                        action.complete(bitmap, result.loadedFrom);
                        return;
                    }
                }
                catch (IOException ignored)
                {
                }
                break;
            }
        }
        // Reached when no handler accepted the request or the one that accepted it produced no
        // bitmap.
        action.error();
    }

    private static Bitmap decode(InputStream stream, ImageRequest request) throws IOException
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // Scaling needs both sizes to be positive: resize(360, 0) leaves the bitmap at its
            // decoded size, and without resize both sizes are 0.
            if (bitmap != null && request.targetWidth > 0 && request.targetHeight > 0)
                bitmap = Bitmap.createScaledBitmap(bitmap, request.targetWidth, request.targetHeight, true);
            return bitmap;
        }
        finally
        {
            // The stream is closed here even when decoding throws, so each handler hands ownership
            // of its stream to the loader.
            stream.close();
        }
    }
}
