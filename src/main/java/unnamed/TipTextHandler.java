/*
 * A Handler that finishes the text-tip activity on any message, whatever its what code. The sender
 * therefore controls when the tip closes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityTipText;

public class TipTextHandler extends Handler {

    final ActivityTipText activity;

    public TipTextHandler(ActivityTipText paramActivity) {
        this.activity = paramActivity;
    }

    public void handleMessage(Message paramMessage) {
        this.activity.finish();
        super.handleMessage(paramMessage);
    }
}
