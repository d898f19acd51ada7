/*
 * Robolectric tests of MainActivity's wiring: each test resets the singletons, seeds LockerPrefs,
 * opens the activity, drives one control and checks both the stored setting and the intent sent to
 * LockService. Started services are only recorded, not run, so nextAction reads the sent action
 * off ShadowApplication's queue.
 */
package com.jalnevo.lockscreenfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.jalnevo.lockscreenfingerprint.services.LockService;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BackgroundProvider;
import unnamed.LockerPrefs;
import unnamed.TimeSettingDialogTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private LockerPrefs settings;
    private ShadowApplication host;

    private void open(boolean active) throws Exception {
        // Reset before getInstance so the prefs are built on this test's application and not on an
        // earlier one.
        Singletons.reset();
        settings = LockerPrefs.getInstance(RuntimeEnvironment.getApplication());
        settings.setActive(active);
        // Zoom (501) is preselected so that the radar tap below really changes the check and fires
        // the listener.
        settings.setEffect(501);
        host = shadowOf(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs posted work so the RecyclerView lays out its rows before a test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextAction() {
        // Pops the oldest recorded start, or gives null when none is left.
        Intent started = host.getNextStartedService();
        if (started == null)
            return null;
        // Every start must target LockService, and the helper fails the test otherwise.
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        return started.getAction();
    }

    /** Opens the scan count dialog, touches the bottom of its arc (count 5) and taps OK. */
    private void pickScanCountFive() {
        activity.findViewById(R.id.btn_scan_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekArc arc = (SeekArc) ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
        TimeSettingDialogTest.touch(arc, arc.getWidth() / 2f, arc.getHeight());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private void pickEffectRadar() {
        activity.findViewById(R.id.effect_radar).performClick();
    }

    private void pickBackground(int position) {
        RecyclerView themes = (RecyclerView) activity.findViewById(R.id.list_theme);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be one of the rows on screen.
        themes.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void switchOnSavesActiveAndStartsTheLockOffStopsIt() throws Exception {
        open(false);
        // open(false) leaves the switch unchecked, so the first click turns the lock on and the
        // second turns it off.
        activity.findViewById(R.id.switch_lock).performClick();
        assertTrue(settings.isActive());
        // The start from the switch is checked by component only, because it carries no action.
        assertEquals(LockService.class.getName(), host.getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.switch_lock).performClick();
        assertFalse(settings.isActive());
        assertEquals(LockService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void okInTheCountDialogSavesTheCountAndSendsSetEffect() throws Exception {
        open(true);
        pickScanCountFive();
        assertEquals(5, settings.getScanCount());
        assertEquals("com.jalnevo.lockscreenfingerprint.SET_EFFECT", nextAction());
    }

    @Test
    public void aPickedEffectIsSavedAndSendsSetEffect() throws Exception {
        open(true);
        // The preselected zoom button is checked when the activity opens.
        assertTrue(((RadioButton) activity.findViewById(R.id.effect_zoom)).isChecked());
        pickEffectRadar();
        assertEquals(502, settings.getEffect());
        assertEquals("com.jalnevo.lockscreenfingerprint.SET_EFFECT", nextAction());
    }

    @Test
    public void aPickedBackgroundIsSavedAndSendsSetBg() throws Exception {
        open(true);
        pickBackground(1);
        // A tap stores the item's path through ThemeAdapter, and the adapter's notify reaches the
        // activity's observer.
        assertEquals(BackgroundProvider.getInstance(activity).getItems().get(1).getPath(), settings.getBackground());
        assertEquals("com.jalnevo.lockscreenfingerprint.SET_BG", nextAction());
    }

    @Test
    public void withTheLockOffNoChangeIsSent() throws Exception {
        open(false);
        pickScanCountFive();
        pickEffectRadar();
        pickBackground(2);
        // The effect is still stored with the lock off; only the intents are withheld, so nothing
        // at all is queued.
        assertEquals(502, settings.getEffect());
        assertNull(nextAction());
    }
}
