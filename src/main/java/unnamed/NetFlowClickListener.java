/*
 * On click, opens the net-flow settings activity with request code 112, so the display activity
 * receives the outcome under that code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.uc.news.ActivityDisplayNetFlow;
import com.uc.news.ActivitySettingNetFlow;

public class NetFlowClickListener implements View.OnClickListener{

	final ActivityDisplayNetFlow activity;
	
	public NetFlowClickListener(ActivityDisplayNetFlow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, ActivitySettingNetFlow.class);
		activity.startActivityForResult(i,112);
		
	}

}
