/*
 * Strategy base for ImageLoader: canHandle chooses a handler for a request, load opens that
 * request's stream, and Result pairs the stream with the source it came from.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the images of the requests it can handle.
 */
abstract class ImageRequestHandler
{
    public abstract boolean canHandle(ImageRequest data);

    public abstract Result load(ImageRequest request, int networkPolicy) throws IOException;

    static class Result
    {
        /**
         * ImageLoader.decode closes it after reading.
         */
        final InputStream stream;
        final ImageLoader.LoadedFrom loadedFrom;

        Result(InputStream stream, ImageLoader.LoadedFrom loadedFrom)
        {
            this.stream = stream;
            this.loadedFrom = loadedFrom;
        }
    }
}
