/*
 * Presents a city picker as a dialog-based preference: showDialog builds a UCAlertDialog whose
 * body is an inflated layout holding a sectioned city list, a letter selector and a floating
 * section label. Picking a row, or pressing the negative button, closes the dialog and starts
 * ActivityWidgetConfPref with a CITY_BACK intent. A row pick adds the chosen display name and its
 * matching entryValues string to that intent. If no entries are configured, the same activity is
 * started with a default name instead. The selected value is kept in currentValue and written
 * through persistString on every setValue, and instance state is saved only when the preference is
 * not persistent.
 */
package com.uc.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.news.view.CityListAdapter;
import com.uc.news.view.CityListSectionSelector;
import com.uc.news.view.CityListSectionSelector.CitylistSectionSelectorListener;
import com.uc.news.view.UCAlertDialog;

import unnamed.Logger;
import unnamed.CityConfigSavedState;
import unnamed.CityListHideHandler;

public class PrefCityConfigList extends DialogPreference implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
        CitylistSectionSelectorListener {

    private ListView cityListView;
    final String logTag = "PrefCityConfigList";
    private CityListAdapter cityAdapter;
    private Dialog cityDialog;
    private TextView sectionLabel;
    /**
     * Handler built with a reference to this preference; onSectionPressed uses its message 0 as a
     * delayed timer.
     */
    private Handler hideHandler = new CityListHideHandler(this);
    /**
     * Last value given to setValue, and also the fallback passed to getPersistedString in
     * onSetInitialValue, so that fallback is null on the first restore.
     */
    private String currentValue;

    public PrefCityConfigList(Context context) {
        this(context, null);
    }

    public PrefCityConfigList(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The display names and their stored values come from two text arrays at fixed indices of
        // the PreferenceAttrs styleable; recycle must follow so the TypedArray can be reused by
        // the system.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceAttrs, 0, 0);
        entries = a.getTextArray(18);
        entryValues = a.getTextArray(19);
        a.recycle();
    }

    /**
     * Static accessor for the private label, so code outside this class can reach the view created
     * in setupCityList.
     */
    public static TextView getSectionLabel(PrefCityConfigList list) {
        return list.sectionLabel;
    }
    
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntries(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {

        return a.getString(index);
    }

    protected void setupCityList(UCAlertDialog.Builder builder) {

        // A null entries array aborts setup; showDialog catches this exception and opens the
        // configuration activity with a default city instead of showing the dialog.
        if (entries == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array." );
        }

        RelativeLayout rLayout = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.prefcityconfiglist, null);

        cityListView = (ListView) rLayout.findViewById(R.id.cityList);

        cityAdapter = new CityListAdapter(getContext());

        cityAdapter.setCities(entries);
        // Highlights the city held under the temporary preference key in the shared preferences
        // file.
        cityAdapter.setSelectedCity(getTempCityName());
        cityListView.setAdapter(cityAdapter);

        cityListView.setOnItemClickListener(this);
        cityListView.setDivider(getContext()
                .getResources()
                .getDrawable(R.drawable.widget_config_city_list_divider));
        CityListSectionSelector cityListSelector = (CityListSectionSelector) rLayout
                .findViewById(R.id.sectionSelector);
        cityListSelector.setSectionListener(this);
        // The selector shows the adapter's section letters, and its presses arrive at
        // onSectionPressed.
        cityListSelector.setSectionLetters(cityAdapter.getSectionLetters());
        sectionLabel = (TextView) rLayout.findViewById(R.id.sectionLabel);

        builder.setView(rLayout);
        builder.setPositiveButton(null, null);

    }

    private String getTempCityName() {
        SharedPreferences preference = getContext().getSharedPreferences("com.uc.news_preferences",
                Context.MODE_PRIVATE);
        // Returns an empty string when the key has never been written.
        return preference.getString("city_comfig_name_temp", "");
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();

        // The negative button routes to onClick with a negative which, which yields an intent with
        // no city extras.
        UCAlertDialog.Builder builder = new UCAlertDialog.Builder(context).setTitle(
                getDialogTitle()).setIcon(getDialogIcon()).setNegativeButton(getNegativeButtonText(), this);

        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            builder.setMessage(getDialogMessage());
        }

        // On failure the dialog is never created or shown, and the method returns right after
        // starting the activity.
        try {
            setupCityList(builder);
        } catch (IllegalStateException e) {
            // 没有城市列表时，使用默认城市
            Intent intent = new Intent();
            intent.setAction("com.uc.news.CITY_BACK");
            intent.putExtra("PARAM_CITY_DEFAULT_NAME",
                    getContext().getText(R.string.content_city_key));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(getContext(), ActivityWidgetConfPref.class);
            getContext().startActivity(intent);
            return;
        }

        cityDialog = builder.create();
        if (state != null) {
            cityDialog.onRestoreInstanceState(state);
        }
        // The preference itself listens for dismissal, so DialogPreference's own dismiss handling
        // runs when the dialog closes.
        cityDialog.setOnDismissListener(this);
        cityDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Lets DialogPreference record which button was pressed before the intent is built.
        super.onClick(dialog, which);
        Logger.logDebug(logTag, "onClick");
        Intent intent = new Intent();
        // A non-negative which is a list position; the negative button sends a negative constant
        // (BUTTON_NEGATIVE is -2), so the activity is started without a chosen city.
        if (which >= 0) {
            //选择了列表中的城市；否则为点击返回按钮
            intent.setAction("com.uc.news.CITY_BACK");
            intent.putExtra("PARAM_CITY_DEFAULT_NAME", (String) cityAdapter
                    .getItem(which));
            
            Logger.logDebug(logTag, "PARAM_CITY_NAME_TYPE_VALUE:" + entryValues[which]);
            intent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", (String) entryValues[which]);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), ActivityWidgetConfPref.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.logDebug(logTag, "onItemClick");

        // Dismiss first so the dialog is closed before the activity is brought forward.
        cityDialog.dismiss();

        Intent intent = new Intent();
        intent.setAction("com.uc.news.CITY_BACK");
        intent.putExtra("PARAM_CITY_DEFAULT_NAME", (String) cityAdapter
                .getItem(position));

        // The same position indexes both the adapter and entryValues, so the two must list cities
        // in the same order.
        Logger.logDebug(logTag, "PARAM_CITY_NAME_TYPE_VALUE:" + entryValues[position]);
        intent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", (String) entryValues[position]);

        // SINGLE_TOP reuses an existing instance of the activity at the top of the stack, which
        // then receives the intent through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getContext(), ActivityWidgetConfPref.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onSectionPressed(int selectedSection) {

        // Selector indices are shifted by one against the adapter's sections and SECTION_LETTERS:
        // pressing index 0 scrolls to section 1 and shows SECTION_LETTERS[1].
        cityListView.setSelectionFromTop(cityAdapter.getPositionForSection(selectedSection + 1), 0);

        sectionLabel.setVisibility(View.VISIBLE);
        sectionLabel.setText(CityListAdapter.SECTION_LETTERS[selectedSection + 1]);

        // Removing the pending message first restarts the delay on every press, so message 0 fires
        // only 2000 ms after the last press.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 2 * 1000);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        // A non-persistent preference carries currentValue in the saved state so a configuration
        // change does not lose it.
        final CityConfigSavedState myState = new CityConfigSavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required; a subclass of the saved state, or any other state,
        // goes straight to the superclass.
        if (state == null || !state.getClass().equals(CityConfigSavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        CityConfigSavedState myState = (CityConfigSavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoreValue is true the stored string is read, defaulting to currentValue;
        // otherwise the XML default from onGetDefaultValue is used.
        setValue(restoreValue ? getPersistedString(currentValue) : (String) defaultValue);
    }

    public void setValue(String value) {
        currentValue = value;
        // Writes through on every call; persistString does nothing when the preference is not
        // persistent.
        persistString(value);
    }

    public String getValue() {
        return currentValue;
    }
}
