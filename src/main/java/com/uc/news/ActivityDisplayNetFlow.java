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

/**
 * Shows received, sent and total traffic for day, week and month, in two sets of counters.
 */
public class ActivityDisplayNetFlow extends Activity
{
  final String tag = "ActivityDisplayNetFlow";
  Button actionButton;

  // Formats a byte count as Mb or kb, keeping at most two decimals
  private String formatFlow(double paramDouble)
  {
    String str;
    // 1048576 is 1024*1024, so values from one megabyte up are shown in Mb and the rest in kb.
    if (paramDouble >= 1048576.0D)
    {
      str = String.valueOf(paramDouble / 1048576.0D);
      int j = str.indexOf(".");
      // Cuts to two decimals without rounding: 1.56789 becomes "1.56Mb". Shorter fractions are
      // kept as they are.
      if ((j != -1) && (str.length() - j > 3))
        str = str.substring(0, j + 3) + "Mb";
      else
        str = str + "Mb";
    }
    else
    {
      // Anything under 1024 bytes shows below 1kb, for example 512 bytes gives "0.5kb".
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
    TextView localTextView1 = (TextView)findViewById(R.id.month_flow_1);
    TextView localTextView2 = (TextView)findViewById(R.id.month_flow_0);
    TextView localTextView3 = (TextView)findViewById(R.id.month_flow_sum);
    // Index 1 is shown in the first view and index 0 in the second; the third view shows the sum
    // of both.
    double[] arrayOfDouble1 = ServiceAutoUpdate.getMonthFlow(this);
    String str1 = formatFlow(arrayOfDouble1[1]);
    localTextView1.setText(str1);
    String str2 = formatFlow(arrayOfDouble1[0]);
    localTextView2.setText(str2);
    double d1 = arrayOfDouble1[0];
    double d2 = arrayOfDouble1[1] + d1;
    String str3 = formatFlow(d2);
    localTextView3.setText(str3);
    TextView localTextView4 = (TextView)findViewById(R.id.week_flow_1);
    TextView localTextView5 = (TextView)findViewById(R.id.week_flow_0);
    TextView localTextView6 = (TextView)findViewById(R.id.week_flow_sum);
    double[] arrayOfDouble2 = ServiceAutoUpdate.getWeekFlow(this);
    String str4 = formatFlow(arrayOfDouble2[1]);
    localTextView4.setText(str4);
    String str5 = formatFlow(arrayOfDouble2[0]);
    localTextView5.setText(str5);
    double d3 = arrayOfDouble2[0];
    double d4 = arrayOfDouble2[1] + d3;
    String str6 = formatFlow(d4);
    localTextView6.setText(str6);
    TextView localTextView7 = (TextView)findViewById(R.id.day_flow_1);
    TextView localTextView8 = (TextView)findViewById(R.id.day_flow_0);
    TextView localTextView9 = (TextView)findViewById(R.id.day_flow_sum);
    double[] arrayOfDouble3 = ServiceAutoUpdate.getDayFlow(this);
    String str7 = formatFlow(arrayOfDouble3[1]);
    localTextView7.setText(str7);
    String str8 = formatFlow(arrayOfDouble3[0]);
    localTextView8.setText(str8);
    double d5 = arrayOfDouble3[0];
    double d6 = arrayOfDouble3[1] + d5;
    String str9 = formatFlow(d6);
    localTextView9.setText(str9);
    TextView localTextView10 = (TextView)findViewById(R.id.month_secondary_1);
    TextView localTextView11 = (TextView)findViewById(R.id.month_secondary_0);
    TextView localTextView12 = (TextView)findViewById(R.id.month_secondary_sum);
    // The second set of counters mixes sources: monthly uses getMonthFlowSecondary, while weekly
    // and daily use the Primary variants.
    double[] arrayOfDouble4 = ServiceAutoUpdate.getMonthFlowSecondary(this);
    String str10 = formatFlow(arrayOfDouble4[1]);
    localTextView10.setText(str10);
    String str11 = formatFlow(arrayOfDouble4[0]);
    localTextView11.setText(str11);
    double d7 = arrayOfDouble4[0];
    double d8 = arrayOfDouble4[1] + d7;
    String str12 = formatFlow(d8);
    localTextView12.setText(str12);
    TextView localTextView13 = (TextView)findViewById(R.id.week_primary_1);
    TextView localTextView14 = (TextView)findViewById(R.id.week_primary_0);
    TextView localTextView15 = (TextView)findViewById(R.id.week_primary_sum);
    double[] arrayOfDouble5 = ServiceAutoUpdate.getWeekFlowPrimary(this);
    String str13 = formatFlow(arrayOfDouble5[1]);
    localTextView13.setText(str13);
    String str14 = formatFlow(arrayOfDouble5[0]);
    localTextView14.setText(str14);
    double d9 = arrayOfDouble5[0];
    double d10 = arrayOfDouble5[1] + d9;
    String str15 = formatFlow(d10);
    localTextView15.setText(str15);
    TextView localTextView16 = (TextView)findViewById(R.id.day_primary_1);
    TextView localTextView17 = (TextView)findViewById(R.id.day_primary_0);
    TextView localTextView18 = (TextView)findViewById(R.id.day_primary_sum);
    double[] arrayOfDouble6 = ServiceAutoUpdate.getDayFlowPrimary(this);
    String str16 = formatFlow(arrayOfDouble6[1]);
    localTextView16.setText(str16);
    String str17 = formatFlow(arrayOfDouble6[0]);
    localTextView17.setText(str17);
    double d11 = arrayOfDouble6[0];
    double d12 = arrayOfDouble6[1] + d11;
    String str18 = formatFlow(d12);
    localTextView18.setText(str18);
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    Logger.logDebug("ActivityDisplayNetFlow", "onActivityResult");
    // Refreshes on any return, whatever the result code or data, since the child screen may have
    // changed the counters.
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
    refreshFlowViews();
    this.actionButton = ((Button)findViewById(R.id.netflow_settings_button));
    this.actionButton.setOnClickListener(new NetFlowClickListener(this));
    SharedPreferences.Editor localEditor = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).edit();
    // Opening this screen clears the monthly warning flag, so that warning counts as seen.
    localEditor.putBoolean("netflow_monthly_warning_show_1", false);
    localEditor.commit();
  }
}
