/*
 * Turns messages posted to the about screen's handler into UI actions. Code 0 shows a short
 * network-error toast and code 1 asks the activity to show its dialog with id 2; any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ActivityAbout;

public class AboutHandler extends Handler {

    final ActivityAbout activity;

    public AboutHandler(ActivityAbout aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                Toast.makeText(activity, activity.getText(R.string.toast_network_error_check_failed), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.showDialog(2);
                break;
        }
    }

}
