/*
 * Runs when the dialog is cancelled rather than answered, and resets DynamicChannelManager's
 * channel record through the app context.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.news.ActivityMain;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ActivityMain activity;

    public DialogCancelListener(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //点击返回键，保留原始选择的频道
        DynamicChannelManager.resetChannelRecord(ActivityMain.getAppContext(activity));
    }

}
