/*
 * Dialog that lets the user pick the widget transparency with a seek bar and see the result on a
 * preview image. The constructor builds the layout, loads the saved value into the bar, and hands
 * this dialog to the seek bar and OK button listeners. The static getters give those listeners the
 * bar and the context. updateAlpha is the one place the preview changes.
 */
package com.uc.news.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.uc.news.R;

import unnamed.SeekBarProgressListener;
import unnamed.WidgetAlphaConfirmListener;

/**
 * Widget transparency dialog. The seek bar holds PREF_WIDGET_ALPHA_VALUE, 0 (the widget's own
 * look) to 255 (fully transparent), and the image previews the widget background at that value.
 * OK stores it through WidgetAlphaConfirmListener.
 */
public class AlphaProgressDialog extends AlertDialog {

	private Context context;

	private SeekBar seekBar;

	private ImageView preview;

	public static SeekBar getSeekBar(AlphaProgressDialog dialog) {
		return dialog.seekBar;
	}

	public static Context getContextOf(AlphaProgressDialog dialog) {
		return dialog.context;
	}

	public AlphaProgressDialog(Context context) {
		super(context);
		this.context = context;
		preview = new ImageView(context);
		preview.setImageResource(R.drawable.widget4x2_bg);
		seekBar = new SeekBar(context);
		seekBar.setMax(255);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(preview);
		layout.addView(seekBar);
		setView(layout);
		seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
		seekBar.setProgress(context.getSharedPreferences("com.uc.news_preferences",
				Context.MODE_PRIVATE).getInt("PREF_WIDGET_ALPHA_VALUE", 0));
		// setProgress only notifies the listener when the value actually changes, so a stored 0 on
		// a fresh bar would leave the preview untouched. This call sets the preview either way.
		updateAlpha(seekBar.getProgress());
		setButton(BUTTON_POSITIVE, context.getText(R.string.ok), new WidgetAlphaConfirmListener(this));
		// A null listener still dismisses the dialog on click.
		setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);
	}

	public void updateAlpha(int value) {
		// The bar is inverted for the image: progress 0 gives alpha 255 (opaque), and progress 200
		// gives alpha 55.
		preview.setAlpha(255 - value);
	}
}
