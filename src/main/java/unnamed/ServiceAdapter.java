/*
 * Starts a news data request. It pushes desk and location data to the native layer, builds a
 * request body for the chosen mode and hands it to HttpPostTask, with the shared
 * HtmlResponseHandler as the result handler. Context and update type are kept in static fields so
 * that handler can read them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.uc.news.service.ServiceJni;

public class ServiceAdapter
{

    public ServiceAdapter(Context context)
    {
        Logger.logDebug("ServiceAdapter", "ServiceAdapter");
        mContext = context;
    }

    public void requestNetData(int first_by_day, int update_type)
    {
        Logger.logDebug("ServiceAdapter", "getNetData");
        // Stored before the post so HtmlResponseHandler can put it into its broadcast.
        updateType = update_type;
        ServiceJni.serviceJnisetDeskData();
        ServiceJni.serviceJniSetLocationInfo();
        Logger.logDebug("ServiceAdapter", (new StringBuilder("first_by_day:")).append(first_by_day).toString());
        if(first_by_day == 1)
            UtilResources.clearRainWarningFlag(mContext);
        // Mode 3 for update type 6, mode 2 for type 4, otherwise 1 on the first request of the day
        // and 0 else. The type checks win, so update_type 4 with first_by_day 1 gives 2.
        byte byte0 = 0;
        if(update_type == 6)
            byte0 = 3;
        else
        if(update_type == 4)
            byte0 = 2;
        else
        if(first_by_day == 1)
            byte0 = 1;
        String bodyData = ServiceJni.serviceJnigeneralRequestBodyData(byte0);
        String urls = new String("http://newsdesk.example:80/news/dcps/pullmsgV7.php");
        Logger.logDebug("ServiceAdapter", (new StringBuilder("post len:")).append(bodyData.length()).toString());
        Logger.logDebug("ServiceAdapter", (new StringBuilder("post:")).append(bodyData).toString());
        new HttpPostTask(mContext, urls, bodyData, resultHandler);
        return;
    }

    /**
     * Created when the class loads, so the no-argument Handler constructor binds it to the Looper
     * of the thread that first uses ServiceAdapter.
     */
    public static Handler resultHandler = new HtmlResponseHandler();
    /**
     * Each new ServiceAdapter overwrites this, so the handler uses the context of the most
     * recently constructed one.
     */
    static Context mContext;
    static int updateType = 1;


}
