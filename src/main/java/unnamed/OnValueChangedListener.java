/*
 * Callback through which MainActivity stores the value the dialog reports.
 */
package unnamed;

/**
 * Told by TimeSettingDialog of the value picked and the dialog's mode (101 scan count, 202 time
 * interval).
 */
public interface OnValueChangedListener
{
    void onValueChanged(int value, int mode);
}
