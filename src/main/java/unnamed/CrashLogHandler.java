/*
 * Records the stack trace of an uncaught exception in a log file, marks a crash in preferences and
 * then passes the exception to the handler that was installed before this one. The log file is
 * read, appended to and written back whole, so traces from earlier crashes stay in it.
 */
package unnamed;

import android.content.SharedPreferences;

import com.uc.news.service.ServiceJni;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler
{
	final ServiceJni jni;
	final SharedPreferences preferences;
	/**
	 * Receives every exception once the log and crash state have been written.
	 */
	final Thread.UncaughtExceptionHandler previousHandler;
	
    public CrashLogHandler(ServiceJni jni, SharedPreferences preferences, Thread.UncaughtExceptionHandler previousHandler)
    {
        this.jni = jni;
        this.preferences = preferences;
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
    	Logger.logDebug("ServiceJni", "UncaughtExceptionHandler");
		Logger.logDebug("ServiceJni", "toString ex:" + ex.toString());
		Logger.logDebug("ServiceJni", "getCause ex:" + ex.getCause());
		Logger.logDebug("ServiceJni", "getClass ex:" + ex.getClass());
		Logger.logDebug("ServiceJni", "getMessage ex:" + ex.getMessage());
		Logger.logDebug("ServiceJni", "getLocalizedMessage ex:" + ex.getLocalizedMessage());
		
		// This path is used when getSdCardPath returns null.
		String name = "/data/data/com.uc.news/UCDeskData/UCDeskErrorLog.dat";
		String fileDir = DynamicChannelManager.getSdCardPath();
		Logger.logDebug("ServiceJni", "fileDir:" + fileDir);
		// The file goes in the SD card directory when one is reported, otherwise in the fixed
		// fallback path.
		if (fileDir != null)
			name = fileDir + "/UCDeskErrorLog.dat";
		String mErrorLog = DynamicChannelManager.readFileText(name);
		// When the exception has a cause, only the cause's frames are appended, not the outer
		// exception's; each frame is followed by a carriage return, so a three-frame trace adds
		// three lines.
		if(ex.getCause() != null)
		{
    		StackTraceElement[] stackArray = ex.getCause().getStackTrace();
    		for(int i = 0; i < stackArray.length; i++)
    		{
    			Logger.logDebug("ServiceJni", "StackTraceElement:" + stackArray[i].toString());
    			mErrorLog += stackArray[i].toString();
    			mErrorLog += "\r";
    		}
		}
		else
		{
    		StackTraceElement[] stackArray = ex.getStackTrace();
    		for(int i = 0; i < stackArray.length; i++)
    		{
    			Logger.logDebug("ServiceJni", "StackTraceElement:" + stackArray[i].toString());
    			mErrorLog += stackArray[i].toString();
    			mErrorLog += "\r";
    		}
		}
		Logger.logDebug("ServiceJni", "fileDir:" + name);
		DynamicChannelManager.writeFileText(mErrorLog, name);
		UtilResources.saveCrashState(preferences);
		// Delegation comes last so the file and the crash flag are written before the previous
		// handler runs.
		this.previousHandler.uncaughtException(thread, ex);
    }	
}
