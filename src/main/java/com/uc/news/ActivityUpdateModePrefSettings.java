/*
 * Turns a chosen update mode into two stored values, receive_news_mode and p_refresh_period, in
 * the com.uc.news_preferences file, then reschedules auto-update from them. onCreate sets a mode
 * on first run, loads the XML, and calls setupPreferences, which attaches the shared listener,
 * copies saved custom values into the custom lists and calls applyUpdateMode. applyUpdateMode
 * writes the pair for the mode, enables the custom lists only in custom mode, refreshes the
 * summaries and starts the schedule. The static call helpers let outside code reach these private
 * methods; the XML must be loaded first, because each method looks up preferences by key.
 */
package com.uc.news;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.DownloadUpgradeUtil;
import unnamed.UpdateModePreferenceChangeListener;
import unnamed.UtilResources;

public class ActivityUpdateModePrefSettings extends PreferenceActivity {
    
    /**
     * Created in a field initializer with this activity; this single instance is attached to all
     * three lists.
     */
    public Preference.OnPreferenceChangeListener preferenceChangeListener = new UpdateModePreferenceChangeListener(this);
    
    private void setupPreferences() {
        // Every method here opens the same file name in MODE_PRIVATE, so all reads and writes
        // share one store.
        SharedPreferences preferences = this.getSharedPreferences("com.uc.news_preferences", Activity.MODE_PRIVATE);
        preferences.edit();
        
        ((ListPreference) findPreference("config_updatemode_select_list"))
        .setOnPreferenceChangeListener(preferenceChangeListener);
        
        ((ListPreference) findPreference("p_refresh_period_custommode"))
        .setOnPreferenceChangeListener(preferenceChangeListener);
        
        ((ListPreference) findPreference("p_refresh_period_custommode"))
        .setValue(preferences.getString("p_refresh_period_custommode", "60"));
        
        ((ListPreference) findPreference("receive_news_mode_custommode"))
        .setOnPreferenceChangeListener(preferenceChangeListener);
        
        ((ListPreference) findPreference("receive_news_mode_custommode"))
        .setValue(preferences.getString("receive_news_mode_custommode", "2"));
        
        // onCreate has already stored a mode by this point, so the "standard" default applies only
        // if that write did not happen.
        applyUpdateMode(preferences.getString("config_updatemode_select_list", "standard"));
    }
    
    public static void callApplyUpdateMode(ActivityUpdateModePrefSettings settings, String updateMode) {
        settings.applyUpdateMode(updateMode);
    }
    
    private void applyUpdateMode(String updateMode) {
        SharedPreferences preferences = this.getSharedPreferences("com.uc.news_preferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        
        // the custom mode entries are only editable in custom mode
        ((ListPreference) findPreference("p_refresh_period_custommode")).setEnabled(false);
        ((ListPreference) findPreference("receive_news_mode_custommode")).setEnabled(false);
        
        // The preset modes fix the pair: low gives receive mode 1 with period 120, standard gives
        // 2 with 60, full gives 3 with 60, and high gives 0 with 60. An unknown string writes
        // nothing but still refreshes the summaries and reschedules.
        if ("low".equals(updateMode)) {
            ((ListPreference) findPreference("config_updatemode_select_list")).setTitle(R.string.settings_mode_save_traffic);
            ((ListPreference) findPreference("config_updatemode_select_list")).setSummary(R.string.settings_mode_save_traffic_desc);   
            edit.putString("receive_news_mode", "1");
            edit.putString("p_refresh_period", "120");
            edit.commit();
        } else if ("standard".equals(updateMode)) {
            ((ListPreference) findPreference("config_updatemode_select_list")).setTitle(R.string.settings_mode_standard);
            ((ListPreference) findPreference("config_updatemode_select_list")).setSummary(R.string.settings_mode_standard_desc);        
            edit.putString("receive_news_mode", "2");
            edit.putString("p_refresh_period", "60");
            edit.commit();
        } else if ("full".equals(updateMode)) {
            ((ListPreference) findPreference("config_updatemode_select_list")).setTitle(R.string.settings_mode_full_content);
            ((ListPreference) findPreference("config_updatemode_select_list")).setSummary(R.string.settings_mode_full_content_desc);  
            edit.putString("receive_news_mode", "3");
            edit.putString("p_refresh_period", "60");
            edit.commit();
        } else if ("high".equals(updateMode)) {
            ((ListPreference) findPreference("config_updatemode_select_list")).setTitle(R.string.settings_mode_fetch_latest);
            ((ListPreference) findPreference("config_updatemode_select_list")).setSummary(R.string.settings_mode_fetch_latest_desc);
            edit.putString("receive_news_mode", "0");
            edit.putString("p_refresh_period", "60");
            edit.commit();
        } else if ("custom".equals(updateMode)) {
            ((ListPreference) findPreference("config_updatemode_select_list")).setTitle(R.string.settings_mode_custom);
            ((ListPreference) findPreference("config_updatemode_select_list")).setSummary(R.string.settings_mode_custom_desc);
            ((ListPreference) findPreference("p_refresh_period_custommode")).setEnabled(true);
            ((ListPreference) findPreference("receive_news_mode_custommode")).setEnabled(true);
            // Custom mode copies the saved custom values into the effective keys, with defaults of
            // 2 and 60 when they are absent.
            edit.putString("receive_news_mode", preferences.getString("receive_news_mode_custommode", "2"));
            edit.putString("p_refresh_period", preferences.getString("p_refresh_period_custommode", "60"));
            edit.commit();
        }
        
        
        // The summaries read back the values committed just above, so this call must come after
        // the commit.
        updateSummaries(updateMode);
        // The refresh period is computed from the preferences after the commit, so the schedule
        // reflects the mode just applied.
        DownloadUpgradeUtil.startScheduleAutoUpdate(this, UtilResources.computeRefreshPeriod(preferences));
    }
    
    public static void callUpdateSummaries(ActivityUpdateModePrefSettings settings, String updateMode) {
        settings.updateSummaries(updateMode);
    }
    
    /**
     * Builds each custom list summary as the current mode's label, a separator string and the
     * label of the stored effective value. Every mode and stored value must appear among the
     * lists' values, because findIndexOfValue returns -1 for an unknown value and indexing entries
     * with -1 throws.
     */
    private void updateSummaries(String updateMode){
        SharedPreferences prf = getSharedPreferences("com.uc.news_preferences", Activity.MODE_PRIVATE);
        
        String forUpdateMscgStrChs = ((ListPreference) findPreference("config_updatemode_select_list"))
        .getEntries()[((ListPreference) findPreference("config_updatemode_select_list"))
                      .findIndexOfValue(updateMode)].toString();
        
        // The label comes from the effective p_refresh_period, not the custom key, so a preset
        // mode shows its own value; for example, low shows the entry for 120.
        String SummaryMsg11 = ((ListPreference) findPreference("p_refresh_period_custommode")).getEntries()[
        ((ListPreference) findPreference("p_refresh_period_custommode")).findIndexOfValue(
                prf.getString("p_refresh_period","60"))].toString();
        
        ((ListPreference) findPreference("p_refresh_period_custommode"))
        .setSummary(forUpdateMscgStrChs+getString(R.string.prefs_sync_custommode_summary_slash)+SummaryMsg11);
        
        String receive_news_mode_custommodeTxt= ((ListPreference) findPreference("receive_news_mode_custommode")).getEntries()[
        ((ListPreference) findPreference("receive_news_mode_custommode")).findIndexOfValue(
                prf.getString("receive_news_mode","2"))].toString();
        
        ((ListPreference) findPreference("receive_news_mode_custommode"))
        .setSummary(forUpdateMscgStrChs+getString(R.string.prefs_receive_custommode_summary_slash)+receive_news_mode_custommodeTxt);
        
    }
    
    /**
     * Returns true if either effective value differs from the standard pair (period 60, receive
     * mode 2); absent keys count as default.
     */
    private boolean hasNonDefaultSettings(){
        boolean hasnondefault=false;
        SharedPreferences prf=getSharedPreferences("com.uc.news_preferences", Activity.MODE_PRIVATE);
        
        if( ! ( 
                prf.getString("p_refresh_period", "60").equals("60")
                )){
            hasnondefault=true;
            return hasnondefault;
        }
        if( ! (
                prf.getString("receive_news_mode", "2").equals("2")
                )){
            hasnondefault=true;
            return hasnondefault;
        }
        
        return hasnondefault;
        
    }
    
    /**
     * Seeds the custom-mode keys from the current effective values, so switching to custom keeps
     * the existing settings.
     */
    private void updateTo_customMode(){
        SharedPreferences prf=getSharedPreferences("com.uc.news_preferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed=prf.edit();
        ed.putString("receive_news_mode_custommode",prf.getString("receive_news_mode", "2"));
        ed.putString("p_refresh_period_custommode", prf.getString("p_refresh_period", "60"));
        ed.commit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add for pref display at the first time of install this app
        SharedPreferences prf=getSharedPreferences("com.uc.news_preferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed=prf.edit();
        // "firstenter" only marks a missing key and is never stored, so this block runs once per
        // fresh preference file.
        if(prf.getString("config_updatemode_select_list", "firstenter")
        .equals("firstenter")
        ){
            // Stored values that differ from standard, such as a period of 120, can only be shown
            // as custom, so the mode becomes custom and the custom keys are seeded from them.
            if(hasNonDefaultSettings()){
                //must be custom mode
                ed.putString("config_updatemode_select_list", "custom");
                updateTo_customMode();
            }
            else ed.putString("config_updatemode_select_list", "standard");
            // Committed before the XML is inflated, so setupPreferences reads the mode chosen
            // here.
            ed.commit();
        }
        
        
        // Inflation must come before setupPreferences, because every helper looks up preferences
        // through findPreference.
        addPreferencesFromResource(R.xml.update_mode_settings);
        setupPreferences();
    }
}
