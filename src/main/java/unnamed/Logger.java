/*
 * Static logging entry points whose bodies are empty, so no call produces output.
 */
package unnamed;

public class Logger
{
	public static void logInfo(String tag, String flag)
	{
	}
	public static void logDebug(String tag, String flag)
	{
	}
	public static void logError(String tag, String flag)
	{
	}
}
