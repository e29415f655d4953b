/*
 * Keeps the main activity's menu mode in step with the quit spinner's selection and sets the
 * dialog label to match.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.uc.news.R;
import com.uc.news.ActivityMain;

public class MainQuitSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ActivityMain activity;

	public MainQuitSpinnerListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.logDebug("ActivityMain", "createQuitSpinner  onItemSelected"
				+ position + id);
		// The item id, not its position, becomes the menu mode, cast to int; mode 2 shows its own
		// label and any other mode shows the city title.
		ActivityMain.setMenuMode(activity, (int) id);
		if (ActivityMain.getMenuMode(activity) == 2) {
			activity.menuDialog
					.setText(activity
							.getString(R.string.quit_spinner_label_mode_2));
		} else {
			activity.menuDialog.setText(activity.cityTitle);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Logger.logDebug("ActivityMain", "createQuitSpinner  onNothingSelected");
	}

}
