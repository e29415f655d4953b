/*
 * Draws the weather city list from the list returned by ActivityWeatherCityList.getCities. Each
 * row layout contains both a city view set (number and name, radio button, two icons) and a
 * placeholder set (add button, "list full" text). getView shows one set and hides the other. A
 * named entry shows its 1-based position and name, and the default city gets a grey suffix in
 * place of an icon. An entry with an empty name is the placeholder row.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uc.news.ActivityWeatherCityList;
import com.uc.news.R;

public class WeatherCityAdapter
    extends
        ArrayAdapter {

    final ActivityWeatherCityList activity;

    public WeatherCityAdapter(ActivityWeatherCityList paramActivityWeatherCityList) {
        // channel_list_item is ArrayAdapter's default row resource. The getView below inflates
        // weather_city_item instead.
        super(paramActivityWeatherCityList, R.layout.channel_list_item,
                ActivityWeatherCityList.getCities(paramActivityWeatherCityList));
        this.activity = paramActivityWeatherCityList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("ActivityWeatherCityList", "position:" + position);
        Log.i("ActivityWeatherCityList", "convertView:" + convertView);
        Log.i(
                "ActivityWeatherCityList",
                "getView:"
                        + ActivityWeatherCityList.getCities(activity).get(
                                position).cityName);
        View view = null;
        // Recycled rows are reused as they are. That is why each branch below sets the visibility
        // of all six child views; otherwise a row could keep views from the city it showed before.
        if (convertView == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();

            // attachToRoot is false because the ListView adds the row itself.
            view = layoutInflater.inflate(R.layout.weather_city_item, parent, false);
        } else {
            view = convertView;
        }
        TextView textView1 = (TextView) view
                .findViewById(R.id.textViewWeathercityItem);
        final RadioButton radioButton = (RadioButton) view
                .findViewById(R.id.radioButtonWeathercityItem);
        ImageView imageView1 = (ImageView) view
                .findViewById(R.id.imageViewWeathercityItem);
        Button button = (Button) view.findViewById(R.id.buttonWeathercityItem);
        TextView textView2 = (TextView) view
                .findViewById(R.id.textViewWeathercityItemFull);
        ImageView imageView2 = (ImageView) view
                .findViewById(R.id.imageViewWeathercityClick);
        // An empty cityName marks the placeholder entry, not a real city.
        if (!ActivityWeatherCityList.getCities(activity).get(position).cityName
                .equals("")) {
            textView1.setVisibility(View.VISIBLE);
            radioButton.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            // The radio button only mirrors isDefault. No listener is attached to it here.
            radioButton.setChecked(ActivityWeatherCityList.getCities(activity)
                    .get(position).isDefault);
            Log.i(
                    "ActivityWeatherCityList",
                    "getView cityDefault:"
                            + ActivityWeatherCityList.getCities(activity).get(
                                    position).isDefault);
            String cityName = "";
            // The stored name "auto" is displayed as the localized display_text_city label.
            if (ActivityWeatherCityList.getCities(activity).get(position).cityName
                    .equals("auto")) {
                cityName = (String) activity.getText(R.string.display_text_city);
            } else {
                cityName = ActivityWeatherCityList.getCities(activity).get(
                        position).cityName;
            }
            if (ActivityWeatherCityList.getCities(activity).get(position).isDefault) {
                imageView1.setVisibility(View.GONE);
                // Numbering is 1-based. For example, the default city at position 1 named X shows
                // "2.X" followed by the default suffix.
                String normalStr = String.valueOf(position + 1) + "." + cityName;
                String defaultStr = (String) activity.getText(R.string.suffix_after_default_city_name);

                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        normalStr + defaultStr);

                // 0xff808080 is opaque mid grey. The span covers only the suffix, from
                // normalStr.length() to the end of the text.
                ForegroundColorSpan cityWeatherSpan = new ForegroundColorSpan(
                        0xff808080);
                ssb.setSpan(
                        cityWeatherSpan,
                        normalStr.length(),
                        normalStr.length() + defaultStr.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView1.setText(ssb);
            } else {
                // A non-default city shows imageView1 and plain text with no suffix.
                imageView1.setVisibility(View.VISIBLE);
                textView1.setText(String.valueOf(position + 1) + "."
                        + cityName);
            }
        } else {
            Log.i("ActivityWeatherCityList", "getView: cityname null");
            textView1.setVisibility(View.GONE);
            radioButton.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            // The size includes this placeholder entry. At 8 or more the full message replaces the
            // add button; with 5 entries, for example, the add button is shown.
            if (ActivityWeatherCityList.getCities(activity).size() >= 8) {
                Log.i("ActivityWeatherCityList", "getView: cityname null >= 8");
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(activity.getText(R.string.text_shown_city_list_full));
                button.setVisibility(View.GONE);
            } else {
                Log.i("ActivityWeatherCityList", "getView: cityname null < 8");
                textView2.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
