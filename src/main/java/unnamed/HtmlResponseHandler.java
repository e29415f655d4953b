/*
 * Receives the result of the news post that ServiceAdapter starts, and updates connection counters
 * in the shared preferences. what == 1 means success: success, total and wifi counters are
 * recorded and a broadcast asks the data center to update. Any other value counts only toward the
 * total and broadcasts that today's weather update is complete. ServiceAdapter.mContext must
 * already be set, which means a ServiceAdapter has been constructed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class HtmlResponseHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Logger.logDebug("ServiceAdapter", "handleMessage myHtmlHandler");
        SharedPreferences sharedPreferences = ServiceAdapter.mContext.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        if(msg.what == 1)
        {
            Logger.logDebug("ServiceAdapter", "IConfigsParameters.REQUEST_HTML_SUCEESS");
            UtilResources.recordConnectSuccess(sharedPreferences);
            UtilResources.recordConnectTotal(sharedPreferences);
            UtilResources.recordWifiConnect(sharedPreferences, ServiceAdapter.mContext);
            Intent intent = new Intent();
            // updateType is static and holds whatever the last requestNetData call set.
            intent.putExtra("com.uc.news.updateType", ServiceAdapter.updateType);
            intent.setAction("com.uc.news.startupdateDataCenter");
            ServiceAdapter.mContext.sendBroadcast(intent);
            Logger.logDebug("ServiceAdapter", "myUpdateDataCenterHandler end");
        } else
        {
            Logger.logDebug("ServiceAdapter", "IConfigsParameters.REQUEST_HTML_FAIL");
            UtilResources.recordConnectTotal(sharedPreferences);
            Intent intent = new Intent();
            intent.setAction("com.uc.news.updateTodayWeatherCompleted");
            ServiceAdapter.mContext.sendBroadcast(intent);
        }
    }
}
