/*
 * Starts LockService with the ACTIVATE action when the screen turns off or boot completes, so the
 * lock overlay is in place before the screen is next turned on. A screen-on broadcast is matched
 * but does nothing, and any other action falls through the switch unhandled.
 */
package com.jalnevo.lockscreenfingerprint.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.LockerPrefs;

public class LockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("receiver", "start");
        LockerPrefs settings = LockerPrefs.getInstance(context);
        settings.isActive();

        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                break;
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_SCREEN_OFF:
                Intent lockService = new Intent(context, LockService.class);
                lockService.setAction("com.jalnevo.lockscreenfingerprint.ACTIVATE");
                context.startService(lockService);
                break;
        }
    }
}
