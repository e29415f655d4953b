/*
 * Shows traffic counters. refreshFlowViews fetches six two-element arrays from ServiceAutoUpdate
 * for month, week and day, formats each element and their sum, and writes them into eighteen text
 * views. onCreate runs it once, wires the settings button and clears the monthly-warning flag.
 * onActivityResult runs it again, so the counters update after a child screen returns.
 */
package com.uc.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uc.news.service.ServiceAutoUpdate;

import unnamed.Logger;
import unnamed.NetFlowClickListener;

public class ActivityDisplayNetFlow extends Activity
{
  final String tag = "ActivityDisplayNetFlow";
  Button actionButton;

  // Formats a byte count as Mb or kb, keeping at most two decimals
  private String formatFlow(double paramDouble)
  {
    String str;
    // The threshold is 1048576 bytes. 1572864 gives "1.5Mb", and 1000 gives 0.9765625, which is
    // cut to "0.97kb" by truncation rather than rounding; zero prints "0.0kb".
    if (paramDouble >= 1048576.0D)
    {
      str = String.valueOf(paramDouble / 1048576.0D);
      int j = str.indexOf(".");
      // Keeping up to j + 3 leaves the point and two digits after it, and shorter strings are kept
      // whole.
      if ((j != -1) && (str.length() - j > 3))
        str = str.substring(0, j + 3) + "Mb";
      else
        str = str + "Mb";
    }
    else
    {
      str = String.valueOf(paramDouble / 1024.0D);
      int i = str.indexOf(".");
      if ((i != -1) && (str.length() - i > 3))
        str = str.substring(0, i + 3) + "kb";
      else
        str = str + "kb";
    }
    return str;
  }

  public void refreshFlowViews()
  {
    TextView monthFlowView1 = (TextView)findViewById(R.id.month_flow_1);
    TextView monthFlowView0 = (TextView)findViewById(R.id.month_flow_0);
    TextView monthFlowSumView = (TextView)findViewById(R.id.month_flow_sum);
    // Index 1 fills the _1 view and index 0 the _0 view. The sum is formatted from the raw
    // doubles, so the displayed total can differ from the sum of the two truncated parts.
    double[] monthFlow = ServiceAutoUpdate.getMonthFlow(this);
    monthFlowView1.setText(formatFlow(monthFlow[1]));
    monthFlowView0.setText(formatFlow(monthFlow[0]));
    monthFlowSumView.setText(formatFlow(monthFlow[1] + monthFlow[0]));
    TextView weekFlowView1 = (TextView)findViewById(R.id.week_flow_1);
    TextView weekFlowView0 = (TextView)findViewById(R.id.week_flow_0);
    TextView weekFlowSumView = (TextView)findViewById(R.id.week_flow_sum);
    double[] weekFlow = ServiceAutoUpdate.getWeekFlow(this);
    weekFlowView1.setText(formatFlow(weekFlow[1]));
    weekFlowView0.setText(formatFlow(weekFlow[0]));
    weekFlowSumView.setText(formatFlow(weekFlow[1] + weekFlow[0]));
    TextView dayFlowView1 = (TextView)findViewById(R.id.day_flow_1);
    TextView dayFlowView0 = (TextView)findViewById(R.id.day_flow_0);
    TextView dayFlowSumView = (TextView)findViewById(R.id.day_flow_sum);
    double[] dayFlow = ServiceAutoUpdate.getDayFlow(this);
    dayFlowView1.setText(formatFlow(dayFlow[1]));
    dayFlowView0.setText(formatFlow(dayFlow[0]));
    dayFlowSumView.setText(formatFlow(dayFlow[1] + dayFlow[0]));
    TextView monthSecondaryView1 = (TextView)findViewById(R.id.month_secondary_1);
    TextView monthSecondaryView0 = (TextView)findViewById(R.id.month_secondary_0);
    TextView monthSecondarySumView = (TextView)findViewById(R.id.month_secondary_sum);
    // The second set of counters: getMonthFlowSecondary, getWeekFlowPrimary and getDayFlowPrimary
    // all read the Wi-Fi slots 4 and 6.
    double[] monthSecondary = ServiceAutoUpdate.getMonthFlowSecondary(this);
    monthSecondaryView1.setText(formatFlow(monthSecondary[1]));
    monthSecondaryView0.setText(formatFlow(monthSecondary[0]));
    monthSecondarySumView.setText(formatFlow(monthSecondary[1] + monthSecondary[0]));
    TextView weekPrimaryView1 = (TextView)findViewById(R.id.week_primary_1);
    TextView weekPrimaryView0 = (TextView)findViewById(R.id.week_primary_0);
    TextView weekPrimarySumView = (TextView)findViewById(R.id.week_primary_sum);
    double[] weekPrimary = ServiceAutoUpdate.getWeekFlowPrimary(this);
    weekPrimaryView1.setText(formatFlow(weekPrimary[1]));
    weekPrimaryView0.setText(formatFlow(weekPrimary[0]));
    weekPrimarySumView.setText(formatFlow(weekPrimary[1] + weekPrimary[0]));
    TextView dayPrimaryView1 = (TextView)findViewById(R.id.day_primary_1);
    TextView dayPrimaryView0 = (TextView)findViewById(R.id.day_primary_0);
    TextView dayPrimarySumView = (TextView)findViewById(R.id.day_primary_sum);
    double[] dayPrimary = ServiceAutoUpdate.getDayFlowPrimary(this);
    dayPrimaryView1.setText(formatFlow(dayPrimary[1]));
    dayPrimaryView0.setText(formatFlow(dayPrimary[0]));
    dayPrimarySumView.setText(formatFlow(dayPrimary[1] + dayPrimary[0]));
  }

  /**
   * Refreshes whatever the request and result codes are, including when the child activity was
   * cancelled.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Logger.logDebug("ActivityDisplayNetFlow", "onActivityResult");
    refreshFlowViews();
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitle(R.string.activitydisplaynetflow_title);
    setContentView(R.layout.display_netflow);
    // Runs after setContentView, because the lookups inside it need the inflated layout.
    refreshFlowViews();
    this.actionButton = ((Button)findViewById(R.id.netflow_settings_button));
    this.actionButton.setOnClickListener(new NetFlowClickListener(this));
    SharedPreferences.Editor localEditor = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).edit();
    // Clears the monthly warning flag every time this screen is created.
    localEditor.putBoolean("netflow_monthly_warning_show_1", false);
    localEditor.commit();
  }
}
