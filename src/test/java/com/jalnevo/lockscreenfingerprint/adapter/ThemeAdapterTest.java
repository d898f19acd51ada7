/*
 * Checks ThemeAdapter on its own inside a plain Activity: every background gets a scaled thumbnail
 * with its check mark hidden, and a tap stores that item's path in LockerPrefs and shows the check
 * mark on that row alone.
 */
package com.jalnevo.lockscreenfingerprint.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnevo.lockscreenfingerprint.Singletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.BackgroundItem;
import unnamed.BackgroundProvider;
import unnamed.LockerPrefs;

@RunWith(RobolectricTestRunner.class)
public class ThemeAdapterTest {

    @Test
    public void showsEveryBackgroundAndATapChecksThatOneAloneAndSavesItsPath() throws Exception {
        // Fresh singletons mean fresh prefs, so no background is stored yet and every mark starts
        // hidden.
        Singletons.reset();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<BackgroundItem> items = BackgroundProvider.getInstance(activity).getItems();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.setAdapter(new ThemeAdapter(activity, items));
        activity.setContentView(recycler);
        // Lets the RecyclerView lay out; at three per row, all five items fit in two rows and have
        // bound holders.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, recycler.getChildCount());
        for (int i = 0; i < 5; i++) {
            ThemeAdapter.ThemeViewHolder row = (ThemeAdapter.ThemeViewHolder) recycler.findViewHolderForAdapterPosition(i);
            Bitmap bitmap = ((BitmapDrawable) row.imgTheme.getDrawable()).getBitmap();
            // The test expects every thumbnail at 360 by 680 pixels, the size ImageLoader.decode
            // scales to when a resize is given.
            assertEquals(360, bitmap.getWidth());
            assertEquals(680, bitmap.getHeight());
            assertEquals(View.GONE, row.imgCheck.getVisibility());
        }

        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Runs the adapter's change notification so every row is rebound before the marks are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(items.get(3).getPath(), LockerPrefs.getInstance(activity).getBackground());
        for (int i = 0; i < 5; i++) {
            ThemeAdapter.ThemeViewHolder row = (ThemeAdapter.ThemeViewHolder) recycler.findViewHolderForAdapterPosition(i);
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.imgCheck.getVisibility());
        }
    }
}
