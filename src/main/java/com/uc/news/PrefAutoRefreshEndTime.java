/*
 * Lets the user pick the auto-refresh end time in a 24-hour TimePicker dialog and stores it as an
 * unpadded "H:M" string. The summary and the picker's starting value are read from
 * "p_autofresh_end" (default "21:00"). On OK the choice is checked against the
 * "p_autofresh_strart" start time. An equal time is refused with a toast; any other time updates
 * the summary, is passed to change listeners and is persisted.
 */
package com.uc.news;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * 
 * Allows the user to select a time.
 */
public class PrefAutoRefreshEndTime extends DialogPreference implements
        TimePicker.OnTimeChangedListener {
    /**
     * Fallback for getPersistedString. It is set only when setDefaultValue receives a string
     * matching the H:M pattern, and otherwise stays null.
     */
    private String                       defaultValue;
    private TimePicker                   timePicker;
    /**
     * Static, so it is shared by every instance of this class. onTimeChanged updates it while the
     * picker moves, and onDialogClosed overwrites it from the picker.
     */
    static String                        selectedTime;

    public PrefAutoRefreshEndTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    public PrefAutoRefreshEndTime(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);

    }

    /**
     * Returns the hour of the persisted value, or -1 when that value is null or not H:M; for
     * example, "21:05" gives 21.
     */
    private int getHour() {
        String prefValue = this.getPersistedString(this.defaultValue);
        int hour = -1;
        if (prefValue != null && prefValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {

            String[] prefArray = prefValue.split(":");
            hour = Integer.valueOf(prefArray[0]).intValue();
        }

        return hour;
    }

    /**
     * Zero-pads only the minute, so "9:5" becomes "9:05" and the hour is left unchanged. The input
     * must contain a colon, or ary[1] throws.
     */
    private String formatTime(String packageTimeInfo) {
        String[] ary = packageTimeInfo.split(":");
        StringBuffer buffer = new StringBuffer();
        buffer.append(ary[0]).append(":");
        if (ary[1].length() < 2) {
            buffer.append("0");
        }
        buffer.append(ary[1]).append("");

        return buffer.toString();

    }

    private void initialize(Context context) {
        this.setPersistent(true);
        String settingTime = PreferenceManager.getDefaultSharedPreferences(this
                .getContext()).getString("p_autofresh_end", "21:00");
        //when there is no time restriction, there will show default text
        if(settingTime == null || "".equals(settingTime)){
          this.setSummary(context.getText(R.string.time_not_set_end).toString());
        }else{
            // A stored "21:0" is shown as "21:00".
            this.setSummary(formatTime(settingTime));
        }
       

    }

    /**
     * returns the minute part of the stored time
     */
    private int getMinute() {
        String prefValue = this.getPersistedString(this.defaultValue);
        int minute = -1;
        // Returns -1 when the value is unset or malformed. "21:05" gives 5, since Integer.valueOf
        // drops the leading zero.
        if (prefValue != null && prefValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            String[] prefArray = prefValue.split(":");
            minute = Integer.valueOf(prefArray[1]).intValue();
        }
        return minute;
    }

    @Override
    protected View onCreateDialogView() {

        this.timePicker = new TimePicker(this.getContext());
        this.timePicker.setOnTimeChangedListener(this);
        this.timePicker.setIs24HourView(true);
        String time = PreferenceManager.getDefaultSharedPreferences(
                this.getContext()).getString("p_autofresh_end", "21:00");
        // An empty stored value splits into one element and falls to the else branch. Values are
        // expected unpadded, as saved below (for example "4:0"), because Integer.decode reads a
        // leading zero as octal.
        String[] strs = time.split(":");
        if (strs != null && strs.length == 2) {
            Integer hour = Integer.decode(strs[0]);
            Integer min = Integer.decode(strs[1]);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(min);

        } else {
            int hour = this.getHour();
            int minute = this.getMinute();

            // A -1 from either getter leaves the picker at its own current time.
            if (hour >= 0 && minute >= 0) {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);

            }
        }
        return this.timePicker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Clearing focus makes the picker take in a value still being typed before it is read.
            this.timePicker.clearFocus();
            // Read from the picker rather than from onTimeChanged, in the unpadded form that gets
            // persisted, for example "21:0".
            selectedTime = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
            String time1 = PreferenceManager.getDefaultSharedPreferences(
                    this.getContext()).getString("p_autofresh_strart",
                    "4:00");
            // An end time equal to the start time is refused with a toast and nothing is saved.
            // Both are compared padded, so "4:00" equals "4:0".
            if (formatTime(selectedTime).equals(formatTime(time1))) {
                Toast.makeText(this.getContext(),
                        this.getContext().getText(R.string.toast_end_time_must_differ),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The summary shows the padded form, while listeners and storage get the unpadded
                // string.
                this.setSummary(formatTime("" + selectedTime));
                this.callChangeListener(selectedTime);
                this.persistString(selectedTime);
            }

        }
    }

    /**
     * Remembers the time currently shown in the picker.
     */
    @Override
    public void onTimeChanged(TimePicker view, int newHour, int newMinute) {
        selectedTime = new String(newHour + ":" + newMinute);
    }

    /**
     * Set the default value.
     */
    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        if (defaultValue instanceof String) {
            if (((String) defaultValue).matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
                // A default that fails the pattern still reaches the superclass but is not kept as
                // the getHour/getMinute fallback.
                this.defaultValue = (String) defaultValue;
            }
        }
    }

}
