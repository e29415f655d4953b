/*
 * Polls the clock on its own message queue and refreshes the weather view when the time crosses
 * between day and night. Each handled message reschedules message 0 ten seconds later, so one
 * initial message starts a loop that keeps running until message 0 is removed. Pending 0 messages
 * are cleared before rescheduling, so extra messages sent in do not stack into parallel loops.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.uc.news.ActivityMain;

import java.util.Calendar;

public class NightModeHandler extends Handler {

    final ActivityMain activity;

    public NightModeHandler(ActivityMain mainActivity) {
        activity = mainActivity;
    }

    private Calendar calendar = Calendar.getInstance();
    /**
     * Seeded from the hour at construction; handleMessage compares its own check against this and
     * stores the new result after each refresh.
     */
    private boolean nightMode = ((calendar.get(Calendar.HOUR_OF_DAY)> 19)
            ||(calendar.get(Calendar.HOUR_OF_DAY)< 6));

    @Override
    public void handleMessage(Message msg) {

        Calendar  calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 18 counts as day; 19, 23 and 5 count as night; 6 counts as day again.
        boolean isNight = (hour>=19)||(hour<6);
        if(isNight!=nightMode){
            ActivityMain.getMainView(activity).refreshWeatherData();
            nightMode = isNight;
        }
        // re-check every ten seconds
        removeMessages(0);
        sendEmptyMessageDelayed(0, 10000);
    }

}
