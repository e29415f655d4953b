/*
 * Runs a background thread that, on each pass, reads the process's /proc/self/net/dev counters and
 * sums the rows of the mobile and Wi-Fi interfaces. It adds how far those counters grew since the
 * snapshot saved in on.txt to day, week and month totals in ucnet.dat. A pass runs every 5
 * seconds, or sooner when the thread is notified. Static getters read those totals back for the
 * current date. A Wi-Fi state broadcast sets the static updateFlag and wakes the thread, so the
 * next pass only re-takes the snapshot instead of counting traffic. The static date fields are
 * refreshed by updateDateFields before each read or write of the log.
 */
package com.uc.news.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.apache.http.util.EncodingUtils;

import unnamed.Logger;
import unnamed.UtilResources;

// Log file layout (ucnet.dat, the file ServiceAutoUpdate.migrateOldNetFlowFile imports): line 0
// holds the month totals, line 1 the week totals, the rest one line per day.
public class ServiceMonitorNetFlow extends Service implements Runnable{
	/**
	 * 1 makes the next pass of run add traffic to the log. Any other value makes that pass only
	 * refresh on.txt. run sets it back to 1 after every pass.
	 */
	private static int updateFlag = 1;
	
	/**
	 * Returns its argument unchanged, so a caller can set the flag and use the value in one
	 * expression.
	 */
	public static int setUpdateFlag(int on) {
		updateFlag = on;
		return on;
	}
	
	/**
	 * Returns the whole file decoded as UTF-8. On any IOException, including a missing file, it
	 * logs and returns "", which callers split into a single empty line.
	 */
	public static String readFile(String path) {
		String content = "";
		try {
			File file = new File(path);
			FileInputStream in = new FileInputStream(file);

			// The buffer is sized from the file length and filled by one read call, so the content
			// is capped at int range.
			int length = (int) file.length();
			byte[] temp = new byte[length];

			in.read(temp, 0, length);
			content = EncodingUtils.getString(temp, "UTF-8");
			in.close();
		} catch (IOException e) {
			Logger.logDebug("ServiceMonitorNetFlow", e.toString());
		}
		return content;
	}
	

	/**
	 * Creates the file if needed and replaces its whole content. Every log update rewrites
	 * ucnet.dat completely rather than appending.
	 */
	public static void writeFile(String content, String path) {
		try {
			File file = new File(path);
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file);
			byte[] bytes = content.getBytes();
			out.write(bytes);

			out.close();
		} catch (IOException e) {
			Logger.logDebug("ServiceMonitorNetFlow", e.toString());
		}
	}
	
	/**
	 * Writes eight zero counters, the same eight-field shape that updateFlowLog and
	 * refreshSnapshot store in on.txt.
	 */
	public static void resetOnFile () {
		writeFile("0,0,0,0,0,0,0,0", "/data/data/com.uc.news/on.txt");
	}
	
	/**
	 * Removes the whole log, so every getter returns zeros until a later pass writes it again.
	 */
	public static void deleteLogFile () {
		File file = new File("/data/data/com.uc.news/ucnet.dat");
		file.delete();
	}

	/**
	 * Returns received and sent bytes on mobile interfaces for today. Values 1 and 3 of a record
	 * come from /proc/net/dev columns 0 and 8 (receive and transmit bytes). Both stay 0.0 when the
	 * last line is not dated today.
	 */
	public static double[] getTodayMobileFlow() {
		double res[] = {0.0, 0.0};
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		
		// Needs at least a month line, a week line and one day line; a fresh or empty file gives
		// zeros.
		if (aLogList.length > 2) {
			String[] todayLog = aLogList[aLogList.length - 1].split(",");
			String[] tododate = todayLog[0].split("-");
			// Only year, month and day of the key "y-m-d-w" are compared. The week part of a day
			// key is ignored here.
			if (Integer.parseInt(tododate[0]) == year && Integer.parseInt(tododate[1]) == month && Integer.parseInt(tododate[2]) == dayOfMonth) {
				res[0] = Double.parseDouble(todayLog[1]);
				res[1] = Double.parseDouble(todayLog[3]);
			}			
		}
		return res;
	}
	
	/**
	 * The week line's key is the dateKey of the last pass plus "-weektotal", so part 3 of its
	 * split holds the week of the year.
	 */
	public static double[] getThisWeekMobileFlow() {
		double res[] = {0.0, 0.0};
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		
		if (aLogList.length > 2) {
			String[] weekLog = aLogList[1].split(",");
			String[] weekdate = weekLog[0].split("-");
			// The totals count only when the stored year and week both match today's, otherwise
			// zeros are returned.
			if (Integer.parseInt(weekdate[0]) == year && Integer.parseInt(weekdate[3]) == weekOfYear) {
				res[0] = Double.parseDouble(weekLog[1]);
				res[1] = Double.parseDouble(weekLog[3]);
			}			
		}
		return res;		
	}
	
	/**
	 * The month line's key is the dateKey of the last pass plus "-monthtotal". Only its year and
	 * month are compared here, not the configured period start used by updateFlowLog.
	 */
	public static double[] getThisMonthMobileFlow() {
		double res[] = {0.0, 0.0};
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		if (aLogList.length > 2) {
			String[] monthLog = aLogList[0].split(",");
			String[] weekdate = monthLog[0].split("-");
			if (Integer.parseInt(weekdate[0]) == year && Integer.parseInt(weekdate[1]) == month) {
				res[0] = Double.parseDouble(monthLog[1]);
				res[1] = Double.parseDouble(monthLog[3]);
			}			
		}
		return res;		
	}
	
	/**
	 * Same lookup as getTodayMobileFlow, but it returns values 5 and 7, the Wi-Fi receive and
	 * transmit byte counts.
	 */
	public static double[] getTodayWifiFlow() {
		double res[] = {0.0, 0.0};
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		if (aLogList.length > 2) {
			String[] dayLog = aLogList[aLogList.length - 1].split(",");
			String[] weekdate = dayLog[0].split("-");
			if (Integer.parseInt(weekdate[0]) == year && Integer.parseInt(weekdate[1]) == month && Integer.parseInt(weekdate[2]) == dayOfMonth) {
				res[0] = Double.parseDouble(dayLog[5]);
				res[1] = Double.parseDouble(dayLog[7]);
			}			
		}
		return res;		
	}
	
	public static double[] getThisWeekWifiFlow() {
		double res[] = {0.0, 0.0};
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		if (aLogList.length > 2) {
			String[] weekLog = aLogList[1].split(",");
			String[] weekdate = weekLog[0].split("-");
			if (Integer.parseInt(weekdate[0]) == year && Integer.parseInt(weekdate[3]) == weekOfYear) {
				res[0] = Double.parseDouble(weekLog[5]);
				res[1] = Double.parseDouble(weekLog[7]);
			}			
		}
		return res;		
	}
	
	public static double[] getThisMonthWifiFlow() {
		double res[] = {0.0, 0.0};
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		if (aLogList.length > 2) {
			String[] monthLog = aLogList[0].split(",");
			String[] weekdate = monthLog[0].split("-");
			if (Integer.parseInt(weekdate[0]) == year && Integer.parseInt(weekdate[1]) == month) {
				res[0] = Double.parseDouble(monthLog[5]);
				res[1] = Double.parseDouble(monthLog[7]);
			}			
		}
		return res;		
	}
	
	/**
	 * Adds mobile received and sent bytes of the month line and converts them to whole megabytes.
	 */
	public static int getThisMonthTotalMb() {
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		if (aLogList.length > 2) {
			String[] monthLog = aLogList[0].split(",");
			String[] weekdate = monthLog[0].split("-");
			if (Integer.parseInt(weekdate[0]) == year && Integer.parseInt(weekdate[1]) == month) {
				double so = Double.parseDouble(monthLog[1]) + Double.parseDouble(monthLog[3]);
				// The cast applies to so before the divisions, so both divisions are integer
				// divisions. For example, 5,500,000 bytes gives 5371, then 5.
				return (int) so /1024/1024;
			}			
		}
		return 0;
	}
	
	/**
	 * Returns megabytes of all traffic for the last seven days. res[6] is today and res[0] is six
	 * days ago, and a day with no line stays 0.0.
	 */
	public static double[] getThisWeekDailyFlows() {
		double res[] = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		Logger.logDebug("ServiceMonitorNetFlow", "getThisWeekFlowAll begin");
		Calendar c=Calendar.getInstance();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		Logger.logDebug("ServiceMonitorNetFlow", "getThisWeekFlowAll text:" + atext);
		String[] aLogList = atext.split("\n");
		if (aLogList.length > 2) {
			Logger.logDebug("ServiceMonitorNetFlow", "getThisWeekFlowAll len:" + aLogList.length);
			long ctime = c.getTimeInMillis();
			String[] beWeekLog;
			for (int i = 6; i >= 0; i--) {
				// Steps back (6 - i) whole days of milliseconds from now. For i = 4 that is two
				// days earlier, and the day key is rebuilt in the same "y-m-d-w" form as dateKey.
				c.setTimeInMillis(ctime - 24*60*60*1000 * (6 - i));
				int tyear = c.get(Calendar.YEAR);
				int tmonth = c.get(Calendar.MONTH) + 1;
				int tweek = c.get(Calendar.WEEK_OF_YEAR);
				int tday = c.get(Calendar.DAY_OF_MONTH);
				String not = tyear + "-" + tmonth + "-" + tday + "-"+ tweek;
			// Scans only the day lines, from the newest down to index 2, skipping the month and
			// week lines.
			for (int x = aLogList.length - 1; x >= 2; x--) {
				String[] weekLog = aLogList[x].split(",");
				if (weekLog[0].equals(not)) {
					Logger.logDebug("ServiceMonitorNetFlow", "not:" + weekLog[0]);
					beWeekLog = aLogList[x].split(",");
					Logger.logDebug("ServiceMonitorNetFlow", "beWeekTotal:" + beWeekLog[1]);
					Logger.logDebug("ServiceMonitorNetFlow", "beWeekTotal:" + beWeekLog[3]);
					Logger.logDebug("ServiceMonitorNetFlow", "beWeekTotal:" + beWeekLog[5]);
					Logger.logDebug("ServiceMonitorNetFlow", "beWeekTotal:" + beWeekLog[7]);
					// Sums mobile and Wi-Fi received and sent bytes (values 1, 3, 5, 7) and
					// divides by 1024 twice. For example, 2,097,152 bytes in total gives 2.0.
					res[i] = (Float.parseFloat(beWeekLog[1]) + Float.parseFloat(beWeekLog[3]) + Float.parseFloat(beWeekLog[5]) + Float.parseFloat(beWeekLog[7]))/1024/1024;
					Logger.logDebug("ServiceMonitorNetFlow", "not1:" + Float.parseFloat(beWeekLog[1]));
					Logger.logDebug("ServiceMonitorNetFlow", "not3:" + Float.parseFloat(beWeekLog[3]));
					Logger.logDebug("ServiceMonitorNetFlow", "not5:" + Float.parseFloat(beWeekLog[5]));
					Logger.logDebug("ServiceMonitorNetFlow", "not7:" + Float.parseFloat(beWeekLog[7]));
					Logger.logDebug("ServiceMonitorNetFlow", "not:" + res[i]);
				}
			}				
			}
		}
		return res;
	}


	/**
	 * These fields are shared by every static getter and by the monitor thread. Each reader calls
	 * updateDateFields first rather than relying on values from an earlier call.
	 */
	private static int year, month, weekOfYear, dayOfMonth, hourOfDay, minuteOfHour;
	private static String dateKey;
	private static void updateDateFields() {
		Calendar c = Calendar.getInstance();

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
		hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		minuteOfHour = c.get(Calendar.MINUTE);
		// dateKey is "year-month-day-week" with no zero padding. Its week comes from
		// Calendar.WEEK_OF_YEAR, which follows the default locale's week rules.
		dateKey = year + "-" + month + "-" + dayOfMonth + "-" + weekOfYear;
	}

	/**
	 * Whether a stored year-month-day key lies before the month period that holds the given day,
	 * the period starting on startDay.
	 */
	static boolean isBeforeMonthStart(String[] date, int startDay, int y, int m, int day) {
		// When today is before the start day, the current period began in the previous month, and
		// January wraps to month 12 of the previous year. For example, with month 3, day 10 and
		// startDay 15, the period began on month 2, day 15.
		if (day < startDay) { m--; if (m == 0) { m = 12; y--; } }
		// Dates are compared as numbers of the form yyyymmdd. With the same year, a key of month
		// 2, day 14 is before month 2, day 15, and month 2, day 20 is not.
		long stored = Integer.parseInt(date[0]) * 10000L + Integer.parseInt(date[1]) * 100 + Integer.parseInt(date[2]);
		return stored < y * 10000L + m * 100 + startDay;
	}
	
    /**
     * Static so the Wi-Fi receiver can synchronize on it and notify the waiting loop. It is
     * replaced each time onCreate runs.
     */
    public static Thread monitorThread;
    
    /**
     * fieldCount is the number of values per log record. arraySize is the 16 numeric columns of a
     * /proc/net/dev row (8 receive, 8 transmit). bufferSize is the reader buffer in characters.
     */
    final int fieldCount = 8, arraySize = 16, bufferSize = 5000;

	/**
	 * Cleared by onDestroy. The loop sees the change only after its current pass and wait finish.
	 */
	boolean running = true;
    private Handler handler = new Handler();


    public final String netDevPath = "/proc/self/net/dev";
    /**
     * Running sums per /proc/net/dev column, kept as decimal strings, for all matched mobile rows
     * and for all matched Wi-Fi rows.
     */
    String mobileCounters[] = new String[arraySize], wifiCounters[] = new String[arraySize];
    /**
     * Eight counters in record order: mobile columns 0, 1, 8, 9, then Wi-Fi columns 0, 1, 8, 9.
     */
    String snapshot = "0,0,0,0,0,0,0,0";
    /**
     * Prefixes are tested against the untrimmed line, so the leading spaces in the pdp, ppp and
     * eth prefixes are part of the match.
     */
    final String mobileIface = "rmnet0", pdpPrefix = "  pdp0", pppPrefix = "  ppp0", wifiIface = "tiwlan0", ethPrefix = "  eth0";


    /**
     * Fills mobileCounters and wifiCounters from the current interface table, adding column by
     * column when several interfaces of one kind match.
     */
    public void readNetDev() {
        Logger.logDebug("ServiceMonitorNetFlow", "readdev");
        FileReader f = null;
        try {
        	f = new FileReader(netDevPath);
		} catch (FileNotFoundException e1) {
			Logger.logDebug("ServiceMonitorNetFlow", "readdev Could not read " + netDevPath);
		}
        BufferedReader r = new BufferedReader(f, bufferSize);

        // Both arrays are reset on every call, so the sums reflect only the current read.
        for (int i = 0; i < arraySize; i++) {
            mobileCounters[i] = wifiCounters[i] = "0";
        }

        int lineNo = 0;
        String line;

        try {
			while ((line = r.readLine()) != null) {
			    // values[1] is the text after the interface name's colon. Header lines have no
			    // matching prefix, so their parts are never used.
			    String[] values = line.trim().split(":");
			    
			    Logger.logDebug("ServiceMonitorNetFlow", "line:" + line);
			    
			    if (line.startsWith(mobileIface) || line.startsWith(pdpPrefix) || line.startsWith(pppPrefix)) {
			    	Logger.logDebug("readdev", "gprsa1");
					String netdata[] = values[1].trim().split(" ");
					Logger.logDebug("readdev", "gprs netdata:" + netdata);
					int in = 0;
			        // Splitting on single spaces leaves empty tokens between runs of spaces.
			        // Skipping them keeps in as the column index of the real numbers.
			        for(int x = 0; x < netdata.length; x++) {
			        	if(netdata[x].length() > 0) {
							mobileCounters[in] = String.valueOf(Long.parseLong(mobileCounters[in]) + Long.parseLong(netdata[x]));
							in++;
						}
			        }
			    } else if (line.startsWith(wifiIface) || line.startsWith(ethPrefix)) {
			    	Logger.logDebug("readdev", "wifi1");
					String netdata[] = values[1].trim().split(" ");
					Logger.logDebug("readdev", "wifi netdata:" + netdata);
					int in = 0;
			        for(int x = 0; x < netdata.length; x++) {
			        	if(netdata[x].length() > 0) {
							wifiCounters[in] = String.valueOf(Long.parseLong(wifiCounters[in]) + Long.parseLong(netdata[x]));
							in++;
						}
			        }
				}
			    lineNo++;
			}
	       f.close();
	    }
	    catch(IOException e) {
			Logger.logError("ServiceMonitorNetFlow", e.toString());
	    } 
    }

	
    
    /**
     * Works out per-field traffic since on.txt was written and adds it to the day, week and month
     * records. The whole log is then rebuilt as month line, week line, older days and today.
     */
    public void updateFlowLog () {
		readNetDev();
        snapshot = mobileCounters[0] + "," + mobileCounters[1] + "," + mobileCounters[8]
                + "," + mobileCounters[9] + "," + wifiCounters[0] + "," + wifiCounters[1]
                    + "," + wifiCounters[8] + "," + wifiCounters[9];
        
        
		// Compute the traffic since the last saved snapshot
		int[] roundOfData = new int[fieldCount];
		String[] gprsdata;
		String[] ondata = readFile("/data/data/com.uc.news/on.txt").split(",");
			
		// Only one link type is charged per pass: Wi-Fi fields 4 to 7 while Wi-Fi is connected,
		// otherwise mobile fields 0 to 3.
		if (UtilResources.isWifiConnected(this)) {
			roundOfData[0] = 0;
			roundOfData[1] = 0;
			roundOfData[2] = 0;
			roundOfData[3] = 0;
			
			ondata[4] = ondata[4] == "" ? "0" : ondata[4];
			roundOfData[4] = (int) (Long.parseLong(wifiCounters[0]) - Long.parseLong(ondata[4]));
			// A counter below its saved value yields a negative difference, which is counted as
			// zero.
			if (roundOfData[4] < 0) roundOfData[4] = 0;
			
			ondata[5] = ondata[5] == "" ? "0" : ondata[5];
			roundOfData[5] = (int) (Long.parseLong(wifiCounters[1]) - Long.parseLong(ondata[5]));
			if (roundOfData[5] < 0) roundOfData[5] = 0;
			
			ondata[6] = ondata[6] == "" ? "0" : ondata[6];
			roundOfData[6] = (int) (Long.parseLong(wifiCounters[8]) - Long.parseLong(ondata[6]));
			if (roundOfData[6] < 0) roundOfData[6] = 0;
			
			ondata[7] = ondata[7] == "" ? "0" : ondata[7];
			roundOfData[7] = (int) (Long.parseLong(wifiCounters[9]) - Long.parseLong(ondata[7]));
			if (roundOfData[7] < 0) roundOfData[7] = 0;
		} else {
			// Indices 0, 1, 8 and 9 match the order the snapshot string uses for ondata 0 to 3.
			gprsdata = mobileCounters;
			
		
			Logger.logDebug("ServiceMonitorNetFlow", "gprsdata[0]:" + gprsdata[0]);
			Logger.logDebug("ServiceMonitorNetFlow", "gprsdata[1]:" + gprsdata[1]);
			Logger.logDebug("ServiceMonitorNetFlow", "gprsdata[8]:" + gprsdata[8]);
			Logger.logDebug("ServiceMonitorNetFlow", "gprsdata[9]:" + gprsdata[9]);
			
			Logger.logDebug("ServiceMonitorNetFlow", "ondata[0]:" + ondata[0]);
			Logger.logDebug("ServiceMonitorNetFlow", "ondata[1]:" + ondata[1]);
			Logger.logDebug("ServiceMonitorNetFlow", "ondata[2]:" + ondata[2]);
			Logger.logDebug("ServiceMonitorNetFlow", "ondata[3]:" + ondata[3]);
			
			ondata[0] = ondata[0] == "" ? "0" : ondata[0];
			roundOfData[0] = (int) (Long.parseLong(gprsdata[0]) - Long.parseLong(ondata[0]));
			if (roundOfData[0] < 0) roundOfData[0] = 0;
			
			ondata[1] = ondata[1] == "" ? "0" : ondata[1];
			roundOfData[1] = (int) (Long.parseLong(gprsdata[1]) - Long.parseLong(ondata[1]));
			if (roundOfData[1] < 0) roundOfData[1] = 0;
			
			ondata[2] = ondata[2] == "" ? "0" : ondata[2];
			roundOfData[2] = (int) (Long.parseLong(gprsdata[8]) - Long.parseLong(ondata[2]));
			if (roundOfData[2] < 0) roundOfData[2] = 0;
			
			ondata[3] = ondata[3] == "" ? "0" : ondata[3];
			roundOfData[3] = (int) (Long.parseLong(gprsdata[9]) - Long.parseLong(ondata[3]));
			if (roundOfData[3] < 0) roundOfData[3] = 0;
			
			roundOfData[4] = 0;
			roundOfData[5] = 0;
			roundOfData[6] = 0;
			roundOfData[7] = 0;
		}
			
		// Update date variables and get aLogList
		updateDateFields();
		String atext = readFile("/data/data/com.uc.news/ucnet.dat");
		String[] aLogList = atext.split("\n");
		
			
		// Update new value to today's log
		String[] todayLog = aLogList[aLogList.length - 1].split(",");
			
		// If today's log not recorded, add a new log
		if (!todayLog[0].equals(dateKey)) {
			// The stored text ends with a newline, so the new zero record becomes the last line.
			// On an empty file the log is just this line.
			String newLog = atext + dateKey + ",0,0,0,0,0,0,0,0\n";
			writeFile(newLog, "/data/data/com.uc.news/ucnet.dat");
				
			// Re-splitting makes todayLog the fresh zero record, so today's totals equal this
			// pass's traffic.
			aLogList = newLog.split("\n");	
			todayLog = aLogList[aLogList.length - 1].split(",");				
		}
			
		long[] newTodayData = new long[8];
		String newTodayLog = dateKey;
			
		// todayLog[0] is the key, so value i is read from position i + 1.
		for (int i=0; i<fieldCount; i++) {
			newTodayData[i] = Long.parseLong(todayLog[i+1]) + roundOfData[i];
			newTodayLog += "," + newTodayData[i];
		}
			
		newTodayLog += "\n";
		
		// Update new value to month's log
		long[] newMonthData = new long[8];
		// Every pass rewrites the month key with today's dateKey. The next pass therefore compares
		// the date of this pass against the period start.
		String newMonthLog = dateKey + "-monthtotal";
		
		// With fewer than three lines there are no earlier totals. On a first run, month and week
		// both start from this pass's traffic, and the file then has exactly three lines.
		if (aLogList.length > 2) {
			String[] monthLog = aLogList[0].split(",");
			
			for (int i=0; i<fieldCount; i++) {
					// Settings are read on each field. The start day is stored as a string and
					// parsed with parseInt.
					SharedPreferences app_settings = getSharedPreferences("com.uc.news_preferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = app_settings.edit();
					
					String[] monthdate = monthLog[0].split("-");

					// The month total restarts when the date in the stored key falls before the
					// start of the current period, which begins on the configured start day
					// ("netflow_date_start", default 1). Otherwise the old month total keeps accumulating.
					if (isBeforeMonthStart(monthdate, Integer.parseInt(app_settings.getString("netflow_date_start", "1")), year, month, dayOfMonth)) {
						editor.putBoolean("netflow_monthly_warning_show_continue", true);
						editor.commit();
						
						// A new period discards the old total. It also sets the
						// "netflow_monthly_warning_show_continue" preference to true.
						newMonthData[i] = roundOfData[i];	
					} else {
						newMonthData[i] = Long.parseLong(monthLog[i + 1]) + roundOfData[i];	
					}
					
					newMonthLog += "," + newMonthData[i];
			}
		} else {
			for (int i=0; i<fieldCount; i++) {
				newMonthData[i] = roundOfData[i];	
				newMonthLog += "," + newMonthData[i];
			}
		}
		
		newMonthLog += "\n";
		
		// Update new value to week's log
		long[] newWeekData = new long[8];
		String newWeekLog = dateKey + "-weektotal";
		
		if (aLogList.length > 2) {
			String[] weekLog = aLogList[1].split(",");
			
			for (int i=0; i<fieldCount; i++) {
					String[] weekdate = weekLog[0].split("-");

					// Only the week number is compared, not the year, and any difference restarts
					// the week total.
					if (weekOfYear != Integer.parseInt(weekdate[3])) {
						newWeekData[i] = roundOfData[i];	
					} else {
						newWeekData[i] = Long.parseLong(weekLog[i + 1]) + roundOfData[i];	
					}
					
					newWeekLog += "," + newWeekData[i];
			}
		} else {
			for (int i=0; i<fieldCount; i++) {
				newWeekData[i] = roundOfData[i];	
				newWeekLog += "," + newWeekData[i];
			}
		}
			
		newWeekLog += "\n";
		
		// Combine array data into logs
		String totalNewWeek = "";
		// Keeps the day lines between the week line and the last line. The last line is replaced
		// by newTodayLog.
		for (int i = 2; i < aLogList.length - 1; i++)
			totalNewWeek = totalNewWeek + aLogList[i] + "\n";
			
		String newlog = newMonthLog + newWeekLog + totalNewWeek + newTodayLog;
			
		// on.txt is rewritten before ucnet.dat, so the next pass measures from these counters even
		// though the log write comes afterwards.
		writeFile(snapshot, "/data/data/com.uc.news/on.txt");
		Logger.logDebug("ServiceMonitorNetFlow", "newlog:" + newlog);
		writeFile(newlog, "/data/data/com.uc.news/ucnet.dat");
	}

    /**
     * Stores the current counters in on.txt without touching ucnet.dat. Traffic since the previous
     * snapshot is therefore never added to the totals.
     */
    public void refreshSnapshot() {
		Logger.logDebug("ServiceMonitorNetFlow", "checkAPNData");

        readNetDev();
        snapshot = mobileCounters[0] + "," + mobileCounters[1] + "," + mobileCounters[8]
                + "," + mobileCounters[9] + "," + wifiCounters[0] + "," + wifiCounters[1]
                    + "," + wifiCounters[8] + "," + wifiCounters[9];
        
        Logger.logDebug("ServiceMonitorNetFlow", "checkAPNData data:" + snapshot);
        
		writeFile(snapshot, "/data/data/com.uc.news/on.txt");

    }

    
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is used only as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug("ServiceMonitorNetFlow", "onCreate");
		// The zero snapshot is overwritten at once by refreshSnapshot, so the first pass counts
		// only traffic since the service was created.
		resetOnFile();
		running = true;
		refreshSnapshot();
	    // The thread is started before the receiver is registered, so monitorThread is set by the
	    // time a broadcast can arrive and use it as a lock.
	    monitorThread = new Thread(this);
	    monitorThread.start();
	    registerReceiver(wifiReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebug("ServiceMonitorNetFlow", "onDestroy");
		running = false;
        // Ends the loop only after its current pass and wait finish; the thread is neither
        // interrupted nor joined.
        unregisterReceiver(wifiReceiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.logDebug("ServiceMonitorNetFlow", "onStart");

	}

	@Override
	public void run() {
		// Each pass either updates the log or, when updateFlag is not 1, only takes a new
		// snapshot.
		while (running) {
			if (updateFlag == 1) {
			    updateFlowLog();
			} else {
				refreshSnapshot();
			}
			// Resetting here limits a snapshot-only request to a single pass.
			updateFlag = 1;
			
			try {		
				// Waiting on the shared thread object lets wifiReceiver's notify end the 5000 ms
				// wait early.
				synchronized(monitorThread) {
					monitorThread.wait(5000);
				}	
			} catch (InterruptedException e) {
			    e.printStackTrace();
			}
		}
	}
	
	// Same test as WifiStateReceiver: after a Wi-Fi switch the next pass only re-takes the snapshot.
	BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "wifi" is the Context.WIFI_SERVICE name. The state is read from WifiManager rather
			// than from the intent extras.
			int state = ((WifiManager) context.getSystemService("wifi")).getWifiState();
			// The enabling and disabling states are ignored, so only a finished switch on or off
			// wakes the loop.
			if (state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_ENABLED) {
				setUpdateFlag(2);
				synchronized (monitorThread) {
					monitorThread.notify();
				}
			}
		}
	};
}
