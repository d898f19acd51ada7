/*
 * Main settings screen: it saves every lock setting to the shared LockerPrefs instance and, while
 * the lock is active, sends each change to LockService as a start intent that carries an action.
 * The switch starts or stops the service itself. Effect, scan count and scan interval changes all
 * send SET_EFFECT, and a background pick sends SET_BG. The intents carry no values, so the service
 * reads the new setting from LockerPrefs, and each store must happen before its intent is sent, as
 * it does in every handler here.
 */
package com.jalnevo.lockscreenfingerprint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.jalnevo.lockscreenfingerprint.adapter.ThemeAdapter;
import com.jalnevo.lockscreenfingerprint.services.LockService;

import unnamed.BackgroundProvider;
import unnamed.LockerPrefs;
import unnamed.OnValueChangedListener;
import unnamed.TimeSettingDialog;

/**
 * The launcher: switches the lock on or off and sets its effect, scan count, scan interval and
 * background. While the lock is on, each change is sent to the running LockService.
 */
public class MainActivity extends Activity implements OnValueChangedListener {

    private LockerPrefs settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = LockerPrefs.getInstance(this);

        // The switch and the radio group get their saved state before their listeners are
        // attached, so restoring that state does not start, stop or notify the service.
        Switch lockSwitch = (Switch) findViewById(R.id.switch_lock);
        lockSwitch.setChecked(settings.isActive());
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setActive(isChecked);
                Intent lockService = new Intent(MainActivity.this, LockService.class);
                if (isChecked)
                    startService(lockService);
                else
                    stopService(lockService);
            }
        });

        // Each effect's button carries its code (500, 501 or 502) as its tag.
        final RadioGroup effects = (RadioGroup) findViewById(R.id.group_effect);
        ((RadioButton) effects.findViewWithTag(String.valueOf(settings.getEffect()))).setChecked(true);
        // The restore above needs the stored effect to equal one of the buttons' tags:
        // findViewWithTag returns null otherwise, and the setChecked call on it then fails.
        effects.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag is a String, so it is parsed back into the int code; a tap on the radar
                // button stores 502.
                settings.setEffect(Integer.parseInt((String) group.findViewById(checkedId).getTag()));
                sendToLock("com.jalnevo.lockscreenfingerprint.SET_EFFECT");
            }
        });

        findViewById(R.id.btn_scan_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs report back to onValueChanged with their mode, 101 here and 202
                // below, and that mode decides which setting is stored.
                new TimeSettingDialog(MainActivity.this, 101, MainActivity.this).show();
            }
        });
        findViewById(R.id.btn_scan_interval).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeSettingDialog(MainActivity.this, 202, MainActivity.this).show();
            }
        });

        RecyclerView themes = (RecyclerView) findViewById(R.id.list_theme);
        // Three thumbnails per row.
        themes.setLayoutManager(new GridLayoutManager(this, 3));
        ThemeAdapter adapter = new ThemeAdapter(this, BackgroundProvider.getInstance(this).getItems());
        // ThemeAdapter notifies a full change after each pick.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so ranged notifications such as onItemRangeChanged
                // would send nothing to the service.
                sendToLock("com.jalnevo.lockscreenfingerprint.SET_BG");
            }
        });
        themes.setAdapter(adapter);
    }

    @Override
    public void onValueChanged(int value, int mode) {
        // Any mode other than 101 is taken as the time interval, so 202 and every unknown mode
        // store the interval.
        if (mode == 101)
            settings.setScanCount(value);
        else
            settings.setTimeInterval(value);
        // Scan count and interval go out with SET_EFFECT as well; no separate action exists for
        // them.
        sendToLock("com.jalnevo.lockscreenfingerprint.SET_EFFECT");
    }

    private void sendToLock(String action) {
        // With the lock off, a change is only stored, and the service reads it from LockerPrefs
        // when it is next started. On a running service, startService hands the intent to its
        // onStartCommand and does not create a second instance.
        if (settings.isActive())
            startService(new Intent(this, LockService.class).setAction(action));
    }
}
