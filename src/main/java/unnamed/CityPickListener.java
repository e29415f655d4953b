/*
 * Returns the tapped city to the activity that started the picker: the city's name and id go into
 * a result Intent, the result is set to OK and the picker finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uc.news.ActivityAddPopularCity;

 public class CityPickListener implements AdapterView.OnItemClickListener{
	 
	 final ActivityAddPopularCity activity;
	 
	 public CityPickListener(ActivityAddPopularCity a) {
		activity=a;
	}
	 
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			Intent i =new Intent();
			i.putExtra("PARAM_CITY_DEFAULT_NAME", activity.cityAdapter.getItem(position).toString());
			// Both extras come from the same adapter position.
			i.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", activity.cityAdapter.getCityId(position).toString());
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		}
	 
 }
