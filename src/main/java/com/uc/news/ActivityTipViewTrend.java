/*
 * Shows a full-screen tip overlay that runs the tip_view_trend animation on its single image and
 * closes when the user lifts a finger. TipViewTrendAnimationListener receives the animation
 * callbacks, with this activity passed to its constructor.
 */
package com.uc.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import unnamed.TipViewTrendAnimationListener;

public class ActivityTipViewTrend extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //lay the window out in the screen and set its animation
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setWindowAnimations(R.style.Animation_Demo_Theme);
        
        setContentView(R.layout.tip_view_trend);
        ImageView image = (ImageView)findViewById(R.id.tip_trend_image);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.tip_view_trend);
        image.startAnimation(anim);
        
        anim.setAnimationListener(new TipViewTrendAnimationListener(this));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check is on the activity's own touch handling, so lifting a finger anywhere on the
        // overlay closes it.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
