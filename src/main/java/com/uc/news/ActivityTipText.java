/*
 * Shows a text tip overlay whose arrow image, message and button position depend on the integer
 * extra current_tips_type. Types 1, 2, 3, 6 and 7 each choose an arrow state (up, down or none), a
 * string and a pair of margin dimensions; type 3 places a channel name from the intent between two
 * strings. After layout, a message is posted to TipTextHandler five seconds later, and lifting a
 * finger closes the tip before then.
 */
package com.uc.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.TipTextHandler;

public class ActivityTipText extends Activity {
    /**
     * Built with this activity; it receives message 0, which onCreate posts with a five-second
     * delay.
     */
    private Handler handler = new TipTextHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //lay the window out in the screen and set its animation
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setWindowAnimations(R.style.Animation_Demo_Theme);
        
        setContentView(R.layout.tip_text);
        
        //get the intent information
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, so callers must always pass a
        // bundle; only a missing key falls back to type 1.
        int TipsType = intent.getExtras().getInt("current_tips_type", 1);
        ImageView tipTextImageUp = (ImageView)findViewById(R.id.tip_text_image_up);
        ImageView tipTextImageDown = (ImageView)findViewById(R.id.tip_text_image_down);
        TextView tipTextShow = (TextView)findViewById(R.id.tip_text_show);
        
        //get the button layout
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.button_layout);
        // The cast requires button_layout to sit inside a RelativeLayout; this params object is
        // changed in place and then set again below.
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)buttonLayout.getLayoutParams();
        
        // For an unknown type both margins stay 0, and the images and text keep the state set by
        // the layout.
        int topMargin = 0;
        int bottomMargin = 0;
        switch(TipsType) {
        case 1:
            tipTextImageUp.setVisibility(View.VISIBLE);
            tipTextImageDown.setVisibility(View.GONE);
            tipTextShow.setText(R.string.tip_text_operate);
            topMargin = (int)getResources().getDimension(R.dimen.title_manage_margin_top_1);
            bottomMargin = (int)getResources().getDimension(R.dimen.title_manage_margin_bottom_1);
            break;
            
        case 2:
            tipTextImageUp.setVisibility(View.GONE);
            tipTextImageDown.setVisibility(View.VISIBLE);
            tipTextShow.setText(R.string.tip_text_add_city);
            topMargin = (int)getResources().getDimension(R.dimen.title_manage_margin_top_2);
            bottomMargin = (int)getResources().getDimension(R.dimen.title_manage_margin_bottom_2);
            break;
            
        case 3:
            tipTextImageUp.setVisibility(View.GONE);
            tipTextImageDown.setVisibility(View.VISIBLE);
            // A missing current_added_channel is concatenated as the text "null".
            String addedChannel = intent.getExtras().getString("current_added_channel");
            tipTextShow.setText(getString(R.string.tip_text_add_channel_1) + addedChannel + getString(R.string.tip_text_add_channel_2));
            topMargin = (int)getResources().getDimension(R.dimen.title_manage_margin_top_2);
            bottomMargin = (int)getResources().getDimension(R.dimen.title_manage_margin_bottom_2);
            break;
            
        // Types 6 and 7 show no arrow and use the welcome margin dimensions instead of the
        // title-manage ones.
        case 6:
            tipTextImageUp.setVisibility(View.GONE);
            tipTextImageDown.setVisibility(View.GONE);
            tipTextShow.setText(R.string.tip_main_welcom);
            topMargin = (int)getResources().getDimension(R.dimen.title_welcom_main_margin_top);
            bottomMargin = (int)getResources().getDimension(R.dimen.title_welcom_main_margin_bottom);
            break;
            
        case 7:
            tipTextImageUp.setVisibility(View.GONE);
            tipTextImageDown.setVisibility(View.GONE);
            tipTextShow.setText(R.string.tip_m_welcom);
            topMargin = (int)getResources().getDimension(R.dimen.title_welcom_m_margin_top);
            bottomMargin = (int)getResources().getDimension(R.dimen.title_welcom_m_margin_bottom);
            break;
            
        default:
            break;
        }

        //set the margins of button layout to make it fit the location
        params.setMargins(0, topMargin, 0, bottomMargin);
        // Setting the params again makes the view lay itself out with the new margins.
        buttonLayout.setLayoutParams(params);
        // notify the handler after five seconds
        handler.sendEmptyMessageDelayed(0, 5000L);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // finish() does not remove the pending delayed message, so the handler can still receive
        // it after the tip closes.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
