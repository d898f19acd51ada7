/*
 * Dialog for picking either a scan count or a time interval in milliseconds on a SeekArc; the mode
 * picks which (101 or 202). onCreate reads the stored value from LockerPrefs, shows it, and places
 * the arc using ProgressConverter. Dragging turns progress back into a value and shows it in
 * valueText. OK parses valueText, passes value and mode to the listener and dismisses. Saving the
 * value is left to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevo.lockscreenfingerprint.R;
import com.triggertrap.seekarc.SeekArc;

public class TimeSettingDialog extends Dialog implements View.OnClickListener, SeekArc.OnSeekArcChangeListener
{
    private final int defaultStep = 1;
    private final int defaultValue = 300;//milis
    private int selectedInterval = defaultValue;
    private int selectedTimes = 1;//times
    private OnValueChangedListener listener;
    private TextView unitText;
    private TextView valueText;
    private TextView okButton;
    private TextView cancelButton;
    private SeekArc seekArc;
    private ProgressConverter converter;
    /**
     * 101 selects scan count and 202 selects time interval; any other mode leaves the arc and
     * texts unset.
     */
    private int mode;

    public TimeSettingDialog(Context context, int mode, OnValueChangedListener listener)
    {
        super(context);
        this.mode = mode;
        this.listener = listener;
        this.converter = new ProgressConverter();
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc)
    {

    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser)
    {
        switch (mode)
        {
            case 101: // scan count
                // Truncating conversion plus one: progress 50 gives 9 * 50 / 100 = 4, shown as 5
                // scans.
                selectedTimes = converter.toScanCount(progress) + 1;
                valueText.setText(String.valueOf(selectedTimes));
                break;
            case 202: // time interval
                // Offset by 300: progress 50 gives 350 + 300 = 650 ms.
                selectedInterval = converter.toInterval(progress) + 300;
                valueText.setText(String.valueOf(selectedInterval));
                break;
        }
        System.out.println("8==============D VALUE: " + converter.toScanCount(progress));
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc)
    {

    }


    @Override
    public void onClick(View view)
    {
        // Reads the value back from the displayed text rather than the selected fields, so both
        // modes share one path; this works only while valueText holds an integer.
        int value = Integer.parseInt(valueText.getText().toString());
        System.out.println("<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>  GETTED: " + valueText.getText().toString());
        if (listener != null)
            listener.onValueChanged(value, mode);
        TimeSettingDialog.this.dismiss();
    }

    class ProgressConverter
    {
        public int toScanCount(int progress)
        {
            // Integer division truncates, so runs of progress share one count: 0 to 11 give 0 and
            // 12 to 22 give 1.
            return (9 * progress) / 100;
        }

        public int toProgressFromScanCount(int scanCount)
        {
            // Undoes the +1 shift of onProgressChanged, rounding up so that toScanCount gives the
            // count back. For example, 9 gives 808 / 9 = 89, and 9 * 89 / 100 + 1 = 9. Counts
            // outside 0..10 map to progress 0.
            return (scanCount >= 0 && scanCount <= 10) ? ((scanCount - 1) * 100 + 8) / 9 : 0;
        }

        public int toInterval(int progress)
        {
            // Each progress step adds 7 ms; progress 100 gives 700, which onProgressChanged shifts
            // to 1000.
            return (7 * progress);
        }

        public int toProgressFromInterval(int interval)
        {
            // Intervals outside 300..1000 leave this fallback of 300 as the progress.
            int value = 300;
            if (interval >= 300 && interval <= 1000)
            {
                // Inverse of toInterval with truncation: 650 gives 350 / 7 = 50, and 302 gives 0.
                value = (interval - 300) / 7;
                System.out.println("8============================DDDDDDDDDD  TIME INTERVAL: " + value);
            }
            return value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_time_v2);
        setTitle("SET THE TIME");
        setCancelable(true);
        int windowWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Sets the width to six sevenths of the screen; the division happens first, so 1080 gives
        // 154 * 6 = 924.
        getWindow().setLayout(windowWidth / 7 * 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        //Init Views
        unitText = (TextView) findViewById(R.id.tv_unit);
        valueText = (TextView) findViewById(R.id.tv_value);
        okButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        seekArc = (SeekArc) findViewById(R.id.time_picker);
        // Cancel dismisses without calling the listener, so nothing is reported.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        okButton.setOnClickListener(this);
        seekArc.setOnSeekArcChangeListener(this);
        switch (mode)
        {
            case 101: // scan count
                // The stored count is shown as is, and the arc is placed from it; a drag then
                // replaces the text with the converted count.
                selectedTimes = LockerPrefs.getInstance(getContext()).getScanCount();
                valueText.setText(String.valueOf(selectedTimes));
                seekArc.setProgress(converter.toProgressFromScanCount(selectedTimes));
                unitText.setText("times");
                break;
            case 202: // time interval
                selectedInterval = LockerPrefs.getInstance(getContext()).getTimeInterval();
                // The default of 300 maps to progress 0, the start of the arc.
                seekArc.setProgress(converter.toProgressFromInterval(selectedInterval));
                valueText.setText(String.valueOf(selectedInterval));
                unitText.setText("miliseconds");
                break;
        }
    }
}
