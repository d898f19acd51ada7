/*
 * Reads and writes lock settings in the private SCREEN_LOCKER SharedPreferences store: the active
 * flag, time interval, scan count, background path and effect. Every setter writes through one
 * shared editor and commits synchronously, so the value is stored before it returns. getInstance
 * keeps one lazily created instance, but the public constructor also allows others.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class LockerPrefs
{
    private final String KEY_PREFS = "SCREEN_LOCKER";
    private final String KEY_ACTIVE = "SCREEN_LOCKER_ACTIVE";
    private final String KEY_TIME_INTERVAL = "SCREEN_LOCKER_TIME_INTERVAL";
    private final String KEY_SCAN_COUNT = "SCREEN_LOCKER_SCAN_COUNT";
    private final String KEY_PIN = "SCREEN_LOCKER_PIN";
    private final String KEY_BACKGROUND = "SCREEN_LOCKER_BACKGROUND";
    private final String KEY_EFFECT = "SCREEN_LOCKER_EFFECT";
    private static SharedPreferences prefs;
    private final boolean defaultActive = true;
    private final boolean defaultFlag = false;
    private static LockerPrefs instance;
    private Context context;
    private SharedPreferences.Editor editor;

    public static LockerPrefs getInstance(Context ctx)
    {
        if (instance == null)
            instance = new LockerPrefs(ctx);
        return instance;
    }

    public LockerPrefs(Context ctx)
    {
        this.context = ctx;
        // prefs is static, so each construction rebinds it for every instance, while each instance
        // keeps its own editor.
        prefs = ctx.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setTimeInterval(int timeInterval)
    {
        editor.putInt(KEY_TIME_INTERVAL, timeInterval);
        editor.commit();
    }

    public void setBackground(String bgPath)
    {
        editor.putString(KEY_BACKGROUND, bgPath).commit();
    }

    public void setActive(boolean active){
        editor.putBoolean(KEY_ACTIVE, active);
        editor.commit();
    }

    public boolean isActive(){
        // Falls back to false through defaultFlag when nothing has been stored.
        return prefs.getBoolean(KEY_ACTIVE, defaultFlag);
    }

    public int getTimeInterval()
    {
        // 300 is the default when unset, the lowest interval TimeSettingDialog can produce.
        return this.prefs.getInt(KEY_TIME_INTERVAL, 300);
    }

    public void setScanCount(int times){
        editor.putInt(KEY_SCAN_COUNT, times);
        editor.commit();
    }

    public int getScanCount(){
        return this.prefs.getInt(KEY_SCAN_COUNT, 3);
    }

    public void setEffect(int effect){
        this.editor.putInt(KEY_EFFECT, effect);
        editor.commit();
    }

    public String getBackground()
    {
        // Returns an empty string, not null, when no background has been stored.
        return prefs.getString(KEY_BACKGROUND, "");
    }
    public int getEffect(){
        // Falls back to 500 when no effect has been stored.
        return prefs.getInt(KEY_EFFECT, 500);
    }
}
