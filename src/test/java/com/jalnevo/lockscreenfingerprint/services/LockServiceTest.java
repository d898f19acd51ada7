/*
 * Robolectric tests of LockService and LockReceiver that drive the service through a
 * ServiceController as the system would. firstStart gives the plain start that the switch sends,
 * send delivers each later action as another start command to the same instance, and the overlay
 * is found as the last view in the window manager. Every test begins from setUp's prefs: lock
 * active, two passes of 400 ms, effect 500 (the slide line) and background 2, so a hold must
 * outlast 2 × 400 = 800 ms to unlock. Time is stepped by hand through a paused Choreographer and
 * the main looper's clock.
 */
package com.jalnevo.lockscreenfingerprint.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.lockscreenfingerprint.R;
import com.jalnevo.lockscreenfingerprint.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import unnamed.BackgroundProvider;
import unnamed.DateUtil;
import unnamed.KeyguardHelper;
import unnamed.LockerPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockServiceTest {
    /**
     * The action that the receiver puts on each start it asks for.
     */
    private static final String ACTIVATE = "com.jalnevo.lockscreenfingerprint.ACTIVATE";
    private Application app;
    private LockerPrefs settings;
    private ServiceController<LockService> lock;
    /**
     * Set by startAndActivate and again after each reactivation; null when ACTIVATE showed
     * nothing.
     */
    private View overlay;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Frames come only as the test moves the clock, and view animations run as a screen runs them.
        ShadowChoreographer.setPaused(true);
        ShadowView.setUseRealViewAnimations(true);
        app = RuntimeEnvironment.getApplication();
        settings = LockerPrefs.getInstance(app);
        settings.setActive(true);
        // Two passes of 400 ms: in the tests below a 300 ms hold fails and a 900 ms hold unlocks.
        settings.setScanCount(2);
        settings.setTimeInterval(400);
        settings.setEffect(500);
        settings.setBackground(background(2));
    }

    @After
    public void tearDown() {
        // ShadowView's flag is static and Robolectric keeps static state between tests, so it is
        // switched off again for the tests that follow.
        ShadowView.setUseRealViewAnimations(false);
    }

    private String background(int index) {
        return BackgroundProvider.getInstance(app).getItems().get(index).getPath();
    }

    /** The first start, as the app's switch gives it. */
    private void firstStart() {
        // The first start uses id 1, and send uses 2 for every later command.
        lock = Robolectric.buildService(LockService.class, new Intent(app, LockService.class)).create().startCommand(0, 1);
    }

    /** The first start, then ACTIVATE, as the screen-off gives it. */
    private void startAndActivate() {
        firstStart();
        send(ACTIVATE);
        overlay = shownOverlay();
    }

    private void send(String action) {
        // The same controller keeps the instance, so each send is a further command to the running
        // service and not a new service.
        lock.withIntent(new Intent(app, LockService.class).setAction(action)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Redone after every send so it covers whatever child animators the sets hold after that
        // command; both fields must be non-null by then, even with the lock off, or
        // getChildAnimations throws.
        repeatForever();
    }

    /** Robolectric runs an animator set to repeat forever only once: the effects get their endless repeats back. */
    private void repeatForever() {
        for (String set : new String[]{"scanAnimatorSet", "zoomAnimatorSet"}) {
            // Private fields of LockService and of ValueAnimator are read and written by name, so
            // renaming either one breaks this helper.
            AnimatorSet animators = ReflectionHelpers.getField(lock.get(), set);
            for (Animator animator : animators.getChildAnimations())
                ReflectionHelpers.setField(animator, "mRepeatCount", ValueAnimator.INFINITE);
        }
    }

    private View shownOverlay() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The overlay is added after every other window, so it is the last one; an empty list
        // means no overlay is shown.
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private void touch(int id, int action) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view at (0, 0) and bypasses the window's hit testing; its
        // down time and event time are both now.
        overlay.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** Holds the fingerprint button for the given time, checks the effect's view, and lifts. */
    private void hold(long millis, int effectView) {
        touch(R.id.btn_fingerprint, MotionEvent.ACTION_DOWN);
        // Frame by frame, as the screen draws them: an animator reports one repeat a frame, and a
        // view animation (the radar's) moves only when its view is drawn, which Robolectric does not do.
        for (long held = 0; held < millis; held += 16) {
            // Worked example: a 900 ms hold makes 57 steps, 56 of 16 ms and a last one of 4 ms.
            // With two 400 ms passes the scan count is reached at 800 ms, before the lift.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - held)));
            Animation drawn = overlay.findViewById(R.id.radar).getAnimation();
            // Only the radar has a view animation to step, and getAnimation is null while no
            // animation is set on the view.
            if (drawn != null)
                drawn.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        }
        // The effect's view must be showing while the finger is still down.
        assertEquals(View.VISIBLE, overlay.findViewById(effectView).getVisibility());
        touch(R.id.btn_fingerprint, MotionEvent.ACTION_UP);
        // Runs the work that the lift posts, such as removing the overlay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int mainBgColour() {
        // Sampled at (10, 10) of the bitmap; the drawable must be the BitmapDrawable that the
        // loader sets.
        return ((BitmapDrawable) ((ImageView) overlay.findViewById(R.id.main_bg)).getDrawable()).getBitmap().getPixel(10, 10);
    }

    private boolean keyguardEnabled() {
        // Read from the shared KeyguardHelper lock, the one the service disables.
        return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(KeyguardHelper.getInstance(app).getKeyguardLock())).isEnabled();
    }

    @Test
    public void screenOffAndBootStartTheLockWithActivateScreenOnNothing() {
        LockReceiver receiver = new LockReceiver();
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_BOOT_COMPLETED}) {
            // The receiver is called directly, and each start it asks for is popped before the
            // next action, so both actions must queue one.
            receiver.onReceive(app, new Intent(action));
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(LockService.class.getName(), started.getComponent().getClassName());
            assertEquals(ACTIVATE, started.getAction());
        }
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // SCREEN_ON queues no start.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void activateShowsTheOverlayWithTheDateAndTheStoredBackground() {
        firstStart();
        // The plain start shows no overlay on its own.
        assertNull(shownOverlay());

        // The screen goes off: the receiver that the service registered asks for ACTIVATE.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The queued start is only read here, and send delivers ACTIVATE to the running instance.
        assertEquals(ACTIVATE, shadowOf(app).getNextStartedService().getAction());
        send(ACTIVATE);

        overlay = shownOverlay();
        assertEquals(DateUtil.getDateText(), ((TextView) overlay.findViewById(R.id.date_view)).getText().toString());
        // The colour at that pixel of background 2, the one setUp stored.
        assertEquals(Color.rgb(136, 14, 79), mainBgColour());
    }

    @Test
    public void withTheLockOffActivateShowsNothing() {
        settings.setActive(false);
        startAndActivate();
        // With the lock inactive, ACTIVATE adds no window.
        assertNull(overlay);
    }

    @Test
    public void holdingTheScanLineForTheScanCountUnlocks() {
        startAndActivate();
        hold(900, R.id.slide);
        // 900 ms outlasts two passes of 400 ms, so the lift unlocks and the overlay window is
        // removed.
        assertNull(shownOverlay());
    }

    @Test
    public void earlyLiftsFailAndAfterTheFifthTheBypassUnlocks() {
        startAndActivate();
        for (int i = 0; i < 5; i++) {
            assertEquals(View.INVISIBLE, overlay.findViewById(R.id.btn_bypass).getVisibility());
            // 300 ms ends before the first 400 ms pass completes, so each lift counts as a
            // failure.
            hold(300, R.id.slide);
            assertEquals("Authorize Failed!!! Please try again.", ((TextView) overlay.findViewById(R.id.tv_assistant)).getText().toString());
            // A failure keeps the same overlay window on screen.
            assertSame(overlay, shownOverlay());
        }
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.btn_bypass).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.tv_unlock).getVisibility());
        // The bypass removes the overlay without a scan.
        overlay.findViewById(R.id.btn_bypass).performClick();
        assertNull(shownOverlay());
    }

    @Test
    public void zoomAndRadarShowTheirViewAndCountPassesTheSame() {
        startAndActivate();
        int[][] effects = {{501, R.id.zoom}, {502, R.id.radar}};
        for (int[] effect : effects) {
            settings.setEffect(effect[0]);
            // The effect changes while the overlay stays up, and SET_EFFECT alone makes the
            // service use it.
            send("com.jalnevo.lockscreenfingerprint.SET_EFFECT");
            // 300 ms fails in the same way for each effect, since the scan count and interval are
            // shared.
            hold(300, effect[1]);
            assertSame(overlay, shownOverlay());
            hold(900, effect[1]);
            assertNull(shownOverlay());
            // After an unlock, ACTIVATE shows a new overlay, which the next round uses.
            send(ACTIVATE);
            overlay = shownOverlay();
        }
    }

    @Test
    public void setEffectAndSetBgTakeTheStoredSettings() {
        startAndActivate();
        settings.setScanCount(1);
        settings.setTimeInterval(600);
        settings.setEffect(501);
        settings.setBackground(background(3));
        // SET_BG makes the shown overlay take background 3 in place of 2 without a new ACTIVATE.
        send("com.jalnevo.lockscreenfingerprint.SET_BG");
        assertEquals(Color.rgb(94, 53, 177), mainBgColour());

        // 700 ms is one pass of 600 ms, not two of 400.
        send("com.jalnevo.lockscreenfingerprint.SET_EFFECT");
        // The zoom view of effect 501 must show during the hold.
        hold(700, R.id.zoom);
        assertNull(shownOverlay());
    }

    @Test
    public void ringingRemovesTheOverlayAndIdleAfterTheCallShowsIt() {
        startAndActivate();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state notifies the listener the service registered, and ringing removes
        // the overlay.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(shownOverlay());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Back at idle, the overlay window is added again.
        assertTrue(shownOverlay() != null);
    }

    @Test
    public void lowMemoryTrimAndTaskRemovalScheduleARestart() {
        startAndActivate();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Each of the three calls must schedule its own alarm: getNextScheduledAlarm pops one, and
        // a missing alarm gives null and fails the test.
        for (int call = 0; call < 3; call++) {
            if (call == 0)
                lock.get().onTrimMemory(80);
            else if (call == 1)
                lock.get().onLowMemory();
            else
                lock.get().onTaskRemoved(new Intent());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            // The alarm's PendingIntent must start LockService as a service.
            assertTrue(shadowOf(alarm.operation).isServiceIntent());
            assertEquals(LockService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void firstStartWithTheLockOffAndDestroyReleaseEverything() {
        settings.setActive(false);
        lock = Robolectric.buildService(LockService.class, new Intent(app, LockService.class)).create();
        // Creating the service disables the keyguard even with the lock off.
        assertFalse(keyguardEnabled());
        lock.startCommand(0, 1);
        // A first start with the lock inactive ends the service through stopSelf.
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();
        // destroy releases the wake lock and enables the keyguard again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(keyguardEnabled());

        settings.setActive(true);
        // A second controller is built on the same application, so the prefs and the
        // KeyguardHelper lock carry over.
        startAndActivate();
        // The screen is woken at the start, and may time out after a second.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The keyguard stays disabled while the service runs.
        assertFalse(keyguardEnabled());
        lock.destroy();
        assertTrue(keyguardEnabled());
        // destroy also removes the overlay window.
        assertNull(shownOverlay());

        // A call after both services are gone shows no overlay.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(shownOverlay());
    }
}
