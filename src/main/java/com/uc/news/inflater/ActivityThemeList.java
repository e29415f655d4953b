/*
 * Shows a list of theme or widget styles and applies a tapped widget style, with the list kind
 * taken from the launching intent's "type" extra: 0 for theme, 1 for 4x2 and 2 for 4x1. A tap on
 * an entry that is not already current records it through ThemeListAdapter, redraws the list and
 * shows a dialog. It then posts a message that dismissDlgHandler receives one second later.
 * Downloads run on their own thread through NotificationProgress, which reports to
 * mDownloadProgressHandler. The static accessors expose private state to code outside the class,
 * such as the handler and listener objects built with this activity.
 */
package com.uc.news.inflater;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.view.NotificationProgress;
import com.uc.news.view.UCAlertDialog;

import unnamed.ProgressHandler;
import unnamed.ThemeApplyHandler;
import unnamed.ThemeDownloadHandler;
import unnamed.ThemeDownloadListener;
import unnamed.ThemeListAdapter;
import unnamed.WidgetManager;
import unnamed.DisplayItem;

public class ActivityThemeList extends Activity implements
        AdapterView.OnItemClickListener {

    /**
     * The values match the "type" extra; ActivityThemeManager passes 1 and 2 for its two tabs.
     */
    public static final int THEME   = 0;
    public static final int WIDGET_4x2 = 1;
    public static final int WIDGET_4x1 = 2;

    private int themeType;
    private ListView listView;
    private ThemeListAdapter adapter;

    private TextView footerText;

    private UCAlertDialog outerDlg;
    private NotificationProgress mProgressNotification;
    private ProgressBar mProgressBar;
    private Handler uiHandler = new ThemeDownloadHandler(this);
    private Handler dismissDlgHandler = new ThemeApplyHandler(this);

    public Handler mDownloadProgressHandler = new ProgressHandler(this);

    /**
     * Each call builds a new NotificationProgress and replaces the stored one, so stopDownload
     * only reaches the latest download.
     */
    private void startDownload(int sortOrder) {
        mProgressNotification = new NotificationProgress(
                ActivityThemeList.this);
        mProgressNotification.setListener(new ThemeDownloadListener(
                ActivityThemeList.this, sortOrder));
        mProgressNotification.setHandler(mDownloadProgressHandler);
        // The download runs off the UI thread; its progress goes back through
        // mDownloadProgressHandler.
        Thread t = new Thread(mProgressNotification);
        t.start();
    }

    private void stopDownload() {
        // Does nothing if no download has been started.
        if (mProgressNotification != null)
            mProgressNotification.setFinished(false);
    }

    private void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /**
     * These static forwarders give code outside the class access to private fields and methods,
     * with the activity passed in explicitly.
     */
    public static int getThemeType(ActivityThemeList activity) {
        return activity.themeType;
    }

    public static ThemeListAdapter getAdapter(ActivityThemeList activity) {
        return activity.adapter;
    }

    public static void startDownload(ActivityThemeList activity, int sortOrder) {
        activity.startDownload(sortOrder);
    }

    public static void setProgressBar(ActivityThemeList activity,
            ProgressBar progressBar) {
        activity.setProgressBar(progressBar);
    }

    public static void stopDownload(ActivityThemeList activity) {
        activity.stopDownload();
    }

    public static NotificationProgress getProgressNotification(
            ActivityThemeList activity) {
        return activity.mProgressNotification;
    }

    public static ProgressBar getProgressBar(ActivityThemeList activity) {
        return activity.mProgressBar;
    }

    public static Handler getUiHandler(ActivityThemeList activity) {
        return activity.uiHandler;
    }

    public static UCAlertDialog getAlertDialog(ActivityThemeList activity) {
        return activity.outerDlg;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to THEME.
        this.themeType = getIntent().getIntExtra("type", THEME);
        setContentView(R.layout.inflater_activity_theme_list);
        listView = (ListView) findViewById(R.id.theme_list);
        adapter = new ThemeListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        footerText = (TextView) findViewById(R.id.footer_text);
        // Lets links in the footer text respond to taps.
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DisplayItem theme = adapter.getItem(position);
        int sortOrder = theme.getSortOrder();
        // An entry that is already the current choice is ignored. For example, in the 4x2 list
        // with getId4x2() returning 3, tapping an entry whose sort order is 3 returns at once,
        // while sort order 5 goes on.
        if (themeType == THEME) {
            if (sortOrder == WidgetManager.getInstance(ActivityThemeList.this)
                    .getThemeValue())
                return;
        } else {
            if (themeType == 1
                    && sortOrder == WidgetManager.getInstance(
                            ActivityThemeList.this).getId4x2())
                return;
            if (themeType == 2
                    && sortOrder == WidgetManager.getInstance(
                            ActivityThemeList.this).getId4x1())
                return;
        }
        // Only widget styles are applied from this list
        if (themeType == 1) {
            // 4x2
            ThemeListAdapter.setWidgetIdFor(adapter, sortOrder);
            // Redraws the rows so the new choice shows at once.
            adapter.notifyDataSetChanged();
            outerDlg = new UCAlertDialog.Builder(this)
                    .setTitle(R.string.preference_download_theme_dlg_title)
                    .setMessage(getString(R.string.downloaded_theme_title)
                            + theme.getTitle()
                            + getString(R.string.downloaded_widget1x4_setdefault))
                    .show();
            // The message carries what 0, the sort order in arg1 and the tapped item in obj, and
            // is delivered after 1000 ms.
            dismissDlgHandler.sendMessageDelayed(
                    dismissDlgHandler.obtainMessage(0, sortOrder, 0, theme), 1000);
        } else if (themeType == 2) {
            // 4x1
            ThemeListAdapter.setWidgetIdFor(adapter, sortOrder);
            adapter.notifyDataSetChanged();
            outerDlg = new UCAlertDialog.Builder(this)
                    .setTitle(R.string.preference_download_theme_dlg_title)
                    .setMessage(getString(R.string.downloaded_theme_title)
                            + theme.getTitle()
                            + getString(R.string.downloaded_widget1x4_setdefault))
                    .show();
            dismissDlgHandler.sendMessageDelayed(
                    dismissDlgHandler.obtainMessage(0, sortOrder, 0, theme), 1000);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View positions are only set after layout, and by the time the window gains focus layout
        // has run. The footer is hidden once the list's bottom edge reaches or passes the footer's
        // top edge, so the two do not overlap.
        if (hasFocus && listView.getBottom() >= footerText.getTop()) {
            footerText.setVisibility(View.GONE);
        }
    }

}
