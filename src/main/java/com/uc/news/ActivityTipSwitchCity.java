/*
 * Shows a full-screen tip overlay that plays the tip_switch_city animation on its image and closes
 * when the user lifts a finger. TipSwitchCityAnimationListener receives the animation callbacks
 * once it is attached.
 */
package com.uc.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import unnamed.TipSwitchCityAnimationListener;

public class ActivityTipSwitchCity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //lay the window out in the screen and set its animation
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setWindowAnimations(R.style.Animation_Demo_Theme);
                
        //set layout
        setContentView(R.layout.tip_switch_city);
        
        ImageView cityPicture = (ImageView)findViewById(R.id.tip_image);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.tip_switch_city);
        cityPicture.startAnimation(anim);
        
        anim.setAnimationListener(new TipSwitchCityAnimationListener(this));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP closes the tip, so a press alone does nothing; every event still goes to
        // the default handling.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }
    
}
