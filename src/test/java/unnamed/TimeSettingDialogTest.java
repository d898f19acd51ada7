/*
 * Robolectric test that opens TimeSettingDialog on a plain Activity and checks that it shows the
 * scan count stored in LockerPrefs. It then drives the dialog's SeekArc with a synthetic tap and
 * confirms that OK hands the touched count and the dialog's mode to the listener and dismisses the
 * dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalnevo.lockscreenfingerprint.R;
import com.jalnevo.lockscreenfingerprint.Singletons;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingDialogTest {

    /** Touches the arc at (x, y) and lifts. */
    public static void touch(SeekArc arc, float x, float y) {
        // Both events share one timestamp; ACTION_DOWN sets progress from the point and ACTION_UP
        // ends tracking, so a single tap is enough.
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void countDialogOpensOnStoredCountAndOkPassesTheTouchedCount() throws Exception {
        Singletons.reset();
        Activity activity = Robolectric.setupActivity(Activity.class);
        LockerPrefs.getInstance(activity).setScanCount(9);
        // picked[0] gets the value and picked[1] the mode; an array is used because the anonymous
        // listener can only capture final locals.
        final int[] picked = new int[2];
        // 101 is only a marker here: the test expects the listener to get it back unchanged as the
        // mode.
        TimeSettingDialog dialog = new TimeSettingDialog(activity, 101, new OnValueChangedListener() {
            @Override
            public void onValueChanged(int value, int mode) {
                picked[0] = value;
                picked[1] = mode;
            }
        });
        dialog.show();
        // Runs the work queued on the main looper by show(), so the dialog is laid out and the arc
        // has a real width and height before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        TextView value = (TextView) dialog.findViewById(R.id.tv_value);
        assertEquals("9", value.getText().toString());

        // The right edge is a quarter of the circle: progress 25, count 9 * 25 / 100 + 1 = 3.
        SeekArc arc = (SeekArc) dialog.findViewById(R.id.time_picker);
        // The tap gives atan2(width / 2, 0) = 90 degrees, and 90 * 100 / 360 rounds to 25.
        touch(arc, arc.getWidth(), arc.getHeight() / 2f);
        assertEquals("3", value.getText().toString());

        // OK must both deliver the value and close the dialog, as the three assertions below
        // check.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(3, picked[0]);
        assertEquals(101, picked[1]);
        assertFalse(dialog.isShowing());
    }
}
