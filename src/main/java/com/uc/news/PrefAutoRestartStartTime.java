/*
 * Lets the user pick the start of the regular-restart window in a 24-hour TimePicker dialog and
 * logs each step through Logger. The summary and the picker's starting value come from
 * "p_auto_restart_start" (default "4:00"). On OK the choice is compared with "p_auto_restart_end"
 * (default "22:00"). An equal time is refused with a toast. Otherwise the time is persisted, and
 * the regular alarms are cancelled and rescheduled from both stored values. Persisting comes
 * before rescheduling because the rescheduling call reads the start time back from shared
 * preferences.
 */
package com.uc.news;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import unnamed.Logger;
import unnamed.UtilResources;

/**
 * 
 * Allows the user to select a time.
 */
public class PrefAutoRestartStartTime extends DialogPreference implements
        TimePicker.OnTimeChangedListener {
    /**
     * Fallback for getPersistedString, kept only when setDefaultValue receives a string matching
     * the H:M pattern.
     */
    private String                       defaultValue;
    /**
     * Created anew by each onCreateDialogView and read back in onDialogClosed.
     */
    TimePicker                   timePicker;
   /**
    * Static, so it is shared by all instances of this class. The picker listener updates it, and
    * onDialogClosed rewrites it from the picker.
    */
   static String                        selectedTime;

    public PrefAutoRestartStartTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.logDebug("PrefAutoRestartStartTime", "PrefAutoRestartStartTime");
        initialize(context);

    }

    public PrefAutoRestartStartTime(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Logger.logDebug("PrefAutoRestartStartTime", "PrefAutoRestartStartTime");
        initialize(context);

    }

    /**
     * Returns the hour of the persisted value, or -1 if that value is null or not H:M; for
     * example, "4:30" gives 4.
     */
    private int getHour() {
        Logger.logDebug("PrefAutoRestartStartTime","getHour");
        String prefValue = this.getPersistedString(this.defaultValue);
        Logger.logDebug("PrefAutoRestartStartTime","getHour:"+prefValue);
        int hour = -1;
        if (prefValue != null && prefValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {

            String[] prefArray = prefValue.split(":");
            
            hour = Integer.valueOf(prefArray[0]).intValue();
        }

        return hour;
    }
    
    /**
     * Zero-pads only the minute: "4:0" becomes "4:00", while the hour is never padded. A colon is
     * required, or ary[1] throws.
     */
    private  String formatTime(String packageTimeInfo) {
        Logger.logDebug("PrefAutoRestartStartTime", "packageTimeInfo:" + packageTimeInfo);
        String[] ary = packageTimeInfo.split(":");
        StringBuffer buffer = new StringBuffer();
        buffer.append(ary[0]).append(":");
        if(ary[1].length() < 2){
            buffer.append("0");
        }
        buffer.append(ary[1]).append("");
        Logger.logDebug("PrefAutoRestartStartTime", "packageTimeInfo:" + buffer.toString());
        return buffer.toString();
        
    }
    
    private void initialize(Context context) {
        this.setPersistent(true);
        Logger.logDebug("PrefAutoRestartStartTime", "initialize");
        String settingTime = PreferenceManager.getDefaultSharedPreferences(this
                .getContext()).getString("p_auto_restart_start",
                "4:00");
        
        //when there is no time restriction, there will show default text
        if(settingTime == null || "".equals(settingTime)){
          this.setSummary(context.getText(R.string.time_not_set_start).toString());
        }else{
            // A stored "4:0" is shown as "4:00".
            this.setSummary(formatTime(settingTime));
        }
       
    }

    /**
     * returns the minute part of the stored time
     */
    private int getMinute() {
        Logger.logDebug("PrefAutoRestartStartTime","getMinute");
        String prefValue = this.getPersistedString(this.defaultValue);
        Logger.logDebug("PrefAutoRestartStartTime", "getMinute:"+prefValue);

        int minute = -1;
        // Returns -1 when the value is unset or malformed; "4:07" gives 7.
        if (prefValue != null && prefValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {

            String[] prefArray = prefValue.split(":");
            minute = Integer.valueOf(prefArray[1]).intValue();
        }

        return minute;
    }

    @Override
    protected View onCreateDialogView() {
       Logger.logDebug("PrefAutoRestartStartTime", "onCreateDialogView");
        this.timePicker = new TimePicker(this.getContext());
        this.timePicker.setOnTimeChangedListener(this);
        this.timePicker.setIs24HourView(true);
        String time = PreferenceManager.getDefaultSharedPreferences(
                this.getContext()).getString("p_auto_restart_start",
                "4:00");
        Logger.logDebug("PrefAutoRestartStartTime", "onCreateDialogView:" + time);
        // An empty stored value gives a single element and falls to the else branch. Values are
        // expected unpadded, as persisted below, since Integer.decode reads a leading zero as
        // octal.
        String[] strs = time.split(":");
        if (strs != null && strs.length == 2) {
            Integer hour = Integer.decode(strs[0]);
            Integer min = Integer.decode(strs[1]);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(min);

        } else {
            int hour = this.getHour();
            int minute = this.getMinute();

            // Both getters must succeed; otherwise the picker keeps its own current time.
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
        Logger.logDebug("PrefAutoRestartStartTime", "onDialogClosed:" + positiveResult);
        if (positiveResult) {
            // Clearing focus lets the picker take in a value still being typed before it is read.
            this.timePicker.clearFocus();
            // Unpadded form, e.g. "4:0", which is what is saved; it is compared padded.
            selectedTime = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
            String time1 = PreferenceManager.getDefaultSharedPreferences(
                    this.getContext()).getString("p_auto_restart_end",
                    "22:00");
            // For example, picking 22:00 gives "22:0", which pads to "22:00", matches the default
            // end and is refused.
            if (formatTime(selectedTime).equals(formatTime(time1))) {
                Logger.logDebug("PrefAutoRestartStartTime", "onDialogClosed 1");
                Toast.makeText(this.getContext(),
                        this.getContext().getText(R.string.toast_end_time_must_differ),
                        Toast.LENGTH_SHORT).show();
            } else {
                Logger.logDebug("PrefAutoRestartStartTime", "onDialogClosed 2");
                this.setSummary(formatTime("" + selectedTime));
                // This must precede the rescheduling below, which reads this key back from
                // preferences.
                this.persistString(selectedTime);
                // Cancel first, then schedule with both window ends read back from preferences,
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
       
        Logger.logDebug("PrefAutoRestartStartTime", "onTimeChanged:"+newHour+newMinute);
        // Unpadded: hour 4 and minute 5 give "4:5".
        selectedTime = new String(newHour + ":" + newMinute);
    }

    /**
     * Set the default value.
     */
    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        Logger.logDebug("PrefAutoRestartStartTime", "setDefaultValue");
        if (defaultValue instanceof String) {
            if (((String) defaultValue).matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
                // A non-matching default still reaches the superclass but is not kept as the
                // getter fallback.
                this.defaultValue = (String) defaultValue;
            }
        }
    }

}
