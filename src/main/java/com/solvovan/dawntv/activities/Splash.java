/*
 * Shows a splash layout, fades its root layout with the alpha animation, and when that animation
 * ends finishes itself and opens HomeActivity with a slide transition. onCreate inflates the
 * layout and then starts the animation. The listener's end callback drives the hand-off. When the
 * window is attached, it asks for a 32-bit RGBA surface. playVideo starts the layout's video view
 * with no playback controls.
 */
package com.solvovan.dawntv.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solvovan.dawntv.R;

public class Splash extends Activity {
private Animation animation;
private RelativeLayout layout;

@Override
public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Window window = getWindow();
    // Requests 8 bits per colour channel plus alpha for the window surface instead of the
    // platform's default pixel format.
    window.setFormat(PixelFormat.RGBA_8888);
}

@TargetApi(Build.VERSION_CODES.M)
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);
    // Must follow setContentView, because StartAnimations looks up lin_lay in the inflated layout
    // and would get null before it.
    StartAnimations();
}


private void playVideo() {
    VideoView videoPlayer = (VideoView) findViewById(R.id.splashvideo);
    MediaController mc = new MediaController(this);
    mc.setAnchorView(videoPlayer);
    // Passing null means the video plays with no on-screen playback controls.
    videoPlayer.setMediaController(null);
    videoPlayer.setKeepScreenOn(true);
    videoPlayer.start();
}
private void StartAnimations() {
	layout = (RelativeLayout) findViewById(R.id.lin_lay);
	animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
	layout.startAnimation(animation);
	
	animation.setAnimationListener(new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// finish only marks this activity for removal, so the launch below still runs and the
			// splash is not left behind in the back stack.
			finish();
           Intent myIntent = new Intent(getApplicationContext(), HomeActivity.class);
           startActivity(myIntent);
           // Replaces the default activity transition; it has to come right after startActivity to
           // apply to this launch.
           overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	});
}

    }
