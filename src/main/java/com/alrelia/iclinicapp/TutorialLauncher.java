/*
 * Shows, as soon as it is constructed, a translucent full-screen dialog that pages through
 * tutorial images in a ViewFlipper. A GestureDetector turns horizontal flings into next or
 * previous page changes, and the skip link dismisses the dialog. A toast prompting the user to
 * swipe appears when it opens.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class TutorialLauncher {
	 
	    Dialog dialog;
	    TextView lnkSkip;
	    
	    MainActivity mainActivity;
	    Context ctx;
		ImageButton imgBtnNext,imgBtnPrevious;
		ImageView imgTuto1,imgTuto2,imgTuto3;
		/**
		 * Horizontal travel in pixels that a fling must exceed to turn a page.
		 */
		private final static int SWIPE_MIN_DISTANCE = 120;
		/**
		 * Horizontal speed in pixels per second that a fling must exceed.
		 */
		private final static int SWIPE_THRESHOLD_VELOCITY = 200;
		private ViewFlipper mViewFlipper;
		private Animation.AnimationListener mAnimationListener;
		private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
		RelativeLayout RyTutorial;
		public TutorialLauncher(Context context) { 
			ctx = context;
			loadControls();		
	}
    @SuppressLint("CutPasteId") 
	private void loadControls() {
    	dialog = new Dialog(ctx, android.R.style.Theme_Translucent); 
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tutorial_launcher);
		lnkSkip=(TextView)dialog.findViewById(R.id.lnkSkip);
		
		final Toast t = Toast.makeText(ctx, "Swipe to see more", Toast.LENGTH_LONG);
		t.show();
		mViewFlipper = (ViewFlipper) dialog.findViewById(R.id.view_flipper);
		
		
		// Returning true consumes the down event, which the detector needs in order to receive the
		// rest of the gesture and report a fling.
		mViewFlipper.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
			
	            detector.onTouchEvent(event);
	            return true;
			}
		});
		
		lnkSkip.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		 
		     // Attached to every page-change animation, but its callbacks do nothing.
		     mAnimationListener = new Animation.AnimationListener() {

			       @Override
			       public void onAnimationStart(Animation animation) {
			       }
			       
			       @Override
			       public void onAnimationRepeat(Animation animation) {
			       }
			       
			       @Override
			       public void onAnimationEnd(Animation animation) {
			       }
			      };

				
		dialog.show();
    	 }  
    
  
    /**
     * Turns horizontal flings on the flipper into page changes; vertical flings and short or slow
     * swipes are ignored.
     */
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
   
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	// Any exception while reading the events is printed, and the fling is reported as not
        	// handled.
        	try {
        		// right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Example: a start x of 500 and end x of 300 travel 200 px, more than 120, and
                    // at 800 px/s the fling passes the speed check and shows the next page.
                    // ViewFlipper wraps from the last page to the first.
                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.left_in));
                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.left_out));
                    mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);                 
                     mViewFlipper.showNext();
                    return true;
                } 
                
                // left to right swipe
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // The mirror case: a finger moving right past both thresholds shows the
                    // previous page with the right-side animations, wrapping from the first page
                    // to the last.
                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(ctx, R.anim.right_in));
                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.right_out));
                    mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
                    mViewFlipper.showPrevious();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

}
