/*
 * Shows a full-screen page with a centred white message and, after a delay, returns RESULT_OK to
 * its caller and closes. The delay comes from the long extra "numbers" and the text from the
 * string extra "madhusudan". The single result extra uses the key stored in the "meter"
 * preference, with an empty value.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class largest extends Activity {

	String message, resultKey;
	long durationMillis;
	Bundle extras;
	SharedPreferences prefs;
	CountDownTimer countDownTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no extras the delay is 0, so the timer below never starts and the page stays open
		// until the user leaves it.
		extras = getIntent().getExtras();
		if (extras == null) {
		    durationMillis = 0;
		    message = "";
		} else {
			durationMillis = extras.getLong("numbers");
			message = extras.getString("madhusudan");
		}
		
		prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
		resultKey = prefs.getString("meter", "");
		
		SharedPreferences mSettings =
				getSharedPreferences("skipping", Context.MODE_PRIVATE);
		String stringentKey = mSettings.getString("moderators", "");
		// Copies "moderators" into "stringent". outlook's onResume stays open when "stringent"
		// equals its own "moderators" value, so returning from this page keeps outlook open.
		mSettings.edit().putString("stringent", stringentKey).apply();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		RelativeLayout layout = new RelativeLayout(this);
        TextView text = new TextView(this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        text.setText(message);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        text.setTextColor(Color.WHITE);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(text, params);
        setContentView(layout);
        
		// The interval equals the whole span, so onTick does nothing and onFinish does the work.
		// For example, "numbers" 3000 closes the page about 3 seconds after start.
		countDownTimer = new CountDownTimer(durationMillis, durationMillis) { //millisInFuture, countDownInterval
		    public void onTick(long millisUntilFinished) {
		    }
		    public void onFinish() {
		    	Intent returnIntent = new Intent();
				returnIntent.putExtra(resultKey,"");
				setResult(RESULT_OK,returnIntent);

				finish();
		    }
		};
		
		if (durationMillis > 0) {
			countDownTimer.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The timer is always created in onCreate, so this cancel keeps a pending onFinish from
		// calling setResult and finish after destruction.
		countDownTimer.cancel();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
