/*
 * Shows a full-screen splash while the first update runs, then returns to its caller with the
 * outcome. onCreate sets com_uc_news_init_ing in the shared preferences, registers
 * shortcutReceiver for the two STOP_INIT_UPDATE actions and starts the splash animation. onStart
 * installs an UpdateHandler as ServiceJni.gInitJniCompleteHandler, and onDestroy clears that
 * handler and unregisters the receiver. The static helpers playSplash, launchUpdate and
 * finishWithResultFor forward to private methods so code outside the class can reach them.
 * finishWithResult turns initResult into the reault_init_result extra for ActivityWelcome and
 * finishes.
 */
package com.uc.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.uc.news.service.ServiceJni;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import unnamed.Logger;
import unnamed.StopUpdateReceiver;
import unnamed.UpdateAnimationListener;
import unnamed.UpdateHandler;
import unnamed.UpdateThread;
import unnamed.UtilResources;

public class ActivityInitialUpdate extends Activity
{
  static Timer updateTimer = null;
  /**
   * Holds the UpdateThread started by startUpdateThread.
   */
  public Thread updateThread = null;
  private ImageView splashImage;
  private Animation splashAnimation;
  /**
   * Copied from the launching intent (0 when absent) and passed back unchanged in the result
   * intent.
   */
  private int appWidgetId;
  /**
   * Starts at 2, the only value finishWithResult reports as success; any other value is reported
   * as failure.
   */
  public int initResult = 2;
  /**
   * Copied from the launching intent (false when absent) and returned unchanged in the result.
   */
  boolean initEntry = false;
  /**
   * Built with this activity at construction; initViews attaches it to the splash animation.
   */
  UpdateAnimationListener animationListener = new UpdateAnimationListener(this);

  BroadcastReceiver shortcutReceiver = new StopUpdateReceiver(this);

  /**
   * Preferences are committed and the shortcut broadcast is sent before the thread starts, so the
   * thread only runs after those values are stored.
   */
  private void startUpdateThread()
  {
    setupPreferencesAndShortcut();

    this.updateThread = new UpdateThread(this);

    this.updateThread.start();
  }

  public static void playSplash(ActivityInitialUpdate activity)
  {
    activity.startAnimation();
  }

  /**
   * Must run after setContentView, since findViewById looks up splash_image in the inflated
   * layout; it ends by starting the first animation run.
   */
  private void initViews()
  {

    splashImage = ((ImageView)findViewById(R.id.splash_image));

    splashAnimation = AnimationUtils.loadAnimation(this, R.anim.splash);

    splashAnimation.setAnimationListener(animationListener);

    startAnimation();
  }

  public static void launchUpdate(ActivityInitialUpdate activity) {
    activity.startUpdateThread();
  }
  private void startAnimation() {
    splashImage.startAnimation(splashAnimation);
  }

  public static void finishWithResultFor(ActivityInitialUpdate activity)
  {
    activity.finishWithResult();
  }

  /**
   * Stores the user agent, the popularize string from the ucdeskdata.txt asset and the screen size
   * in one editor that is committed once. It then broadcasts an INSTALL_SHORTCUT request whose
   * intent opens ActivityMain.
   */
  private void setupPreferencesAndShortcut() {
    SharedPreferences.Editor editor = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).edit();

    editor.putString("UserAgentString", UtilResources.getUserAgent(this));

    AssetManager mgr = getAssets();
    try
    {
      InputStream isUCDeskData = mgr.open("ucdeskdata.txt");

      // only the first 100 bytes of the asset are used
      byte[] buffer = new byte[100];
      // A single read may return fewer than 100 bytes, and length bounds the String built below.
      // For example, a 40-byte asset gives a string from those 40 bytes, and a 300-byte asset
      // keeps at most the first 100. A result of -1 (empty asset) selects the default value.
      int length = isUCDeskData.read(buffer);

      if (length != -1) {
        String PopularizeData = new String(buffer, 0, length);
        Logger.logDebug("ActivityInitialUpdate", "PopularizeData" + PopularizeData);
        editor.putString("UserAgentPopularizeString", PopularizeData);
      } else {
        editor.putString("UserAgentPopularizeString", "PopularizeValueDefault");
      }

      isUCDeskData.close();
    }
    catch (IOException e1)
    {
      // If the asset cannot be opened or read, no popularize string is written, but the user agent
      // and screen size are still committed.
      e1.printStackTrace();
    }

    Display outDisplay = getWindowManager().getDefaultDisplay();
    int width = outDisplay.getWidth();
    int height = outDisplay.getHeight();

    editor.putInt("display_pixels_width", width);
    editor.putInt("display_pixels_height", height);

    editor.commit();

    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

    Intent shortcutIntent = new Intent("android.intent.action.MAIN", null, this, ActivityMain.class);

    shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);

    shortcut.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));

    Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.app_icon);
    shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
    // The false value tells the launcher not to add a second shortcut when one with the same name
    // already exists.
    shortcut.putExtra("duplicate", false);

    sendBroadcast(shortcut);
  }

  private void finishWithResult()
  {
    Intent mIntent = new Intent();
    mIntent.setClass(getApplicationContext(), ActivityWelcome.class);

    // Example: if initResult is left at 2 the extra is true; if it was set to 0 the extra is
    // false.
    if (this.initResult == 2)
      mIntent.putExtra("reault_init_result", true);
    else {
      mIntent.putExtra("reault_init_result", false);
    }
    mIntent.putExtra("APP_WIDGET_ID", this.appWidgetId);
    mIntent.putExtra("com_uc_news_init_entry", this.initEntry);

    Logger.logDebug("ActivityInitialUpdate", "startUpdate REAULT_CODE_RESULT:" + this.initResult);

    Logger.logDebug("ActivityInitialUpdate", "startUpdate initEntry:" + this.initEntry);

    // The result is sent even when the init failed, and the failure travels in the extra.
    setResult(Activity.RESULT_OK, mIntent);
    finish();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, so these calls come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    getWindow().setWindowAnimations(R.style.Animation_Splash);
    setContentView(R.layout.initial_update);

    this.appWidgetId = getIntent().getIntExtra("APP_WIDGET_ID", 0);

    this.initEntry = getIntent().getBooleanExtra("com_uc_news_init_entry", false);
    SharedPreferences.Editor editor = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE).edit();

    // Set before any update work starts; onDestroy clears it only when com_uc_news_init_type is
    // "0".
    editor.putBoolean("com_uc_news_init_ing", true);
    editor.commit();

    // StopUpdateReceiver records the init result the update pipeline reports.
    IntentFilter stopFilter = new IntentFilter("com.uc.news.STOP_INIT_UPDATE_SUCCESS");
    stopFilter.addAction("com.uc.news.STOP_INIT_UPDATE_FAIL");
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    registerReceiver(shortcutReceiver, stopFilter);

    initViews();
  }

  protected void onDestroy()
  {
    super.onDestroy();

    Logger.logDebug("ActivityInitialUpdate", "onDestroy");

    // Drops the handler installed in onStart, so the static field stops pointing at this
    // activity's handler.
    ServiceJni.gInitJniCompleteHandler = null;
    unregisterReceiver(shortcutReceiver);

    SharedPreferences uiPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
    String com_uc_news_init_type = uiPreferences.getString("com_uc_news_init_type", "0");
    SharedPreferences.Editor uiPreferencesEditor = uiPreferences.edit();

    // A missing init type reads as "0", so the in-progress flag is cleared unless another type was
    // stored.
    if (com_uc_news_init_type.equals("0")) {
      uiPreferencesEditor.putBoolean("com_uc_news_init_ing", false);
      uiPreferencesEditor.commit();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Logger.logDebug("ActivityInitialUpdate", "onKeyDown");

    switch (keyCode)
    {
    // Returning true consumes the key while the splash runs.
    case KeyEvent.KEYCODE_HOME:
      Logger.logDebug("ActivityInitialUpdate", "onKeyDown KEYCODE_HOME");
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  protected void onStart()
  {
    Logger.logDebug("ActivityInitialUpdate", "onStart");

    super.onStart();

    // A new handler is installed on every start. onStop leaves it in place, so it stays set until
    // onDestroy.
    ServiceJni.gInitJniCompleteHandler = new UpdateHandler(this);
  }

  protected void onStop()
  {
    Logger.logDebug("ActivityInitialUpdate", "onStop");
    super.onStop();
  }
}
