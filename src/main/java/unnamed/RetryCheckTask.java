/*
 * Repeats the network check for NetworkCheckHandler's one retry, reaching the service through its
 * owning handler and posting code 1 or 2 to serviceJni.handler, as NetworkCheckTask does.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

class RetryCheckTask extends TimerTask
{
	final NetworkCheckHandler owner;

	RetryCheckTask(NetworkCheckHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Logger.logDebug("ServiceJni", "taskCheckNetWork run");
		Message msg = new Message();
		if (PhoneStatusUtil.isNetworkAvailable(owner.serviceJni))
		{
			msg.what = 1;
		}
    	else
    	{
			msg.what = 2;
		}
		owner.serviceJni.handler.sendMessage(msg);
	}
}
