/*
 * Grid adapter for the city picker that keeps its rows as a list of string maps keyed cityname,
 * cityid and sometimes provincename. initDefaultCities fills the list from two parallel arrays of
 * 24 name resources and 24 numeric ids. searchCities replaces it with rows from the owning
 * activity's city database cursor. getView shows a province and aligns left only for search rows;
 * default rows have no province and are centred.
 */
package com.uc.news;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAddPopularCity$PopularCityAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  /**
   * Current rows, null until one of the two loaders runs; getCount would throw if the grid asked
   * before then.
   */
  ArrayList cities;
  final ActivityAddPopularCity owner;
  private Context context;
  /**
   * Parallel to cityIds: the name at index i pairs with the id at index i, so both arrays must
   * keep the same length and order.
   */
  private Integer[] cityNameResIds = { Integer.valueOf(R.string.popular_city_name_1), Integer.valueOf(R.string.popular_city_name_2), Integer.valueOf(R.string.popular_city_name_3), Integer.valueOf(R.string.popular_city_name_4), Integer.valueOf(R.string.popular_city_name_5), Integer.valueOf(R.string.popular_city_name_6), Integer.valueOf(R.string.popular_city_name_7), Integer.valueOf(R.string.popular_city_name_8), Integer.valueOf(R.string.popular_city_name_9), Integer.valueOf(R.string.popular_city_name_10), Integer.valueOf(R.string.popular_city_name_11), Integer.valueOf(R.string.popular_city_name_12), Integer.valueOf(R.string.popular_city_name_13), Integer.valueOf(R.string.popular_city_name_14), Integer.valueOf(R.string.popular_city_name_15), Integer.valueOf(R.string.popular_city_name_16), Integer.valueOf(R.string.popular_city_name_17), Integer.valueOf(R.string.popular_city_name_18), Integer.valueOf(R.string.popular_city_name_19), Integer.valueOf(R.string.popular_city_name_20), Integer.valueOf(R.string.popular_city_name_21), Integer.valueOf(R.string.popular_city_name_22), Integer.valueOf(R.string.popular_city_name_23), Integer.valueOf(R.string.popular_city_name_24) };
  private Integer[] cityIds = { Integer.valueOf(2194), Integer.valueOf(1), Integer.valueOf(2227), Integer.valueOf(16), Integer.valueOf(1415), Integer.valueOf(1337), Integer.valueOf(1213), Integer.valueOf(2283), Integer.valueOf(655), Integer.valueOf(2030), Integer.valueOf(1508), Integer.valueOf(1838), Integer.valueOf(2231), Integer.valueOf(1670), Integer.valueOf(27), Integer.valueOf(393), Integer.valueOf(41), Integer.valueOf(1353), Integer.valueOf(1679), Integer.valueOf(210), Integer.valueOf(6223), Integer.valueOf(6141), Integer.valueOf(6170), Integer.valueOf(6153) };

  public ActivityAddPopularCity$PopularCityAdapter(ActivityAddPopularCity paramActivityAddPopularCity, Context paramContext)
  {
    this.owner = paramActivityAddPopularCity;
    this.context = paramContext;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }

  /**
   * Builds one map per index until i reaches the name array's length; for example, index 1 gives
   * the second name resource with cityid "1".
   */
  private void loadDefaultCities()
  {
    this.cities = new ArrayList();
    int i = 0;
    while (true)
    {
      if (i >= this.cityNameResIds.length)
        return;
      HashMap localHashMap = new HashMap();
      localHashMap.put("cityname", this.context.getString(this.cityNameResIds[i].intValue()));
      localHashMap.put("cityid", String.valueOf(this.cityIds[i]));
      this.cities.add(localHashMap);
      i++;
    }
  }

  /**
   * Static wrappers that let callers outside the adapter run the private loaders.
   */
  public static void initDefaultCities(ActivityAddPopularCity$PopularCityAdapter paramPopularCityAdapter)
  {
    paramPopularCityAdapter.loadDefaultCities();
  }

  public static void searchCities(ActivityAddPopularCity$PopularCityAdapter paramPopularCityAdapter, String paramString)
  {
    paramPopularCityAdapter.queryCities(paramString);
  }

  private void queryCities(String paramString)
  {
    // The list is replaced before querying, so a null cursor leaves the grid empty instead of
    // showing the previous rows.
    this.cities = new ArrayList();
    Cursor localCursor = this.owner.cityDb.searchCities(paramString);
    if (localCursor == null)
      return;
    // Rows are read only from a non-empty cursor, and the do-while stops when moveToNext finds no
    // further row. An empty cursor skips straight to close.
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      do
      {
        String str1 = localCursor.getString(localCursor.getColumnIndex("cityname"));
        String str2 = localCursor.getString(localCursor.getColumnIndex("cityid"));
        String str3 = localCursor.getString(localCursor.getColumnIndex("provincename"));
        HashMap localHashMap = new HashMap();
        localHashMap.put("cityname", str1);
        localHashMap.put("cityid", str2);
        localHashMap.put("provincename", str3);
        this.cities.add(localHashMap);
      }
      while (localCursor.moveToNext());
    }
    localCursor.close();
  }

  /**
   * Returns the id string of the row at the given position; a position outside the list throws.
   */
  public Object getCityId(int paramInt)
  {
    return (String)((HashMap)this.cities.get(paramInt)).get("cityid");
  }

  public int getCount()
  {
    return this.cities.size();
  }

  /**
   * Returns the display name, not the map, so callers that need the id use getCityId.
   */
  public Object getItem(int paramInt)
  {
    return (String)((HashMap)this.cities.get(paramInt)).get("cityname");
  }

  public long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids refer to different cities after every reload.
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LinearLayout cityItem;
    // Reuses the recycled row view when the grid passes one, and inflates a new row only
    // otherwise.
    if (paramView == null)
      cityItem = (LinearLayout)this.inflater.inflate(R.layout.popular_city_item, null);
    else
      cityItem = (LinearLayout)paramView;
    TextView cityName = (TextView)cityItem.findViewById(R.id.city_name);
    TextView provinceName = (TextView)cityItem.findViewById(R.id.province);
    // A position past the end returns null instead of throwing.
    if (paramInt >= this.cities.size())
      return null;
    HashMap localHashMap = (HashMap)this.cities.get(paramInt);
    cityName.setText((String)localHashMap.get("cityname"));
    // Default rows have no provincename key, so they hide the province and centre the row. Search
    // rows show "-" plus the province and align left. Visibility and gravity are set on every call
    // because a recycled view may carry the other state.
    if (localHashMap.get("provincename") == null)
    {
      provinceName.setVisibility(View.GONE);
      cityItem.setGravity(Gravity.CENTER);
      return cityItem;
    }
    provinceName.setText("-" + (String)localHashMap.get("provincename"));
    provinceName.setVisibility(View.VISIBLE);
    cityItem.setGravity(Gravity.LEFT);
    return cityItem;
  }
}
