/*
 * Shows a full-screen, title-less splash layout found by name, then after half a second starts
 * CTRTTActivity and finishes itself; the lifecycle overrides only log.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zaldelix.ctrtt.CTRTTActivity;

public class versionActivity extends Activity {

	private static final String TAG = versionActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// getIdentifier returns 0 when no layout named version_view exists in this package.
		int layoutId = getResources().getIdentifier("version_view", "layout", getPackageName());
		setContentView(layoutId);
		// The Handler is bound to the main thread's looper, so gotoGame runs on the UI thread
		// after 500 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoGame();
			}
		}, 500);

		Log.d(TAG, "============versionActivity========onCreate==========");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "============versionActivity========onStart==========");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "============versionActivity========onResume==========");
	}

	private void gotoGame(){

		Intent intent=new Intent(this, CTRTTActivity.class);
		startActivity(intent);
		Log.d(TAG, "============versionActivity========gotoGame==========");
		// Finishing here takes the splash off the back stack, so Back from the game does not
		// return to it.
		finish();
	}
}
