/*
 * Shows an about screen. onCreate reads the bundled help.xhtml asset line by line and swaps
 * certain line numbers for version and build strings. It then loads the joined text into a
 * WebView, which becomes the content view. A handler created in the constructor is exposed through
 * the static getHandler.
 */
package com.uc.news;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.AboutHandler;
import unnamed.AboutWebViewClient;
import unnamed.Logger;

public class ActivityAbout extends Activity
{
  private final String appVersion;
  private final String engineVersion;
  private final String downloadUrl;
  private final String downloadPath;
  private Handler handler;

  public ActivityAbout()
  {
    this.appVersion = "1.6.XX.XXXXX";
    this.engineVersion = "7.1.XXX.XXXX";
    this.downloadUrl = "http://download.example/download/browser-7.2.0.46-999-139-10051019.apk";
    this.downloadPath = "/sdcard/ucdesk/download/ucdesktemp.apk";
    this.handler = new AboutHandler(this);
  }

  /**
   * Static accessor that lets other classes reach the private handler of the given activity
   * instance.
   */
  public static Handler getHandler(ActivityAbout activity)
  {
    return activity.handler;
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitle(R.string.activityabout_title);
    StringBuffer localStringBuffer = new StringBuffer("");
    InputStream localInputStream;
    try
    {
      localInputStream = getResources().getAssets().open("help.xhtml");
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
      // The line counter starts at 1, so case 26 means the 26th line of the asset.
      int i = 1;
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null)
          break;
        // certain lines of the help page are replaced with version and build data
        switch (i)
        {
        // These listed numbers fall through to the default branch and are copied unchanged, like
        // every unlisted line.
        case 25:
        case 27:
        case 28:
        case 29:
        case 31:
        case 33:
        case 34:
        case 36:
        case 37:
        default:
          // readLine strips line terminators and none are added back, so the whole page becomes
          // one line of markup.
          localStringBuffer.append(str);
          break;
        case 38:
          // Appends the first four, the next two and the next two characters of the build string,
          // each followed by the matching year, month or day suffix resource.
          localStringBuffer.append("2011122614".subSequence(0, 4)).append(getString(R.string.year_suffix)).append("2011122614".subSequence(4, 6)).append(getString(R.string.month_suffix)).append("2011122614".subSequence(6, 8)).append(getString(R.string.day_suffix));
          break;
        case 26:
          localStringBuffer.append("146");
          break;
        case 30:
          localStringBuffer.append("2.4.0.48");
          break;
        case 32:
          localStringBuffer.append("146");
          break;
        case 35:
          localStringBuffer.append("2011122614");
          break;
        }
        i++;
      }
      localBufferedReader.close();
      localInputStream.close();
    }
    catch (Exception localException)
    {
      // A missing or unreadable asset is only logged, and the WebView still loads whatever was
      // read, which may be an empty page.
      localException.printStackTrace();
    }
    WebView localWebView = new WebView(this);
    // The text is handed over as an HTML string with a null base URL and UTF-8 encoding, not
    // loaded from a file path.
    localWebView.loadDataWithBaseURL(null, localStringBuffer.toString(), "text/html", "UTF-8", null);
    localWebView.setWebViewClient(new AboutWebViewClient(this));
    setContentView(localWebView);
    Logger.logDebug("ActivityAbout", "onCreate");
  }
}
