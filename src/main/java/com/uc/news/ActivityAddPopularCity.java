/*
 * Dialog-sized activity for picking a city. onCreate opens the city database, sizes the window,
 * fills the grid with the default cities, and attaches listener objects to the search input, the
 * grid items and two views. onActivityResult passes a city chosen in a child activity back to this
 * activity's caller and closes the picker. onDestroy closes the database.
 */
package com.uc.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import unnamed.AddPopularCityClickListener;
import unnamed.Logger;
import unnamed.CityPickClickListener;
import unnamed.CityPickListener;
import unnamed.ClearTextListener;
import unnamed.PopularCityTextWatcher;

public class ActivityAddPopularCity extends Activity
{
  public GridView cityGrid;
  public EditText searchInput;
  public TextView searchAction;
  Button confirmButton;
  public TextView headerView;
  /**
   * Opened in onCreate and closed in onDestroy; the adapter queries it through its owner field
   * when searching.
   */
  CityDbAdapter cityDb;
  public ActivityAddPopularCity$PopularCityAdapter cityAdapter;
  private TextWatcher searchWatcher = new PopularCityTextWatcher(this);
  private View.OnClickListener confirmListener = new CityPickClickListener(this);
  private AdapterView.OnItemClickListener itemClickListener = new CityPickListener(this);
  private View.OnClickListener clickListener = new ClearTextListener(this);

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    Logger.logDebug("111", "data:" + paramIntent);
    // A cancelled or empty result leaves this picker open.
    if (paramInt2 == Activity.RESULT_CANCELED)
      return;
    if (paramIntent == null)
      return;
    // The name extra must be present. The value extra is copied even when absent, in which case it
    // becomes null in the result.
    if (paramIntent.getStringExtra("PARAM_CITY_DEFAULT_NAME") == null)
      return;
    String str1 = paramIntent.getStringExtra("PARAM_CITY_DEFAULT_NAME");
    String str2 = paramIntent.getStringExtra("PARAM_CITY_DEFAULT_NAME_VALUE");
    Intent localIntent = new Intent();
    localIntent.putExtra("PARAM_CITY_DEFAULT_NAME", str1);
    localIntent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", str2);
    // The result Intent forwards the name and value extras unchanged to this activity's caller.
    setResult(Activity.RESULT_OK, localIntent);
    finish();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.cityDb = new CityDbAdapter(this);
    this.cityDb.open2();
    setContentView(R.layout.add_popular_city);
    Display localDisplay = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    // Fractions of the default display, truncated by the int cast; a 480x800 screen gives a
    // 470-pixel-wide, 720-pixel-high window.
    localLayoutParams.height = ((int)(0.9D * localDisplay.getHeight()));
    localLayoutParams.width = ((int)(0.98D * localDisplay.getWidth()));
    getWindow().setAttributes(localLayoutParams);
    this.cityGrid = ((GridView)findViewById(R.id.add_city_grid));
    this.cityGrid.setEmptyView(findViewById(R.id.add_city_empty));
    this.cityAdapter = new ActivityAddPopularCity$PopularCityAdapter(this, this);
    // The default cities must load before setAdapter, because the adapter's list is null until
    // then and getCount would throw.
    ActivityAddPopularCity$PopularCityAdapter.initDefaultCities(this.cityAdapter);
    this.cityGrid.setAdapter(this.cityAdapter);
    this.cityGrid.setOnItemClickListener(this.itemClickListener);
    // The view with id add_city_cancel is stored as confirmButton and receives the confirm
    // listener.
    this.confirmButton = ((Button)findViewById(R.id.add_city_cancel));
    this.confirmButton.setOnClickListener(this.confirmListener);
    this.searchInput = ((EditText)findViewById(R.id.add_city_input));
    this.searchInput.addTextChangedListener(this.searchWatcher);
    this.headerView = ((TextView)findViewById(R.id.list_header));
    this.searchAction = ((TextView)findViewById(R.id.search_action));
    // The paint draws the search action's text bold without needing a bold typeface.
    this.searchAction.getPaint().setFakeBoldText(true);
    this.searchAction.setOnClickListener(new AddPopularCityClickListener(this));
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // The database opened in onCreate is closed here, so no search can use it after destruction.
    this.cityDb.close();
  }
}
