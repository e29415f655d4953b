/*
 * Lets the user pick the auto-refresh start time in a 24-hour TimePicker dialog and logs each step
 * through Logger. The summary and the picker's starting value come from "p_autofresh_strart"
 * (default "4:00"). On OK the picked time is compared with "p_autofresh_end" (default "21:00"). If
 * the two differ, the time is shown padded, passed to change listeners and persisted unpadded. The
 * end-time dialog runs the same check the other way round, so neither dialog saves a time equal to
 * the other key's current value.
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

/**
 * 
 * Allows the user to select a time.
 */
public class PrefAutoRefreshStartTime extends DialogPreference implements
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

    public PrefAutoRefreshStartTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.logDebug("PrefAutoRefreshStartTime", "PrefAutoRefreshStartTime");
        initialize(context);

    }

    public PrefAutoRefreshStartTime(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Logger.logDebug("PrefAutoRefreshStartTime", "PrefAutoRefreshStartTime2");
        initialize(context);

    }

    /**
     * Returns the hour of the persisted value, or -1 if that value is null or not H:M; for
     * example, "4:30" gives 4.
     */
    private int getHour() {
        Logger.logDebug("PrefAutoRefreshStartTime","getHour");
        String prefValue = this.getPersistedString(this.defaultValue);
        Logger.logDebug("PrefAutoRefreshStartTime","getHour:"+prefValue);
        int hour = -1;
        if (prefValue != null && prefValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {

            String[] prefArray = prefValue.split(":");
            
            hour = Integer.valueOf(prefArray[0]).intValue();
        }

        return hour;
    }
    
    /**
     * Zero-pads only the minute: "4:0" becomes "4:00" and "21:15" stays as it is. A colon is
     * required, or ary[1] throws.
     */
    private  String formatTime(String packageTimeInfo) {
        Logger.logDebug("PrefAutoRefreshStartTime", "packageTimeInfo:" + packageTimeInfo);
        String[] ary = packageTimeInfo.split(":");
        StringBuffer buffer = new StringBuffer();
        buffer.append(ary[0]).append(":");
        if(ary[1].length() < 2){
            buffer.append("0");
        }
        buffer.append(ary[1]).append("");
        Logger.logDebug("PrefAutoRefreshStartTime", "packageTimeInfo:" + buffer.toString());
        return buffer.toString();
        
    }
    
    private void initialize(Context context) {
        this.setPersistent(true);
        Logger.logDebug("PrefAutoRefreshStartTime", "initialize");
        String settingTime = PreferenceManager.getDefaultSharedPreferences(this
                .getContext()).getString("p_autofresh_strart", "4:00");
        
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
        Logger.logDebug("PrefAutoRefreshStartTime","getMinute");
        String prefValue = this.getPersistedString(this.defaultValue);
        Logger.logDebug("PrefAutoRefreshStartTime", "getMinute:"+prefValue);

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
       Logger.logDebug("PrefAutoRefreshStartTime", "onCreateDialogView");
        this.timePicker = new TimePicker(this.getContext());
        this.timePicker.setOnTimeChangedListener(this);
        this.timePicker.setIs24HourView(true);
        String time = PreferenceManager.getDefaultSharedPreferences(
                this.getContext()).getString("p_autofresh_strart", "4:00");
        Logger.logDebug("PrefAutoRefreshStartTime", "onCreateDialogView:" + time);
        // An empty stored value gives one element and falls to the else branch. Stored values are
        // expected unpadded, as saved below, since Integer.decode treats a leading zero as octal.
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
        Logger.logDebug("PrefAutoRefreshStartTime", "onDialogClosed:" + positiveResult);
        if (positiveResult) {
            // Clearing focus lets the picker take in a value still being typed before it is read.
            this.timePicker.clearFocus();
            // Built from the picker rather than from onTimeChanged, in the unpadded form that is
            // persisted.
            selectedTime = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
            String time1 = PreferenceManager.getDefaultSharedPreferences(
                    this.getContext()).getString("p_autofresh_end",
                    "21:00");
            // A start time equal to the end time is refused and not saved. Both are compared
            // padded, so "21:0" equals "21:00".
            if (formatTime(selectedTime).equals(formatTime(time1))) {
                Logger.logDebug("PrefAutoRefreshStartTime", "onDialogClosed 1");
                Toast.makeText(this.getContext(),
                        this.getContext().getText(R.string.toast_end_time_must_differ),
                        Toast.LENGTH_SHORT).show();
            } else {
                Logger.logDebug("PrefAutoRefreshStartTime", "onDialogClosed 2");
                // The summary gets the padded form, while listeners and storage get the unpadded
                // one.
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
       
        Logger.logDebug("PrefAutoRefreshStartTime", "onTimeChanged:"+newHour+newMinute);
        // Unpadded: hour 4 and minute 5 give "4:5".
        selectedTime = new String(newHour + ":" + newMinute);
    }

    /**
     * Set the default value.
     */
    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        Logger.logDebug("PrefAutoRefreshStartTime", "setDefaultValue");
        if (defaultValue instanceof String) {
            if (((String) defaultValue).matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
                // A non-matching default still reaches the superclass but is not kept as the
                // getter fallback.
                this.defaultValue = (String) defaultValue;
            }
        }
    }

}
