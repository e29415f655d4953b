/*
 * When the dialog button is pressed, this hands the channel list and preferences given at
 * construction to DynamicChannelManager.deleteCheckChannel. It then shows a saved toast and asks
 * the main view to refresh.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ActivityMain;

import java.util.List;

public class ChannelListSaveListener implements DialogInterface.OnClickListener {

    final  ActivityMain activity;
    /**
     * Held by reference, so changes made to this list before the button is pressed are what
     * deleteCheckChannel receives.
     */
    final List channels;
    final SharedPreferences preferences;

    public ChannelListSaveListener(ActivityMain mainActivity, SharedPreferences preferences, List channels) {
        activity = mainActivity;
        this.preferences = preferences;
        this.channels = channels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checked channels are written first, then a toast is shown, then the UI refreshes, so
        // `onDataRefreshed` reads the saved state.
        DynamicChannelManager.deleteCheckChannel(ActivityMain.getAppContext(activity), preferences, channels);
        Toast.makeText(ActivityMain.getAppContext(activity), (ActivityMain.getAppContext(activity)).getText(R.string.toast_after_channel_list_saved), Toast.LENGTH_SHORT).show();
        ActivityMain.getMainView(activity).onDataRefreshed();
    }

}
