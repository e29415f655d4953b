/*
 * Shows a search box prefilled with text from the native service and sends the typed query to an
 * external browser activity through an implicit intent. onCreate sets the layout, and initViews
 * looks up the four widgets and attaches focus, text, clear, touch and search listeners, each
 * built with this activity. The static getters expose the private widgets to code outside the
 * class. searchInBrowser builds and starts the intent; if no activity handles it,
 * showConfirmDialog checks storage and ConfirmDialog's static paused flag before opening that
 * dialog. The soft keyboard is forced open on create and hidden again on pause.
 */
package com.uc.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.uc.news.service.ServiceJni;

import unnamed.Logger;
import unnamed.PhoneStatusUtil;
import unnamed.SearchClearListener;
import unnamed.SearchClickListener;
import unnamed.SearchFocusListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchTouchListener;

public class ActivitySearch extends Activity {
    /**
     * Search UI fields
     */
    private Button searchButton;
    private EditText searchInput;
    private ImageView searchIcon;
    private ImageView clearButton;
    
    /**
     * The url to download the browser
     */
    private final String downloadUrl = "http://downloads.example/download/browser-7.2.0.46-999-139-10051019.apk";
    /**
     * the temp location for the downloaded apk
     */
    private final String tempApkPath = "/sdcard/ucdesk/download/temp.apk";
    
    private final String currentVersion = "7.1.XXX.XXXX";
    
    /**
     * Static accessor for the private widget; it returns null until initViews has run.
     */
    public static EditText getSearchInput(ActivitySearch activity) {
        return activity.searchInput;
    }
    
    public static ImageView getSearchIcon(ActivitySearch activity) {
        return activity.searchIcon;
    }
    
    public static ImageView getClearButton(ActivitySearch activity) {
        return activity.clearButton;
    }
    
    /**
     * Show confirm dialog to user.
     */
    private void showConfirmDialog() {
        // External storage must be mounted before the confirm dialog is offered; otherwise the
        // user only sees a short toast.
        if (PhoneStatusUtil.isExternalStorageMounted() == false) {
            Toast.makeText(ActivitySearch.this, R.string.storage_full_message, Toast.LENGTH_SHORT).show();
        } else {
            // ConfirmDialog.isDownloadPaused is a static flag shared by all instances; while it is
            // true, a toast reports the paused download and no dialog is opened.
            if(ConfirmDialog.isDownloadPaused == false) {
                Intent intent = new Intent();
                intent.setClass(ActivitySearch.this, ConfirmDialog.class);
                // ConfirmDialogType 1 selects which dialog ConfirmDialog shows.
                intent.putExtra("ConfirmDialogType", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, getText(R.string.download_paused), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public static Button getSearchButton(ActivitySearch activity) {
        return activity.searchButton;
    }
    
    /**
     * Geting Views
     */
    protected void initViews() {
        this.searchButton = (Button) findViewById(R.id.search_button);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.searchIcon = (ImageView) findViewById(R.id.search_icon);
        this.clearButton = (ImageView) findViewById(R.id.clear_button);
        // The initial query comes from the native service through JNI, so the field starts with
        // whatever default search text that call returns.
        String defaultKey = ServiceJni.serviceJniGetSearchInfo();
        Logger.logDebug("ActivitySearch", "defaultKey:" + defaultKey);
        this.searchInput.setText(defaultKey);
        // Listeners are attached after setText, so the text watcher does not receive the prefilled
        // default as an edit.
        this.searchInput.setOnFocusChangeListener(new SearchFocusListener(ActivitySearch.this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(ActivitySearch.this));
        this.clearButton.setOnClickListener(new SearchClearListener(ActivitySearch.this));
        this.clearButton.setOnTouchListener(new SearchTouchListener(ActivitySearch.this));
        this.searchButton.setOnClickListener(new SearchClickListener(ActivitySearch.this));
    }
    
    /**
     * Puts the current input, prefixed with "ext:dt_search/", into the query extra and starts
     * whichever activity handles the web-search action. When no activity matches, startActivity
     * throws ActivityNotFoundException and the catch block calls showConfirmDialog.
     */
    public void searchInBrowser() {
        try {
            Logger.logDebug("ActivitySearch", "getPackageInfo OK");
            Intent browserIntent = new Intent();
            browserIntent.setAction("com.UCMobile.intent.action.WEBSEARCH");
            browserIntent.putExtra("pd", "ucdesk");
            // Timestamp in milliseconds since the epoch, taken when the intent is built.
            browserIntent.putExtra("time_stamp", System.currentTimeMillis());
            Logger.logDebug("ActivitySearch", "getPackageInfo url:" + this.searchInput.getText().toString());
            browserIntent.putExtra("query", "ext:dt_search/" + this.searchInput.getText().toString());
            // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
            // when a focused view can supply a window token.
            if(this.getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                Logger.logDebug("ActivitySearch", "getPackageInfo getCurrentFocus == null");
            }
            // Only this call can throw ActivityNotFoundException, so the extras are set and the
            // keyboard is hidden even when the fallback dialog ends up shown.
            this.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Logger.logDebug("ActivitySearch", "com.uc.browser not found");
            showConfirmDialog();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the layout for search
        this.setContentView(R.layout.search_activity);
        //finding views and init views status
        this.initViews();
        
        // SHOW_FORCED opens the keyboard as soon as the screen is created; onPause closes it
        // again.
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager inputManger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Uses the input field's window token, which stays valid even when no view has focus;
        // flags 0 place no condition on hiding.
        inputManger.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    

    
}
