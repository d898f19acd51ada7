/*
 * Interface for a string-keyed bitmap cache with lookup, store, removal and size queries.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageCache
{
    Bitmap get(String key);

    void set(String key, Bitmap bitmap);

    int size();

    int maxSize();

    void remove(String key);

    /**
     * EMPTY is a no-op cache: get always misses with null, set and remove do nothing, and size and
     * maxSize both report 0.
     */
    ImageCache EMPTY = new ImageCache()
    {
        @Override
        public int size()
        {
            return 0;
        }

        @Override
        public Bitmap get(String key)
        {
            return null;
        }

        @Override
        public void set(String key, Bitmap bitmap)
        {
        }

        @Override
        public int maxSize()
        {
            return 0;
        }

        @Override
        public void remove(String key)
        {
        }
    };
}
