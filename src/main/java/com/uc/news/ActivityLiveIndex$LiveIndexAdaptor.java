/*
 * Adapter that fills six life-index rows for ActivityLiveIndex from the BWeatherInfo the activity
 * holds in nextWeatherInfo. The data is read once, in the constructor, so the activity must set
 * nextWeatherInfo before it creates the adapter. When that value is null the adapter reports zero
 * rows and the list shows its empty view. getView picks an icon and a title by position from two
 * parallel six-entry arrays. It then calls the detail, description and class getters numbered for
 * that row and colours the level button by class.
 */
package com.uc.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.news.bean.BWeatherInfo;

import unnamed.LiveIndexAdaptorClickListener;
import unnamed.LiveIndexAdaptorFinishListener;

public class ActivityLiveIndex$LiveIndexAdaptor extends BaseAdapter
{
  public final ActivityLiveIndex activity;
  private LayoutInflater inflater = null;
  /**
   * Entry i is the icon for row i. This array must keep the same length as textResIds and as the
   * count of 6 in getCount, since getView indexes both arrays by position.
   */
  private Integer[] iconResIds = { Integer.valueOf(R.drawable.life_index_icon_1), Integer.valueOf(R.drawable.life_index_icon_2), Integer.valueOf(R.drawable.life_index_icon_3), Integer.valueOf(R.drawable.life_index_icon_4), Integer.valueOf(R.drawable.life_index_icon_5), Integer.valueOf(R.drawable.life_index_icon_6) };

  private Integer[] textResIds = { Integer.valueOf(R.string.life_index_title_1), Integer.valueOf(R.string.life_index_title_2), Integer.valueOf(R.string.life_index_title_3), Integer.valueOf(R.string.life_index_title_4), Integer.valueOf(R.string.life_index_title_5), Integer.valueOf(R.string.life_index_title_6) };

  private BWeatherInfo weatherInfo;

  public ActivityLiveIndex$LiveIndexAdaptor(ActivityLiveIndex activity) {
    this.activity = activity;
    this.inflater = ((LayoutInflater)activity.getSystemService("layout_inflater"));
    // Captured once; later changes to the activity's field do not reach this adapter.
    this.weatherInfo = activity.nextWeatherInfo;
  }

  public int getCount() {
    // Six rows match the six array entries and the six switch cases. The null check means getView
    // is never asked for a row when there is no data.
    return this.weatherInfo == null ? 0 : 6;
  }

  public Object getItem(int position) {
    return Integer.valueOf(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses the recycled row when the list supplies one; otherwise it inflates a new row with no
    // parent.
    RelativeLayout liveIndexLayout = convertView == null ? (RelativeLayout)this.inflater.inflate(R.layout.live_index_item, null) : (RelativeLayout)convertView;

    ImageView indexIcon = (ImageView)liveIndexLayout.findViewById(R.id.life_index_icon);
    TextView weatherTitle = (TextView)liveIndexLayout.findViewById(R.id.life_index_title);
    TextView weatherContent = (TextView)liveIndexLayout.findViewById(R.id.life_index_detail);
    Button liveIndexButton = (Button)liveIndexLayout.findViewById(R.id.level_desc);

    indexIcon.setImageResource(this.iconResIds[position].intValue());
    weatherTitle.setText(this.textResIds[position].intValue());

    // Stays -1 only if position falls outside cases 0 to 5.
    int lifeIndexClass = -1;
    switch (position)
    {
    case 0:
      // A null detail shows a single space and a null description shows the no-description string.
      // Both fields are set either way, so a reused row never keeps text from an earlier position.
      weatherContent.setText(this.weatherInfo.getLifeIndexDetail1() == null ? " " : this.weatherInfo.getLifeIndexDetail1());

      liveIndexButton.setText(this.weatherInfo.getlifeIndexDesc1() == null ? this.activity.getString(R.string.life_index_text_no_description) : this.weatherInfo.getlifeIndexDesc1());

      lifeIndexClass = this.weatherInfo.getLifeIndexClass1();

      break;
    case 1:
      weatherContent.setText(this.weatherInfo.getLifeIndexDetail2() == null ? " " : this.weatherInfo.getLifeIndexDetail2());

      liveIndexButton.setText(this.weatherInfo.getlifeIndexDesc2() == null ? this.activity.getString(R.string.life_index_text_no_description) : this.weatherInfo.getlifeIndexDesc2());

      lifeIndexClass = this.weatherInfo.getLifeIndexClass2();

      break;
    case 2:
      weatherContent.setText(this.weatherInfo.getLifeIndexDetail3() == null ? " " : this.weatherInfo.getLifeIndexDetail3());

      liveIndexButton.setText(this.weatherInfo.getlifeIndexDesc3() == null ? this.activity.getString(R.string.life_index_text_no_description) : this.weatherInfo.getlifeIndexDesc3());

      lifeIndexClass = this.weatherInfo.getLifeIndexClass3();

      break;
    case 3:
      weatherContent.setText(this.weatherInfo.getLifeIndexDetail4() == null ? " " : this.weatherInfo.getLifeIndexDetail4());

      liveIndexButton.setText(this.weatherInfo.getlifeIndexDesc4() == null ? this.activity.getString(R.string.life_index_text_no_description) : this.weatherInfo.getlifeIndexDesc4());

      lifeIndexClass = this.weatherInfo.getLifeIndexClass4();

      break;
    case 4:
      weatherContent.setText(this.weatherInfo.getLifeIndexDetail5() == null ? " " : this.weatherInfo.getLifeIndexDetail5());

      liveIndexButton.setText(this.weatherInfo.getlifeIndexDesc5() == null ? this.activity.getString(R.string.life_index_text_no_description) : this.weatherInfo.getlifeIndexDesc5());

      lifeIndexClass = this.weatherInfo.getLifeIndexClass5();

      break;
    case 5:
      weatherContent.setText(this.weatherInfo.getLifeIndexDetail6() == null ? " " : this.weatherInfo.getLifeIndexDetail6());

      liveIndexButton.setText(this.weatherInfo.getlifeIndexDesc6() == null ? this.activity.getString(R.string.life_index_text_no_description) : this.weatherInfo.getlifeIndexDesc6());

      lifeIndexClass = this.weatherInfo.getLifeIndexClass6();
    }

    // button text colour depends on the index class
    int indexColor = -1;
    // Classes 1, 2 and 4 each map to their own colour. Class 3, any other value and the -1 default
    // leave indexColor at -1. Example: getLifeIndexClass2 returning 4 on row 1 selects -4915456.
    switch (lifeIndexClass)
    {
    case 1:
      indexColor = -1423075;
      break;
    case 2:
      indexColor = -16726273;
      break;
    case 4:
      indexColor = -4915456;
      break;
    }

    liveIndexButton.setTextColor(indexColor);

    // New listeners are created on every getView call and replace the ones a recycled row carried.
    liveIndexButton.setOnClickListener(new LiveIndexAdaptorClickListener(this));

    liveIndexLayout.setOnClickListener(new LiveIndexAdaptorFinishListener(this));

    return liveIndexLayout;
  }
}
