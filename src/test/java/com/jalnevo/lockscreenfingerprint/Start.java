/*
 * Scripted end-to-end run that produces two screenshots, with its steps in a fixed order. The
 * switch click queues a plain start, and runStartedServices delivers it to a newly built
 * LockService. The screen-off broadcast then reaches the receiver that service registered, which
 * queues ACTIVATE. A second drain delivers that to the same instance, which adds the overlay
 * window that is drawn last.
 */
package com.jalnevo.lockscreenfingerprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.jalnevo.lockscreenfingerprint.services.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Runs the app in Robolectric as a phone would (the README's start command): opens MainActivity,
 * switches the lock on, turns the screen off, and saves target/main.png and target/lock.png.
 * Robolectric records the services that the app starts; this class does the host's part and runs
 * each of them through one LockService.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first recorded start and then reused, so every later intent reaches the same
     * service, which is created only once.
     */
    private ServiceController<LockService> lock;

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), "target/main.png");

        activity.findViewById(R.id.switch_lock).performClick();
        runStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();

        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The activity's window comes first, the lock overlay last.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        save(windows.get(windows.size() - 1), "target/lock.png");
    }

    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (lock == null)
                lock = Robolectric.buildService(LockService.class, intent).create();
            // Every command goes in with no flags and start id 1.
            lock.withIntent(intent).startCommand(0, 1);
            // Runs whatever the command posted before the queue is checked again, so starts that
            // the command triggers are drained in the same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void save(View view, String path) throws Exception {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // The view is measured and laid out at the full screen size here, so the capture has the
        // screen's size whether or not the view was laid out before.
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
