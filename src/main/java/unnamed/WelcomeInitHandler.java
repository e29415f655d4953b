/*
 * Finishes the welcome activity when a message with what 1 arrives. If initEntry is set, it first
 * starts ActivityMain with the "com.uc.news.init_success" action. Messages with any other what
 * value are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityMain;
import com.uc.news.ActivityWelcome;

public class WelcomeInitHandler extends Handler {

    final ActivityWelcome activity;

    public WelcomeInitHandler(ActivityWelcome paramActivity) {
        this.activity = paramActivity;
    }

    public void handleMessage(Message message) {
        Logger.logDebug(ActivityWelcome.logTag, "gInitJniCompleteHandler handleMessage");
        switch (message.what) {
            default:
                break;
            case 1:
                if (this.activity.initEntry) {
                    Logger.logDebug(ActivityWelcome.logTag, "entry main");
                    Intent intent = new Intent();
                    intent.setClass(this.activity, ActivityMain.class);
                    intent.setAction("com.uc.news.init_success");
                    // ActivityMain is started before finish(), so the next screen is launched
                    // while this activity still exists.
                    this.activity.startActivity(intent);
                }
                this.activity.finish();
                break;
        }
    }
}
