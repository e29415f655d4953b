/*
 * Collects location hints as short strings from system services: the serving cell identity, the
 * connected Wi-Fi access point and the last GPS fix. Each method reads its own service and puts
 * "0" placeholders in place of values it cannot read.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.lang.reflect.Method;

public class LocationInfo {
	
	/**
	 * Returns "mcc:...;mnc:...;lac:...;cid:...". lac and cid stay "0" for phone types other than
	 * CDMA and GSM.
	 */
	public static String getCellInfo(Context context) {
		TelephonyManager cellocation = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String lac = "0";
		String cid = "0";

		if (cellocation.getPhoneType() == cellocation.PHONE_TYPE_CDMA) {
			try {
				Logger.logDebug("UtilLocation", "TelephonyManager.PHONE_TYPE_CDMA");
				// CdmaCellLocation is loaded by name, and its network id and base station id are
				// read by reflection and used as lac and cid. A missing class or failed reflective
				// call leaves both at "0".
				Class<?> cdmaCellLocationClass = context.getApplicationContext()
						.getClassLoader().loadClass(
								"android.telephony.cdma.CdmaCellLocation");
				Object cdmaCellLocation = cdmaCellLocationClass
						.cast(cellocation.getCellLocation());
				try {
					Method getNetworkIdMethod = cdmaCellLocationClass
							.getMethod("getNetworkId");
					Method getBaseStationIdMethod = cdmaCellLocationClass
							.getMethod("getBaseStationId");
					lac = getNetworkIdMethod.invoke(cdmaCellLocation)
							.toString();
					cid = getBaseStationIdMethod.invoke(cdmaCellLocation)
							.toString();
					Logger.logDebug("UtilLocation", "lac:" + lac + "cid:" + cid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.logDebug("UtilLocation", "lacc:" + lac + "cidc:" + cid);
			} catch (ClassNotFoundException exception) {
				exception.printStackTrace();
			}

		} else if (cellocation.getPhoneType() == cellocation.PHONE_TYPE_GSM) {
			Logger.logDebug("UtilLocation", "TelephonyManager.PHONE_TYPE_GSM");

			// A null cell location gives "0" for both lac and cid.
			lac = (cellocation.getCellLocation() == null) ? "0"
					: String.valueOf(((GsmCellLocation) cellocation
							.getCellLocation()).getLac());

			cid = (cellocation.getCellLocation() == null) ? "0"
					: String.valueOf(((GsmCellLocation) cellocation
							.getCellLocation()).getCid());
		}

		String operator = cellocation.getNetworkOperator();
		// The operator string is split after three characters: "310260" gives mcc 310 and mnc 260.
		// With three or four characters, mcc is set and mnc stays "0".
		String mcc = ((operator == "") || (operator == null) || (operator
				.length() <= 2)) ? "0" : operator.substring(0, 3);
		String mnc = ((operator == "") || (operator == null) || (operator
				.length() <= 4)) ? "0" : operator.substring(3);

		String cellInfo = "mcc:" + mcc + ";" + "mnc:" + mnc + ";" + "lac:"
				+ lac + ";" + "cid:" + cid;

		return cellInfo;
	}

	/**
	 * Returns the access point MAC without colons and the signal strength, comma separated.
	 * 00:11:22:33:44:55 at -60 gives "001122334455,-60", a null MAC gives "0,-60", and no
	 * connection info gives "0,0".
	 */
	public static String getWifiInfo(Context context) {
		String wifiInfo = "0,0";

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();

		if (info != null) {
			Logger.logDebug("UtilLocation", "MacAddress:" + info.getMacAddress());
			Logger.logDebug("UtilLocation", "Rssi:" + info.getRssi());
			wifiManager.getScanResults();
			if (info.getMacAddress() == null) {
				wifiInfo = "0" + "," + info.getRssi();
			} else {
				wifiInfo = info.getMacAddress().replaceAll(":", "") + ","
						+ info.getRssi();
			}
		}

		return wifiInfo;
	}

	/**
	 * Uses only the GPS provider's last cached fix and requests no new one, so it returns
	 * "lat:0;lon:0" when none is cached.
	 */
	public static String getLocationInfo(Context context) {
		String lat = "0";
		String lon = "0";
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Log.i("UtilLocation", "location:" + location);
		if (location != null) {
			lat = "lat:" + location.getLatitude();
			lon = "lon:" + location.getLongitude();
		} else {
			lat = "lat:" + 0;
			lon = "lon:" + 0;
		}

		return lat + ";" + lon;
	}
}
