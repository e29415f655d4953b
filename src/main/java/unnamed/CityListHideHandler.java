/*
 * Handles any message by hiding the city list's section label when the label exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.uc.news.PrefCityConfigList;

public class CityListHideHandler extends Handler {
	final PrefCityConfigList list;
	
	public CityListHideHandler(PrefCityConfigList list) {
		this.list=list;
	}
	@Override
	public void handleMessage(Message msg) {
		if (PrefCityConfigList.getSectionLabel(list) != null) {
			// INVISIBLE rather than GONE keeps the label's space, so the rest of the list does not
			// shift.
			PrefCityConfigList.getSectionLabel(list).setVisibility(View.INVISIBLE);
		}
	}
}
