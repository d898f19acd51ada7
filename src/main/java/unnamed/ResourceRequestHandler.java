/*
 * Resolves android.resource URIs whose last path segment is a numeric drawable id, the form that
 * ImageLoader.load(int) builds.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

/**
 * Opens the app's own drawables named by android.resource://package/id URIs.
 */
class ResourceRequestHandler extends ImageRequestHandler
{
    private final Resources resources;

    ResourceRequestHandler(Context context)
    {
        resources = context.getResources();
    }

    @Override
    public boolean canHandle(ImageRequest data)
    {
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
    }

    @Override
    public Result load(ImageRequest request, int networkPolicy)
    {
        // A URI that names the resource by type and name has a non-numeric last segment, and
        // parseInt then throws NumberFormatException.
        int resId = Integer.parseInt(request.uri.getLastPathSegment());
        // Reported as DISK, the only source other than memory.
        return new Result(resources.openRawResource(resId), ImageLoader.LoadedFrom.DISK);
    }
}
