/*
 * Updates the dialog's alpha live as the seek bar moves, for both user drags and changes from
 * code, since fromUser is not checked; starting and stopping tracking do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import com.uc.news.view.AlphaProgressDialog;

public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final AlphaProgressDialog dialog;
	
	public SeekBarProgressListener(AlphaProgressDialog alphaprogressdialog) {
		dialog = alphaprogressdialog;
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
   		dialog.updateAlpha(progress);
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
