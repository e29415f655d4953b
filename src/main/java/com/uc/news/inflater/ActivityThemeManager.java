/*
 * Hosts two tabs that each run ActivityThemeList, one with "type" 1 for 4x2 widgets and one with
 * "type" 2 for 4x1 widgets. The window uses a custom title bar whose text is set here and whose
 * action image is wired to a DisplayModeClickListener.
 */
package com.uc.news.inflater;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.uc.news.R;

import unnamed.DisplayModeClickListener;

public class ActivityThemeManager extends TabActivity {
    protected View.OnClickListener clickListener = new DisplayModeClickListener(this);
    private TextView titleText;
    private ImageView actionImage;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, and getTabHost sets
        // content, so this call comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        TabHost th = getTabHost();

        TabHost.TabSpec newspecSpec = th
        .newTabSpec("4x2")
        .setIndicator(this.getString(R.string.title_widget_n),
                this.getResources().getDrawable(R.drawable.widget_edit))
        .setContent(
                new Intent(this, ActivityThemeList.class)
                .putExtra("type", 1));
        th.addTab(newspecSpec);

        TabHost.TabSpec widgetSpec = th
        .newTabSpec("4x1")
        .setIndicator(this.getString(R.string.title_widget_e),
                this.getResources().getDrawable(R.drawable.widget_icon))
        .setContent(
                new Intent(this, ActivityThemeList.class)
                .putExtra("type", 2));
        th.addTab(widgetSpec);
        // Runs after the tabs are set up; title_text and action_image are looked up only after the
        // custom title layout is installed, so findViewById can find them.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.inflater_title);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.title_theme_manager);
        actionImage = (ImageView) findViewById(R.id.action_image);
        actionImage.setOnClickListener(clickListener);
    }
}
