/*
 * Runs a lock screen overlay that imitates a fingerprint scan and unlocks when the press on the
 * scan button is released after the configured number of scan passes. onCreate registers
 * LockReceiver and a call-state listener and disables the keyguard; later ACTIVATE starts reach
 * activate through onStartCommand. The overlay is built by setupWindowParams, setupLockView and
 * setupAnimations in that order, since setupAnimations uses the views the second step finds.
 * windowManager doubles as the built flag: hideLockView clears it with lockView, so the next
 * activate or end of a call builds everything anew. A native ad is requested on every start and
 * shown in the overlay when it loads.
 */
package com.jalnevo.lockscreenfingerprint.services;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.jalnevo.lockscreenfingerprint.R;

import unnamed.DateUtil;
import unnamed.KeyguardHelper;
import unnamed.LockerPrefs;
import unnamed.Picasso;

public class LockService extends Service implements AdListener {
    private WindowManager.LayoutParams layoutParams;
    private LockerPrefs settings;
    private boolean inCall = false;
    private WindowManager windowManager;
    private LayoutInflater inflater =  null;
    private View lockView = null;
    private PowerManager.WakeLock wakeLock;
    /**
     * Effect code read from settings: 500 runs the scan line, 501 the zoom and 502 the radar, as
     * the touch handler's switch decides; any other value shows no effect, but the release check
     * still runs.
     */
    private int scanMode = 500;
    /**
     * Milliseconds of one scan pass, overwritten from settings.getTimeInterval in setupAnimations;
     * every effect's timing is derived from it.
     */
    private int animDuration = 300;

    private NativeAd nativeAd;

    private LinearLayout adUnit;
    private ImageView adIcon;
    private TextView adTitle;
    private Button adAction;
    private MediaView adMedia;

    ImageView bypassButton;
    ImageView fingerBg;
    ImageView mainBg;
    ImageView fingerprintButton;
    /**
     * Set by the first onStartCommand; only later starts are dispatched by their action.
     */
    private boolean started = false;
    RelativeLayout scannerArea;
    ImageView scanLine;
    ImageView radar;
    ImageView zoom;
    TextView assistantText;
    TextView unlockText;
    private AnimatorSet scanAnimatorSet;
    private AnimatorSet zoomAnimatorSet;
    private Animation radarAnimation;
    /**
     * Half-passes counted by the animation repeat listeners since the last reset, compared with
     * the configured scan count when the finger is lifted.
     */
    private int repeatCount = 0;
    /**
     * Failed releases since setupAnimations or activate last reset it; at five the bypass button
     * is shown.
     */
    private int failedAttempts = 0;
    private boolean authFailed = false;
    private LockReceiver receiver;
    private PhoneStateListener phoneStateListener;
    @Override
    public void onCreate() {
        // ACTION_SCREEN_OFF is delivered only to receivers registered in code, so the receiver
        // lives exactly as long as this service and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        receiver = new LockReceiver();
        registerReceiver(receiver, intentFilter);

        phoneStateListener = new MyPhoneListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Call-state changes go to MyPhoneListener, which hides the overlay while the phone rings
        // and shows it again afterwards.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired once for a second, so the screen can still time out. ACQUIRE_CAUSES_WAKEUP turns
        // the screen on at acquisition. Not reference counted, so the release in onDestroy after
        // the timeout does not throw.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "INFO");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(1000);
        }

        // The system keyguard is disabled while the service runs so that this overlay stands in
        // its place; onDestroy re-enables it.
        KeyguardHelper.getInstance(this).getKeyguardLock().disableKeyguard();

        super.onCreate();

        settings = LockerPrefs.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadAd() {
        // A new NativeAd replaces the field on every start, and onAdLoaded compares against this
        // field, so a response for an older request is dropped.
        nativeAd = new NativeAd(this, getString(R.string.fb_lock));
        nativeAd.setAdListener(this);
        nativeAd.loadAd();

    }

    private void setupWindowParams () {
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // The window manager is fetched last; activate and the call listener take a non-null
        // windowManager to mean the overlay is already built.
        if (windowManager == null)
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    /**
     * Views are looked up only when lockView is null, but the background is reloaded on every
     * call, which lets a SET_BG start refresh it without inflating again.
     */
    private void setupLockView () {
        if (inflater == null)
            inflater = (LayoutInflater) getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lockView == null) {
            lockView = inflater.inflate(R.layout.acitvity_lock_prank, null);

            bypassButton = (ImageView) lockView.findViewById(R.id.btn_bypass);
            fingerBg = (ImageView) lockView.findViewById(R.id.finger_bg);
            scannerArea = (RelativeLayout) lockView.findViewById(R.id.area_scanner);
            mainBg = (ImageView) lockView.findViewById(R.id.main_bg);
            fingerprintButton = (ImageView) lockView.findViewById(R.id.btn_fingerprint);
            // The scan line is found inside the scanner area, so the layout must place R.id.slide
            // under R.id.area_scanner.
            scanLine = (ImageView) scannerArea.findViewById(R.id.slide);
            radar = (ImageView) lockView.findViewById(R.id.radar);
            zoom = (ImageView) lockView.findViewById(R.id.zoom);
            assistantText = (TextView) lockView.findViewById(R.id.tv_assistant);
            unlockText = (TextView) lockView.findViewById(R.id.tv_unlock);
            TextView textDate = (TextView) lockView.findViewById(R.id.date_view);
            textDate.setText(DateUtil.getDateText());

            adUnit = (LinearLayout) lockView.findViewById(R.id.ad_unit);
            adIcon = (ImageView) lockView.findViewById(R.id.native_ad_icon);
            adTitle = (TextView) lockView.findViewById(R.id.native_ad_title);
            adAction = (Button) lockView.findViewById(R.id.native_action_main);
            adMedia = (MediaView) lockView.findViewById(R.id.native_ad_media);


        }
        String uriImg = settings.getBackground();
        Log.e("uri anh", uriImg);
        // An empty stored path leaves mainBg as the layout defines it; otherwise the image is
        // scaled to 720 by 1280 pixels.
        if (!TextUtils.isEmpty(uriImg)) {
            Uri uri = Uri.parse(uriImg);

            Picasso.with(this).load(uriImg);
            if (uri != null)
                Picasso.with(this).load(uri).resize(720, 1280).into(mainBg);
        }
    }

    /**
     * Reads interval, effect and scan count from settings on each call and builds new animators
     * and button listeners, which is how a SET_EFFECT start applies new settings. The touch
     * listener keeps the scanCount read here until the next call.
     */
    private void setupAnimations () {
        animDuration = settings.getTimeInterval();
        scanMode = settings.getEffect();
        failedAttempts = 0;
        int scanCount = settings.getScanCount();
        KeyguardHelper.getInstance(this).getKeyguardLock().disableKeyguard();
        scanAnimatorSet = new AnimatorSet();
        zoomAnimatorSet = new AnimatorSet();
        // The scale target is scanner_area_size divided by thumb_height; with 200 and 50, for
        // example, the line is stretched to four times its width.
        ObjectAnimator scanScaleAnimation = ObjectAnimator.ofFloat(scanLine, "scaleX", getResources().getDimension(R.dimen.scanner_area_size) / getResources().getDimension(R.dimen.thumb_height));
        // Each REVERSE repeat of this half-length animation adds one to repeatCount; with
        // animDuration 300 a repeat comes every 150 ms, so the count rises by two per pass.
        scanScaleAnimation.setDuration(animDuration / 2);
        scanScaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
        scanScaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scanScaleAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                repeatCount++;
            }
        });
        // The line moves down by the scanner area's height over animDuration and then back, so one
        // scale cycle out and back matches one leg of this motion.
        ObjectAnimator scanTranslationAnimation = ObjectAnimator.ofFloat(scanLine, "translationY", getResources().getDimension(R.dimen.scanner_area_size));
        scanTranslationAnimation.setDuration(animDuration);
        scanTranslationAnimation.setRepeatMode(ValueAnimator.REVERSE);
        scanTranslationAnimation.setRepeatCount(ValueAnimator.INFINITE);

        // Only the X scale animator counts repeats; the Y scale and alpha animators share its
        // timing but have no listener, so the zoom effect also adds two per pass rather than six.
        ObjectAnimator zoomScaleAnimationX = ObjectAnimator.ofFloat(zoom, "scaleX", getResources().getDimension(R.dimen.scanner_area_size) / getResources().getDimension(R.dimen.thumb_height));
        zoomScaleAnimationX.setDuration(animDuration / 2);
        zoomScaleAnimationX.setRepeatMode(ValueAnimator.REVERSE);
        zoomScaleAnimationX.setRepeatCount(ValueAnimator.INFINITE);
        zoomScaleAnimationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                repeatCount++;
            }
        });
        ObjectAnimator zoomScaleAnimationY = ObjectAnimator.ofFloat(zoom, "scaleY", getResources().getDimension(R.dimen.scanner_area_size) / getResources().getDimension(R.dimen.thumb_height));
        zoomScaleAnimationY.setDuration(animDuration / 2);
        zoomScaleAnimationY.setRepeatMode(ValueAnimator.REVERSE);
        zoomScaleAnimationY.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator zoomAlphaAnimation = ObjectAnimator.ofFloat(zoom, "alpha", 0.0f, 0.7F);
        zoomAlphaAnimation.setDuration(animDuration / 2);
        zoomAlphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
        zoomAlphaAnimation.setRepeatCount(ValueAnimator.INFINITE);

        // The pivot is the horizontal centre of the bottom edge, and one full turn takes
        // animDuration.
        radarAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        radarAnimation.setInterpolator(new LinearInterpolator());
        radarAnimation.setDuration(animDuration);
        radarAnimation.setRepeatMode(Animation.RESTART);
        radarAnimation.setRepeatCount(Animation.INFINITE);
        radarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // a full rotation counts as two scan passes
                repeatCount++;
                repeatCount++;
            }
        });

        // Scale and movement run in parallel under one interpolator, as do the three zoom
        // animators below.
        scanAnimatorSet.playTogether(scanScaleAnimation, scanTranslationAnimation);
        scanAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomAnimatorSet.playTogether(zoomScaleAnimationX, zoomScaleAnimationY, zoomAlphaAnimation);
        zoomAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());



        // The bypass hides the overlay without a scan; it is only visible after five failures, and
        // showLockView hides it again.
        bypassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLockView();
                if(scanAnimatorSet.isRunning()) {
                    scanAnimatorSet.cancel();
                }

            }
        });

        fingerprintButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for a press claims the gesture, so the matching ACTION_UP reaches
                // this listener; any other action returns false.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        assistantText.setText("Scanning...");
                        switch (scanMode) {
                            case 500:
                                scanLine.setVisibility(View.VISIBLE);
                                // A running set is cancelled and restarted so that each press
                                // begins its effect from the start.
                                if (!scanAnimatorSet.isRunning())
                                    scanAnimatorSet.start();
                                else {
                                    scanAnimatorSet.cancel();
                                    scanAnimatorSet.start();
                                }
                                break;
                            case 501:
                                zoom.setVisibility(View.VISIBLE);
                                if(!zoomAnimatorSet.isRunning())
                                    zoomAnimatorSet.start();
                                else {
                                    zoomAnimatorSet.cancel();
                                    zoomAnimatorSet.start();
                                }
                                break;
                            case 502:
                                radar.setVisibility(View.VISIBLE);
                                radar.startAnimation(radarAnimation);
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // unlock only when the finger was released after the configured number of scans
                        if (repeatCount == scanCount * 2 || repeatCount == scanCount * 2 + 1) {
                            hideLockView();
                            authFailed = false;
                        } else {
                            authFailed = true;
                            assistantText.setText("Authorize Failed!!! Please try again.");
                            failedAttempts++;
                        }

                        // The bypass stays visible from the fifth failure on; a success does not
                        // reset failedAttempts, but activate does when the overlay is shown again.
                        if (failedAttempts >= 5 && authFailed) {
                            bypassButton.setVisibility(View.VISIBLE);
                            unlockText.setVisibility(View.VISIBLE);
                        }
                        // Each release resets the count and the effects, so the next press counts
                        // from zero.
                        resetAnimations();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Stops all three effects and hides their views; the views and animators stay in place for the
     * next press.
     */
    private void resetAnimations() {
        repeatCount = 0;
        zoomAnimatorSet.cancel();
        scanAnimatorSet.cancel();
        radarAnimation.cancel();
        scanLine.clearAnimation();
        zoom.clearAnimation();
        radar.clearAnimation();
        zoom.setVisibility(View.INVISIBLE);
        radar.setVisibility(View.INVISIBLE);
        scanLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs all three setup results; an exception from addView, such as for a view that is already
     * attached, is printed and swallowed, and the overlay stays as it was.
     */
    private void showLockView () {
        if (windowManager != null && lockView != null && layoutParams != null) {
            try {
                windowManager.addView(lockView, layoutParams);
                bypassButton.setVisibility(View.INVISIBLE);
                unlockText.setVisibility(View.INVISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Looks for a running service entry whose class name equals this class.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LockService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     *
     * @return true if the lock view was removed, false otherwise.
     */
    public boolean hideLockView() {
        // Besides removing the window, this clears both fields, so the next activate or end of a
        // call inflates a new overlay and rebuilds its animations.
        if (windowManager != null && lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
            windowManager = null;
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the overlay if it was hidden, but shows it and resets the failure count only while
     * the lock is enabled in settings.
     */
    public void activate() {
        if (windowManager == null) {
            setupWindowParams();
            setupLockView();
            setupAnimations();
        }
        if (settings.isActive()) {
            showLockView();
            failedAttempts = 0;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Ad failures are swallowed so that they never keep the lock logic below from running.
            loadAd();
        } catch (Exception ignored) {}
        // The first start only prepares the overlay without showing it. If the lock is disabled,
        // the service stops itself instead.
        if (!started) {
            started = true;
            if (!settings.isActive()) {
                stopSelf();
                return START_STICKY_COMPATIBILITY;
            }
            if (windowManager == null) {
                setupWindowParams();
                setupLockView();
                setupAnimations();
            }
            return START_STICKY;
        }
        try {
            // After the first start, an intent without an action changes nothing, and unknown
            // actions also end at START_STICKY_COMPATIBILITY.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return START_STICKY_COMPATIBILITY;
            }
            switch (intent.getAction()) {
                case "com.jalnevo.lockscreenfingerprint.ACTIVATE":
                    activate();
                    return START_STICKY;
                case "com.jalnevo.lockscreenfingerprint.SET_EFFECT":
                    if (started) {
                        setupAnimations();
                    }
                    return START_STICKY;
                // SET_BG keeps the existing views and reloads only the background image.
                case "com.jalnevo.lockscreenfingerprint.SET_BG":
                    if (started) {
                        setupLockView();
                    }
                    return START_STICKY;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * When the lock is enabled and the check finds no running instance, a one-shot start of this
     * service is scheduled one second later with request code 1; ELAPSED_REALTIME does not wake
     * the device. onLowMemory and onTaskRemoved repeat the same steps.
     */
    @Override
    public void onTrimMemory(int level) {
        try {
            if (settings.isActive() && !isServiceRunning()) {
                // schedule a restart of this service in one second
                Intent restart = new Intent(getApplicationContext(), this.getClass());
                restart.setPackage(getPackageName());
                PendingIntent restartIntent = PendingIntent.getService(getApplicationContext(), 1, restart, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        try {
            if (settings.isActive() && !isServiceRunning()) {
                Intent restart = new Intent(getApplicationContext(), this.getClass());
                restart.setPackage(getPackageName());
                PendingIntent restartIntent = PendingIntent.getService(getApplicationContext(), 1, restart, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            if (settings.isActive() && !isServiceRunning()) {
                Intent restart = new Intent(getApplicationContext(), this.getClass());
                restart.setPackage(getPackageName());
                PendingIntent restartIntent = PendingIntent.getService(getApplicationContext(), 1, restart, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Undoes onCreate: wake lock, keyguard, call listener and receiver, then removes the overlay
     * if it is built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // All cleanup shares one try, so an exception in one step skips every step after it.
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            KeyguardHelper.getInstance(this).getKeyguardLock().reenableKeyguard();
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            unregisterReceiver(receiver);
            if (windowManager != null && lockView != null) {
                windowManager.removeView(lockView);
                lockView = null;
                windowManager = null;
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores any ad other than the current one, and any ad that comes before the views are
        // built. The views filled below belong to the current lockView.
        if(ad == nativeAd && adUnit != null) {
            adUnit.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        // The ad is detached from any views registered earlier before it is filled in and
        // registered again on adUnit.
        nativeAd.unregisterView();

        adTitle.setText(nativeAd.getAdTitle());
        adAction.setText(nativeAd.getAdCallToAction());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
        adMedia.setNativeAd(nativeAd);

        nativeAd.registerViewForInteraction(adUnit);
    }

    /**
     * Load errors and clicks are not handled, so the ad unit stays as the layout sets it.
     */
    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Ringing hides the overlay so the call can be answered. When the line goes idle after a call,
     * the overlay is rebuilt if needed and shown again while the lock is enabled.
     */
    public class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Off-hook only marks a call; the overlay stays as it is until the line goes idle.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    try {
                        hideLockView();
                    } catch (Exception ignored) {}
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // An idle report with no call before it changes nothing.
                    if (inCall) {
                        inCall = false;
                        try {
                            if (windowManager == null) {
                                setupWindowParams();
                                setupLockView();
                                setupAnimations();
                            }
                            if (settings.isActive())
                                showLockView();
                        } catch (Exception ignored) {}
                    }
                    break;
            }
        }
    }


}
