/*
 * Lets the user pick the end of the regular-restart window in a 24-hour TimePicker dialog. It
 * reads "p_auto_restart_end" (default "22:00") for its summary and picker. On OK it refuses a time
 * equal to "p_auto_restart_start" (default "4:00"). Otherwise it persists the unpadded time and
 * rebuilds the regular alarms from both stored values through UtilResources. Persisting must come
 * first, because the rebuild reads both times back from shared preferences.
 */
package com.uc.news;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import unnamed.UtilResources;

/**
 * 
 * Allows the user to select a time.
 */
public class PrefAutoRestartEndTime extends DialogPreference implements
        TimePicker.OnTimeChangedListener {
    /**
     * Fallback for getPersistedString, kept only when setDefaultValue receives a string matching
     * the H:M pattern.
     */
    private String                       defaultValue;
    private TimePicker                   timePicker;
    /**
     * Static and shared by all instances of this class. It is updated by onTimeChanged and
     * rewritten from the picker in onDialogClosed.
     */
    static String                        selectedTime;

    public PrefAutoRestartEndTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    public PrefAutoRestartEndTime(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);

    }

    /**
     * Returns the hour of the persisted value, or -1 if that value is null or not H:M; for
     * example, "22:00" gives 22.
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
     * Zero-pads only the minute, so "22:5" becomes "22:05". The input needs a colon, or ary[1]
     * throws.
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
                .getContext()).getString("p_auto_restart_end",
                "22:00");
        //when there is no time restriction, there will show default text
        if(settingTime == null || "".equals(settingTime)){
          this.setSummary(context.getText(R.string.time_not_set_end).toString());
        }else{
            // A stored "22:0" is shown as "22:00".
            this.setSummary(formatTime(settingTime));
        }
       
        
        }

    /**
     * returns the minute part of the stored time
     */
    private int getMinute() {
        String prefValue = this.getPersistedString(this.defaultValue);
        int minute = -1;
        // Returns -1 when the value is unset or malformed; "23:59" gives 59.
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
                this.getContext()).getString("p_auto_restart_end", "22:00");
        // An empty stored value yields one element and takes the else branch. Values are expected
        // unpadded, as persisted below, since Integer.decode reads a leading zero as octal.
        String[] strs = time.split(":");
        if (strs != null && strs.length == 2) {
            Integer hour = Integer.decode(strs[0]);
            Integer min = Integer.decode(strs[1]);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(min);

        } else {
            int hour = this.getHour();
            int minute = this.getMinute();

            // If either getter returns -1, the picker keeps its own current time.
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
            // Clearing focus lets the picker take in a value still being typed before it is read.
            this.timePicker.clearFocus();
            selectedTime = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
            String time1 = PreferenceManager.getDefaultSharedPreferences(
                    this.getContext()).getString("p_auto_restart_start",
                    "4:00");
            // Both sides are compared padded, so picking 4:00, saved as "4:0", against a stored
            // "4:00" start is refused.
            if (formatTime(selectedTime).equals(formatTime(time1))) {
                Toast.makeText(this.getContext(),
                        this.getContext().getText(R.string.toast_end_time_must_differ),
                        Toast.LENGTH_SHORT).show();
            } else {
                this.setSummary(formatTime("" + selectedTime));
                // This must precede the rebuild below, which reads this key back from preferences.
                this.persistString(selectedTime);
                // Cancel first, then schedule with the start and end read back from preferences,
                // using the same defaults the dialogs use.
                UtilResources.cancelRegularAlarms(this.getContext());
                UtilResources.scheduleRegularAlarms(this.getContext(),
                        this.getSharedPreferences().getString(
                                "p_auto_restart_start", "4:00"),
                        this.getSharedPreferences().getString(
                                "p_auto_restart_end", "22:00"));
            }
            
        }
    }

    /**
     * Remembers the time currently shown in the picker.
     */
    @Override
    public void onTimeChanged(TimePicker view, int newHour, int newMinute) {
        // Unpadded: hour 22 and minute 0 give "22:0".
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
                // A default that fails the pattern reaches the superclass but is not kept as the
                // getter fallback.
                this.defaultValue = (String) defaultValue;
            }
        }
    }

}
