/*
 * Supplies a ViewSwitcher with image views built on the weather view's host context, each filling
 * its frame parent and scaling its picture to fit, centred.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.uc.news.view.WeatherView;

public class WeatherImageViewFactory implements ViewSwitcher.ViewFactory {
	final WeatherView weatherView;
	public WeatherImageViewFactory(WeatherView weatherView){
		this.weatherView = weatherView;
	}
	@Override
	public View makeView() {
		ImageView wi = new ImageView(WeatherView.getHostContext(weatherView));
		wi.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// FILL_PARENT is the older name of MATCH_PARENT.
		wi.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
		return wi;
	}

}
