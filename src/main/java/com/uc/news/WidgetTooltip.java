/*
 * Shows a four-page tooltip of images and titles that the user pages through with prev and next
 * buttons or with swipes handled by TooltipGestureListener. Each page change runs a
 * RealTimeSlideAnimation whose callbacks swap two alternating ImageViews and fill the incoming one
 * for currentPage. switchLayout also enables or disables the buttons at the first and last pages
 * and updates the four indicator dots. If the activity was launched with extras, it sends a
 * "com.uc.news.connectingDialog" broadcast when destroyed.
 */
package com.uc.news;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.view.ExtendAnimation;
import com.uc.news.view.ExtendAnimation.ExtendAnimationListener;
import com.uc.news.view.MainView;
import com.uc.news.view.RealTimeSlideAnimation;

import unnamed.TooltipGestureListener;

public class WidgetTooltip extends Activity implements View.OnClickListener,
		ExtendAnimationListener {
	private GestureDetector gestureDetector;

	private Button closeButton;
	private ImageView prevButtonImage;
	private ImageView nextButtonImage;
	private ImageView imageA, imageB;
	private TextView titleText;

	private MainView mainView;

	/**
	 * Set in onCreate when the launch intent carries any extras, and checked in onDestroy.
	 */
	private boolean shouldSendBroadcast = false;
	/**
	 * One-based page number, kept within 1 to 4 by changePage and by the button states set in
	 * switchLayout.
	 */
	private int currentPage = 1;

	/**
	 * Evaluated while imageA is still null, so this starts null and the first switchLayout makes
	 * imageA active.
	 */
	private ImageView activeImage = imageA;
	private ImageView hiddenImage;

	/**
	 * Page restored by onEnd when an animation finishes paused; set through setPendingPage.
	 */
	private int pendingPage;

	private TooltipGestureListener gestureListener = new TooltipGestureListener(this, null);

	// Accessors used by the gesture listener class.
	public static int setPendingPage(WidgetTooltip tooltip, int page) {
		tooltip.pendingPage = page;
		return page;
	}

	public static GestureDetector getGestureDetector(WidgetTooltip tooltip) {
		return tooltip.gestureDetector;
	}

	public static RealTimeSlideAnimation newSlideAnimation(WidgetTooltip tooltip,
			long duration, boolean l, boolean firstStep, int r) {
		return tooltip.createSlideAnimation(duration, l, firstStep, r);
	}

	public static boolean tryChangePage(WidgetTooltip tooltip, boolean fg) {
		return tooltip.changePage(fg);
	}

	public static MainView getMainView(WidgetTooltip tooltip) {
		return tooltip.mainView;
	}

	public static int getCurrentPage(WidgetTooltip tooltip) {
		return tooltip.currentPage;
	}

	private RealTimeSlideAnimation createSlideAnimation(long duration,
			boolean l, boolean firstStep, int r) {
		RealTimeSlideAnimation animation = new RealTimeSlideAnimation();
		animation.setListener(this);
		animation.setDuration(duration);
		// l true maps to direction 0, and firstStep true maps to state 0. r is the starting
		// progress.
		animation.setDirection((l ? 0 : 1));
		animation.setState((firstStep ? 0 : 1));
		animation.setProgress(r);
		return animation;
	}

	private void bindViews() {
		mainView = (MainView) findViewById(R.id.tip_main_view);
		mainView.setOnTouchListener(gestureListener);

		imageA = (ImageView) findViewById(R.id.tip_image_1);
		imageB = (ImageView) findViewById(R.id.tip_image_2);

		titleText = (TextView) findViewById(R.id.tip_title);

		closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		prevButtonImage = (ImageView) findViewById(R.id.prev_button_img);
		prevButtonImage.setOnClickListener(this);

		nextButtonImage = (ImageView) findViewById(R.id.next_button_img);
		nextButtonImage.setOnClickListener(this);
	}

	@Override
	public void onAttached(ExtendAnimation extendAnimation) {
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of extras matters here; their contents are not read.
		if (getIntent().getExtras() != null) {
			shouldSendBroadcast = true;
		}
		// Has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.TOP);
		setContentView(R.layout.widget_tooltip);
		gestureDetector = new GestureDetector(this, gestureListener);
		bindViews();
		// bindViews must come first, because switchLayout uses the views it looks up.
		switchLayout(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent _intent;
		if (shouldSendBroadcast) {
			_intent = new Intent("com.uc.news.connectingDialog");
			// Only dynamically registered receivers get this broadcast.
			_intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			sendBroadcast(_intent);
		}

	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		} else if (view == prevButtonImage) {
			// The page changes before the 400 ms slide starts, so onStart draws the new page into
			// the incoming image. Prev is disabled on page 1 and next on page 4, which keeps
			// currentPage within 1 to 4.
			currentPage--;
			mainView.startAnimationByIdAndInvalidate(R.id.slide_content,
					createSlideAnimation(400, false, true, 0));
		} else if (view == nextButtonImage) {
			currentPage++;
			mainView.startAnimationByIdAndInvalidate(R.id.slide_content,
					createSlideAnimation(400, true, true, 0));
		}
	}

	@Override
	public void onEnd(ExtendAnimation extendanimation) {
		if (hiddenImage != null) {
			// The scroll is reset because scrollTo offsets persist on the view.
			hiddenImage.setVisibility(View.GONE);
			hiddenImage.scrollTo(0, hiddenImage.getTop());
		}
		// A paused end rolls the page back to pendingPage and redraws it without animation.
		if (extendanimation.isPaused()) {
			currentPage = pendingPage;
			switchLayout(false);
		}
	}

	@Override
	public void onFrame(ExtendAnimation extendanimation) {
		RealTimeSlideAnimation animation = (RealTimeSlideAnimation) extendanimation;
		// Both images are scrolled by the negated offsets of the current frame, which moves the
		// outgoing and incoming images together.
		hiddenImage.scrollTo(-animation.getStartOffset(), activeImage.getTop());
		activeImage.scrollTo(-animation.getEndOffset(), activeImage.getTop());
	}

	@Override
	public void onRepeat(ExtendAnimation animation) {

	}

	@Override
	public void onStart(ExtendAnimation animation) {
		// Flips the images and keeps both visible so they can slide. The incoming image gets the
		// page already set by onClick or the gesture listener.
		switchLayout(true);
	}

	private boolean changePage(boolean fg) {
		boolean rs = false;
		// Pages run from 1 to 4, so a forward move from page 4 or a backward move from page 1
		// returns false and leaves the page unchanged.
		if (fg && currentPage < 4) {
			currentPage++;
			rs = true;
		} else if (!fg && currentPage > 1) {
			currentPage--;
			rs = true;
		}
		return rs;
	}

	private void switchLayout(boolean forward) {
		// Each call swaps the roles of the two images, so the image filled below is the one that
		// was hidden before.
		if (activeImage == imageA) {
			activeImage = imageB;
			hiddenImage = imageA;
		} else {
			activeImage = imageA;
			hiddenImage = imageB;
		}

		if (forward) {
			imageA.setVisibility(View.VISIBLE);
			imageB.setVisibility(View.VISIBLE);
		} else {
			hiddenImage.setVisibility(View.GONE);
			activeImage.setVisibility(View.VISIBLE);
		}

		// Pages 1 and 4 disable prev and next respectively and use the disabled icons. A page
		// outside 1 to 4 matches no case and leaves the image and buttons as they were.
		switch (currentPage) {
		case 1:
			activeImage.setImageResource(R.drawable.tip_bg_1);
			titleText.setText(R.string.tip_title_1);
			prevButtonImage.setEnabled(false);
			prevButtonImage.setBackgroundResource(R.drawable.little_icon_disabled);
			nextButtonImage.setEnabled(true);
			nextButtonImage.setBackgroundResource(R.drawable.little_icon_normal);
			break;
		case 2:
			activeImage.setImageResource(R.drawable.tip_bg_2);
			titleText.setText(R.string.tip_title_2);
			prevButtonImage.setEnabled(true);
			prevButtonImage.setBackgroundResource(R.drawable.little_icon_normal_reverse);
			nextButtonImage.setEnabled(true);
			nextButtonImage.setBackgroundResource(R.drawable.little_icon_normal);
			break;
		case 3:
			activeImage.setImageResource(R.drawable.tip_bg_3);
			titleText.setText(R.string.tip_title_3);
			prevButtonImage.setEnabled(true);
			prevButtonImage.setBackgroundResource(R.drawable.little_icon_normal_reverse);
			nextButtonImage.setEnabled(true);
			nextButtonImage.setBackgroundResource(R.drawable.little_icon_normal);
			break;
		case 4:
			activeImage.setImageResource(R.drawable.tip_bg_4);
			titleText.setText(R.string.tip_title_4);
			prevButtonImage.setEnabled(true);
			prevButtonImage.setBackgroundResource(R.drawable.little_icon_normal_reverse);
			nextButtonImage.setEnabled(false);
			nextButtonImage.setBackgroundResource(R.drawable.little_icon_disabled_reverse);
			break;
		}

		updateIndicators(currentPage);
	}

	private void updateIndicators(int currentPage) {
		// Every dot from 1 to 4 is redrawn, so exactly one is lit when currentPage is within that
		// range.
		for (int i = 1; i <= 4; i++) {
			if (i == currentPage) {
				setIndicatorState(i, true);
			} else {
				setIndicatorState(i, false);
			}
		}
	}

	private void setIndicatorState(int i, boolean fg) {
		int indicatorIcon;
		if (fg) {
			indicatorIcon = R.drawable.dot_light;
		} else {
			indicatorIcon = R.drawable.dot_dark;
		}
		switch (i) {
		case 1:
			((ImageView) findViewById(R.id.tip_indicator_1))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.tip_indicator_1))
					.setBackgroundResource(indicatorIcon);
			break;
		case 2:
			((ImageView) findViewById(R.id.tip_indicator_2))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.tip_indicator_2))
					.setBackgroundResource(indicatorIcon);
			break;
		case 3:
			((ImageView) findViewById(R.id.tip_indicator_3))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.tip_indicator_3))
					.setBackgroundResource(indicatorIcon);
			break;
		case 4:
			((ImageView) findViewById(R.id.tip_indicator_4))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.tip_indicator_4))
					.setBackgroundResource(indicatorIcon);
			break;
		}
	}
}
