/*
 * Creates the image views a ViewSwitcher switches between, using the weather view's host context,
 * with each image fitted and centred and each view filling its parent frame.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.uc.news.view.WeatherView;

public class WeatherImageViewFactoryCopy implements ViewSwitcher.ViewFactory {
	final WeatherView weatherView;
	public WeatherImageViewFactoryCopy(WeatherView weatherView){
		this.weatherView = weatherView;
	}
	@Override
	public View makeView() {
		// Each call builds a new view, and the switcher keeps the returned views as its children.
		ImageView wi = new ImageView(WeatherView.getHostContext(weatherView));
		wi.setScaleType(ImageView.ScaleType.FIT_CENTER);
		wi.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
		return wi;
	}
}
