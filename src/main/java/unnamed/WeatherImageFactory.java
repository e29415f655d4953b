/*
 * Supplies the views a ViewSwitcher switches between. Each ImageView is created with the host
 * context taken from the WeatherView this factory was built with.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.uc.news.view.WeatherView;

/**
 * Builds each ImageSwitcher child as an ImageView that fills its FrameLayout parent and keeps the
 * image's aspect ratio.
 */
public class WeatherImageFactory implements ViewSwitcher.ViewFactory {
	
	final WeatherView weatherView;
	
	public WeatherImageFactory(WeatherView weatherView){
		this.weatherView = weatherView;
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(WeatherView.getHostContext(weatherView));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// FILL_PARENT is the older name of MATCH_PARENT, so the image fills the whole switcher.
		iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return iv;
	}

}
