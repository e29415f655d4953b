/*
 * Static checks on device state: whether external storage is mounted, whether an active network is
 * available, and whether the active mobile connection looks like a WAP access point. The network
 * checks read ConnectivityManager's active network info and log their result.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 获取手机网络状况
 */
public class PhoneStatusUtil {
	private static final String TAG = "UtilPhoneStatusChecker";
	/**
	 * 判断SDCard是否能被读写
	 * 
	 * @return true => 可以读写 <br>
	 *         false => 无法读写
	 */
	public static boolean isExternalStorageMounted() {
		// MEDIA_MOUNTED means the storage is mounted for both reading and writing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param pContext
	 *            --上下文
	 * @return
	 */
	public static boolean isNetworkAvailable(Context pContext) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network, so the check returns false.
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		if (netWorkInfo != null && netWorkInfo.isAvailable()) {
			Logger.logDebug(TAG, "checkNetWorkStatus true");
			result = true;
		} else {
			Logger.logDebug(TAG, "checkNetWorkStatus false");
			result = false;
		}
		return result;
	}

	/**
	 * 检测是否为wap连接
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isWapConnection(Context c, String url) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// On mobile networks the extra info holds the access point name; it is trimmed and
			// lower-cased so the matches ignore case.
			String name = info.getExtraInfo();
			if (name == null)
				name = "";
			name = name.trim().toLowerCase();
			// Connections that are not mobile, such as Wi-Fi, return false.
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// name cmwap --cmnet
				// name uniwap --uninet
				if (name.contains("cmwap") || name.contains("uniwap")
						|| name.contains("3gwap") || name.contains("ctwap")
						|| (url!=null&&
						(!name.contains("cmnet") && !name.contains("uninet")
						&& !name.contains("3gnet") && !name.contains("ctnet")))) {
					// Reached when the name contains one of the four WAP names, or when url is
					// non-null and the name contains none of the four net names; for example
					// "internet" with a non-null url counts as WAP.
					Logger.logDebug(TAG, "wap");
					result = true;
				} else {
					Logger.logDebug(TAG, "net"+name);
					Logger.logDebug(TAG, "net"+url);
					Logger.logDebug(TAG, "net");
					// name cmnet --cmwap
					// name uninet --uniwap
				}
			} else {
				Logger.logDebug(TAG, "wifi");
			}
		} else {
			Logger.logDebug(TAG, "UnAvailable" + info);
		}
		return result;
	}
}
