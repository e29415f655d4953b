/*
 * A list preference for the auto-refresh period. It logs and runs initialSummary, which reads
 * "p_refresh_period_custommode" with default "60", once on construction and again after every
 * dialog close.
 */
package com.uc.news;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import unnamed.Logger;

public class PrefAutoRefreshPeriod extends ListPreference{
    private Context context;
    public PrefAutoRefreshPeriod(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialSummary();
    }
    
    public void initialSummary(){
        Logger.logDebug("PrefAutoRefreshPeriod", "initialSummary");
        String def = "60";
        PreferenceManager.getDefaultSharedPreferences(getContext()).getString("p_refresh_period_custommode", def);
        
    }
    
    @Override
    public void onDialogClosed(boolean positiveResult) {
        Logger.logDebug("PrefAutoRefreshPeriod", "onDialogClosed");
        // super runs first, so the list's choice is handled before initialSummary reads the
        // preferences again.
        super.onDialogClosed(positiveResult);
        initialSummary();
    }
   
}
