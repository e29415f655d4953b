/*
 * Turns a single-value ListPreference into a multi-select list whose stored value is the chosen
 * entryValues joined with '|'. onPrepareDialogBuilder splits the stored string to tick the
 * matching rows in selectedStates. The dialog's multi-choice listener receives that same array,
 * and on a positive result onDialogClosed joins the ticked values back into one string.
 */
package com.uc.news;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import unnamed.NotificationChoiceListener;

public class PrefNotificationSettings extends ListPreference {

    /**
     * One flag per entry, reallocated whenever entries are set so its length tracks the entries
     * array.
     */
    private boolean[] selectedStates;

    public PrefNotificationSettings(Context context) {
        super(context);
    }

    public PrefNotificationSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedStates = new boolean[getEntries() != null ? getEntries().length : 0];
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        selectedStates = new boolean[entries != null ? entries.length : 0];
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        if (entries == null || entryValues == null || entries.length != entryValues.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        String curValues = getValue();
        String[] values = null;
        if (curValues != null) {
            // \Q and \E quote the pipe so it splits literally, not as regex alternation: "a|c"
            // gives {"a", "c"}.
            values = curValues.split("\\Q|\\E");
        }

        // Every flag is reset before matching, so ticks from an earlier dialog do not carry over;
        // with entryValues {a, b, c} and a stored "a|c" the result is {true, false, true}.
        for (int i = 0; i < entryValues.length; i++) {
            selectedStates[i] = false;
            if (values != null) {
                for (String singleValue : values) {
                    if (entryValues[i].equals(singleValue)) {
                        selectedStates[i] = true;
                        break;
                    }
                }
            }
        }

        // The builder gets the same array instance that onDialogClosed later reads.
        builder.setMultiChoiceItems(entries, selectedStates, new NotificationChoiceListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {

        CharSequence[] entryValues = getEntryValues();

        if (positiveResult && entryValues != null) {

            boolean first = true;
            StringBuilder values = new StringBuilder();
            // Values are joined in entryValues order, not in the order they were ticked: ticking c
            // then a still gives "a|c".
            for (int i = 0; i < entryValues.length; i++) {
                if (selectedStates[i]) {
                    if (first) {
                        first = false;
                    } else {
                        values.append('|');
                    }

                    values.append(entryValues[i]);
                }
            }
            // No ticked rows yields an empty string; callChangeListener can still veto saving it.
            String value = values.toString();
            if (callChangeListener(value)) {
                this.setValue(value);
            }
        }
    }

    public static boolean[] getSelectedStates(PrefNotificationSettings object) {
        return object.selectedStates;
    }

}
