/*
 * The action that ImageRequest.into builds: on success it sets the bitmap on the view,
 * synchronously inside ImageLoader.submit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into an ImageView. An error leaves the view as it was.
 */
class ImageViewAction extends RequestAction<ImageView>
{
    ImageViewAction(ImageLoader dispatcher, ImageView target, ImageRequest request, String key)
    {
        super(dispatcher, target, request, 0, 0, 0, null, key, null, false);
    }

    @Override
    void complete(Bitmap result, ImageLoader.LoadedFrom from)
    {
        ImageView target = getTarget();
        // complete does nothing when getTarget returns null.
        if (target != null)
            target.setImageBitmap(result);
    }

    @Override
    void error()
    {
    }
}
