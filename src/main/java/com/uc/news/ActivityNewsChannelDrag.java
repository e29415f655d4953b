/*
 * List screen where the user reorders and edits the saved news channel list in a
 * DraggableListView. onCreate sets a custom title with a back image and attaches drop and remove
 * listeners to the list. It then loads channels from the shared preferences through
 * DynamicChannelManager and binds a ChannelListAdapter. The listeners and the adapter are built
 * with this activity, and the static getters give outside code access to the adapter and the list.
 * Pressing Back writes channels back to the preferences.
 */
package com.uc.news;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.view.DraggableListView;

import java.util.ArrayList;

import unnamed.ChannelCheckListener;
import unnamed.ChannelDragSettingsClickListener;
import unnamed.ChannelDropListener;
import unnamed.ChannelListAdapter;
import unnamed.ChannelRemoveListener;
import unnamed.DynamicChannelManager;

public class ActivityNewsChannelDrag extends ListActivity
{
        private TextView titleView;
        private ImageView backButton;
        private ChannelListAdapter channelAdapter = null;
        private ArrayList channels = new ArrayList();
        private String channelKey = "channel";
        private int sortMode = 1;
        /**
         * The listeners are built in field initializers, so they already exist when onCreate
         * attaches them.
         */
        protected View.OnClickListener backClickListener = new ChannelDragSettingsClickListener(this);

        private DraggableListView.DropListener dropListener = new ChannelDropListener(this);

        private DraggableListView.RemoveListener removeListener = new ChannelRemoveListener(this);

        public View.OnClickListener clickListener = new ChannelCheckListener(this);

        /**
         * Static accessors that let code holding this activity reach its private adapter and
         * channel list.
         */
        public static ChannelListAdapter getChannelAdapter(ActivityNewsChannelDrag activity)
        {
                return activity.channelAdapter;
        }

        public static ArrayList getChannels(ActivityNewsChannelDrag activity) {
                return activity.channels;
        }

        public void onCreate(Bundle setInstance)
        {
                // The custom title feature must be requested before setContentView, and the custom
                // title layout is set after it.
                requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
                super.onCreate(setInstance);
                setContentView(R.layout.news_channel_drag);
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.inflater_title);

                this.titleView = ((TextView)findViewById(R.id.title_text));
                this.titleView.setText(R.string.activitynewschanneldrag_custom_title_text);
                this.backButton = ((ImageView)findViewById(R.id.action_image));
                this.backButton.setOnClickListener(this.backClickListener);

                SharedPreferences uiPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);

                // getListView returns the list from news_channel_drag, which the cast requires to
                // be a DraggableListView.
                DraggableListView dragListView = (DraggableListView)getListView();
                dragListView.setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_dark));
                dragListView.setDividerHeight(1);
                dragListView.setDropListener(this.dropListener);
                dragListView.setRemoveListener(this.removeListener);
                dragListView.getAdapter();

                // channels is replaced with the saved list before the adapter is created and
                // bound.
                this.channels = DynamicChannelManager.getSavedChannelList(this, uiPreferences);
                this.channelAdapter = new ChannelListAdapter(this);
                setListAdapter(this.channelAdapter);
        }

        protected void onDestroy()
        {
                Log.i("onDestroy", "begin");
                super.onDestroy();
        }

        public boolean onKeyDown(int keyCode, KeyEvent event) {
                Log.i("onKeyDown", "begin");
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                        // Saves on Back key-down, before the default handling finishes the
                        // activity. This is the only place in the class that writes the list.
                        DynamicChannelManager.saveChannelList(this, getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE), this.channels);
                }
                return super.onKeyDown(keyCode, event);
        }
}
