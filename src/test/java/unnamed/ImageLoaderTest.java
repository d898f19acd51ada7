/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, that load a URI through
 * Picasso.with(app) into an ImageView. A resource URI must arrive decoded at the size given to
 * resize(); a content URI must leave the view's earlier drawable in place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalnevo.lockscreenfingerprint.R;
import com.jalnevo.lockscreenfingerprint.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private Application app;
    private ImageView view;

    @Before
    public void setUp() throws Exception {
        // Clears the state held by Singletons so that nothing from an earlier test carries into
        // this one.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        view = new ImageView(app);
    }

    @Test
    public void resourceUriIsDecodedIntoTheViewAtTheResizeSize() {
        Picasso.with(app).load("android.resource://" + app.getPackageName() + "/" + R.drawable.bg2).resize(30, 40).into(view);

        // The cast only holds if into() set a BitmapDrawable; 30 by 40 shows resize() won over the
        // resource's own size, and (15, 20) is the bitmap's centre.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(30, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        assertEquals(Color.rgb(46, 125, 50), bitmap.getPixel(15, 20));
    }

    @Test
    public void uriThatNoHandlerTakesLeavesTheViewAsItWas() {
        view.setImageResource(R.drawable.check);
        Drawable before = view.getDrawable();

        Picasso.with(app).load("content://media/external/images/1").resize(30, 40).into(view);

        // Checks for the same instance, not just an equal one: into() must neither replace nor
        // clear the drawable.
        assertSame(before, view.getDrawable());
    }
}
