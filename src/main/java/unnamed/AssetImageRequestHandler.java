/*
 * Serves images that are bundled as app assets. canHandle accepts file URIs whose first path
 * segment is android_asset. load strips the fixed URI prefix and opens the rest through the
 * AssetManager, and reports the image as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class AssetImageRequestHandler extends ImageRequestHandler
{
    private static final int PREFIX_LENGTH = "file:///android_asset/".length();
    private final AssetManager assets;

    public AssetImageRequestHandler(Context context)
    {
        assets = context.getAssets();
    }

    static String getFilePath(ImageRequest data)
    {
        return data.uri.toString().substring(PREFIX_LENGTH);
    }

    @Override
    public ImageRequestHandler.Result load(ImageRequest request, int networkPolicy) throws IOException
    {
        InputStream is = assets.open(getFilePath(request));
        return new ImageRequestHandler.Result(is, ImageLoader.LoadedFrom.DISK);
    }

    @Override
    public boolean canHandle(ImageRequest data)
    {
        Uri uri = data.uri;
        return ("file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }
}
