/*
 * Runs a screen with a launch button, a reveal button, an optional rating bar and a close button.
 * Their text and behaviour come from the "skipping" preferences, the "rants" JSON and feat's ad
 * counters. onCreate decides whether to show placement 31 at once or show the rating bar instead,
 * and preloads placement 32 for RevealClickListener to show. "stringent" acts as a handshake:
 * screens launched from here write a value into it, and onResume keeps this screen open only for
 * recognised values and then resets it to this screen's own value.
 */
package com.hd.anchorwallpaper.backgroundanchorpictures.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class outlook extends Activity {

	Button dickeButton, revealButton;

	workspace config;
	
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	
	String primaryUriPrefix, fallbackUriPrefix, debateValue, planningValue, tradeValue, coastValue, regimeValue, liquidityKey, benchValue, indraKey, reformsKey, garnetValue, 
		targetPackage, emptyString, sarbanesValue, loadValue, therapistValue, roweValue, dharmveerValue, punitValue, rebelValue, coolingValue, implyValue, 
		gatherValue;
	/**
	 * These flags are added to the link intent built in LaunchClickListener.
	 */
	int intentFlags;
	
	/**
	 * These counters are loaded from preferences in onCreate. marleyCount and overtimeCount are
	 * also raised in memory whenever their preference is, so later decisions in this screen's life
	 * see the new value.
	 */
	long laboratoryCount, porkCount, brilliantCount, agrimCount, negativelyCount, marleyCount, overtimeCount, resumeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Counts onResume calls; the first one, right after onCreate, is skipped below.
		resumeCount = 0;
		
		config = new workspace();
		prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
		regimeValue = prefs.getString("abhibhava", "");
		liquidityKey = prefs.getString("liquidity", "");
		reformsKey = prefs.getString("reforms", "");
		therapistValue = prefs.getString("moderators", "");
		garnetValue = prefs.getString("housewares", "");
		benchValue = prefs.getString("obsolete", "");
		indraKey = prefs.getString("indra", "");
		roweValue = prefs.getString("visible", "");
		loadValue = prefs.getString("tiger", "");
		targetPackage = prefs.getString("vernon", "");
		emptyString = "";
		tradeValue = prefs.getString("loads", "");
		dharmveerValue = prefs.getString("mayo", "");
		sarbanesValue = prefs.getString("vrajamohan", "");
		coolingValue = prefs.getString("innocent", "");
		coastValue = prefs.getString("elders", "");
		rebelValue = prefs.getString("crane", "");
		gatherValue = prefs.getString("informs", "");
		primaryUriPrefix = prefs.getString("photosmart", "");
		fallbackUriPrefix = prefs.getString("yorker", "");
		debateValue = prefs.getString("debate", "");
		planningValue = prefs.getString("aachman", "");
		punitValue = prefs.getString("saaras", "");
		implyValue = prefs.getString("ante", "");
		// "jays", or the "saaras" value when "jays" is absent, must be a decimal integer string;
		// otherwise parseInt throws and the screen fails to start.
		intentFlags = Integer.parseInt(prefs.getString("jays", punitValue));
		
		SharedPreferences mSettings =
				getSharedPreferences("skipping", Context.MODE_PRIVATE);
		// Marks "stringent" with this screen's own value, so a resume before anything else writes
		// to it keeps the screen open.
		mSettings.edit().putString("stringent", regimeValue).apply();
		
		Gson gson = new Gson();
		// Replaces the empty workspace made above; every later read of config uses this parsed
		// copy.
		config = gson.fromJson(prefs.getString("rants", ""), workspace.class);

		laboratoryCount = prefs.getLong("laboratory", 0);
		porkCount = prefs.getLong("pork", 0);
		brilliantCount = prefs.getLong("brilliant", 0);
		agrimCount = prefs.getLong("agrim", 0);
		negativelyCount = prefs.getLong("negatively", 0);
		marleyCount = prefs.getLong("marley", 0);
		overtimeCount = prefs.getLong("overtime", 0);
		
		setContentView(R.layout.wash);
		
		dickeButton = (Button) findViewById(R.id.dicke);
		dickeButton.setText(prefs.getString("pastry", ""));
		
		revealButton = (Button) findViewById(R.id.reveal);
		revealButton.setText(prefs.getString("daughter", ""));
		
		dickeButton.setOnClickListener(new LaunchClickListener(this));
		revealButton.setOnClickListener(new RevealClickListener(this));
		
		Button button = (Button) findViewById(R.id.section);
		RatingBar ferries = (RatingBar) findViewById(R.id.ferries);
		// The rating bar is hidden by default; only the prompt branch below makes it visible.
		ferries.setVisibility(RatingBar.GONE);
		button.setOnClickListener(new FinishClickListener(this));
		
		if (config.browsing31==null) config.browsing31 = emptyString;
		feat.loadSettings(this);
		friends placement31 = new friends(config.browsing31);
		// Placement 31 is decided here but shown only after the texts below are set.
		long placement31ShowCount = feat.showCount(this, liquidityKey);
		boolean showPlacement31 = false;
		// Applies the five gates to the "liquidity" key. For example, with "rehmat" false no ad
		// runs here at all.
		if (placement31ShowCount<placement31.maxShows && feat.clickCount(this, liquidityKey)<placement31.maxClicks 
				&& prefs.getLong("marley", 0)<1 && prefs.getBoolean("rehmat", false)
				&& feat.passesFrequencyGate(this, liquidityKey, placement31.showAfterInit, placement31.showInterval, placement31.drawLimit)) {
			showPlacement31 = true;
		}
		// Placement 31 and the prompt exclude each other, because the prompt needs showPlacement31
		// to be false.
		long totalShowCount = feat.showCount(this, indraKey);
		// The rating prompt shows only while feat.showCount for "indra" is 0, "marley" is below 1
		// and "overtime" is below 5.
		if (totalShowCount==0 && showPlacement31==false 
				&& marleyCount<1 && overtimeCount<5) {
			TextView text = (TextView) findViewById(R.id.puff);
			text.setText(prefs.getString("pressed", ""));
			ferries.setVisibility(RatingBar.VISIBLE);
			
			gson = new Gson();
			config = gson.fromJson(prefs.getString("rants", ""), workspace.class);
			if (config.browsing32==null) config.browsing32 = emptyString;
			new friends(config.browsing32);

			// && binds tighter than ||, so this is (A && B && C) || (D && E). Example: brilliant
			// 10 + agrim 6 = 16 > 15 with laboratory + pork = 2 hides the reveal button whatever
			// "rehmat" holds.
			if ((!prefs.getBoolean("rehmat", false) || feat.showCount(this, indraKey) == 0)
					&& (laboratoryCount + porkCount) > config.crochet
					&& config.bahiyudeen.equals(implyValue)
					|| (brilliantCount+agrimCount>15
							&& laboratoryCount+porkCount>1) ) {
				revealButton = (Button) findViewById(R.id.reveal);
				revealButton.setVisibility(Button.GONE);
				dickeButton = (Button) findViewById(R.id.dicke);
				// Passing 0 removes the ALIGN_PARENT_RIGHT rule, so with the reveal button gone
				// the launch button moves to the centre.
				RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) dickeButton.getLayoutParams();
				iconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				iconParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				dickeButton.setLayoutParams(iconParam);
				
				editor = prefs.edit();
				// "overtime" is read, incremented and written back. With values 0 to 4 this runs
				// five times across launches; at 5, overtimeCount<5 fails, so the prompt and
				// LaunchClickListener's first branch stop.
				editor.putLong("overtime", prefs.getLong("overtime", 0) + 1);
				editor.apply();
				prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
				// Keeps the in-memory copy in step so LaunchClickListener sees the new count while
				// this screen is open.
				overtimeCount++;
			}
		} else {
			TextView text = (TextView) findViewById(R.id.puff);
			// Otherwise the "puff" text comes from "past" and the rating bar stays hidden.
			text.setText(prefs.getString("past", ""));
		}

		TextView text = (TextView) findViewById(R.id.riley);
		text.setText(prefs.getString("hector", ""));
		text = (TextView) findViewById(R.id.squares);
		text.setText(prefs.getString("handy", ""));
		
		if (showPlacement31==true) {
			feat.setAdType(placement31.network);
			feat.loadAndShow(placement31.adKey, this, placement31.minWatch, liquidityKey);
		}
		
		// Placement 32 is only preloaded here, without the frequency gate; RevealClickListener
		// applies that gate before showing it.
		if (config.browsing32==null) config.browsing32 = emptyString;
		friends placement32 = new friends(config.browsing32);
		if (feat.showCount(this, reformsKey)<placement32.maxShows && feat.clickCount(this, reformsKey)<placement32.maxClicks 
				&& prefs.getLong("marley", 0)<1 && prefs.getBoolean("rehmat", false)) {
			feat.setAdType(placement32.network);
			feat.preload(placement32.adKey, this, reformsKey);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Resets "stringent" on the way out as well.
		SharedPreferences mSettings =
				getSharedPreferences("skipping", Context.MODE_PRIVATE);
		mSettings.edit().putString("stringent", regimeValue).apply();
		super.onDestroy();
	}
	
	private InterstitialAd interstitialAd;	
	@Override
	protected void onResume() {
		super.onResume();
		
		// For example, the first onResume after onCreate sets this to 1 and does nothing.
		// Returning from a launched screen sets it to 2 and runs the checks below.
		resumeCount++;
		
		long blunder = resumeCount;
		if (blunder>1) {
			boolean stringentPause = false;
			
			if (blunder>1) {
				// "stringent" holds what the last screen wrote. "moderators" or this screen's own
				// value keeps it open; "housewares" does so only when feat.shownPlacement equals
				// "liquidity".
				if (getSharedPreferences("skipping", Context.MODE_PRIVATE)
						.getString("stringent", "").equals(therapistValue)) {
					stringentPause = true;
				}
				else if (getSharedPreferences("skipping", Context.MODE_PRIVATE)
						.getString("stringent", "").equals(garnetValue)) {
					stringentPause = feat.shownPlacement.equals(liquidityKey);
				}
				else if (getSharedPreferences("skipping", Context.MODE_PRIVATE)
						.getString("stringent", "").equals(regimeValue)) {
					stringentPause = true;
				}
			}
			
			// When staying open, makes sure placement 32 is preloaded for "reforms". An ad
			// preloaded for another placement is released and replaced; one already loaded for
			// "reforms" is kept.
			if (stringentPause == true) {
				Gson gson = new Gson();
				config = gson.fromJson(prefs.getString("rants", ""), workspace.class);
				if (config.browsing32==null) config.browsing32 = emptyString;
				friends placement32 = new friends(config.browsing32);
				if (feat.showCount(this, reformsKey)<placement32.maxShows && feat.clickCount(this, reformsKey)<placement32.maxClicks 
						&& prefs.getLong("marley", 0)<1 && prefs.getBoolean("rehmat", false)) {
					// If isPreloaded holds, the action runs only if feat.preloadPlacement is not
					// "reforms".
					if (feat.isPreloaded(this)==true) {
						if (!feat.preloadPlacement.equals(reformsKey)) {
							feat.releaseAds(this);
							feat.setAdType(placement32.network);
							feat.preload(placement32.adKey, this, reformsKey);
						}
					}
					else {
						feat.setAdType(placement32.network);
						feat.preload(placement32.adKey, this, reformsKey);
					}
				}
			}
			
			// "stringent" is reset in both branches, so the next resume compares against a value
			// freshly written by whatever is launched next.
			if (stringentPause == false) {
				SharedPreferences mSettings =
						getSharedPreferences("skipping", Context.MODE_PRIVATE);
				mSettings.edit().putString("stringent", regimeValue).apply();
				
				finish();
			}
			else {
				SharedPreferences mSettings =
						getSharedPreferences("skipping", Context.MODE_PRIVATE);
				mSettings.edit().putString("stringent", regimeValue).apply();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent intent) {
		feat.onCountdownResult(requestCode, resultCode, intent);
	}
	
	public void village(Context c, String id) {
		// Works like manner.village, except the fallback launch is not caught here.
		// ActivityNotFoundException therefore reaches the caller, which LaunchClickListener
		// catches by finishing the screen.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(primaryUriPrefix + id));
        PackageManager packageManager = c.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        boolean forward = false;
        for (ResolveInfo info : list) {
        		if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
        			ComponentName name = new ComponentName(
        					info.activityInfo.applicationInfo.packageName,
                            info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                c.startActivity(intent);
                forward = true;
                break;
        		}
        }
        if (forward==false) {
        		c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUriPrefix + id)));
        }
	}
	
	/**
	 * Handles the launch button with three branches, chosen by the counters and config.curious.
	 */
	class LaunchClickListener implements OnClickListener {
		final outlook activity;
		workspace config;
		
		LaunchClickListener(outlook activity) {
			this.activity = activity;
			Gson gson = new Gson();
			// "rants" is parsed once, when onCreate builds this listener, so later edits to it are
			// not seen here.
			config = gson.fromJson(prefs.getString("rants", ""), workspace.class);
		}
		
		public void onClick(View v) {
			long totalShowCount = feat.showCount(activity, indraKey);
			// Same condition as the rating prompt in onCreate, but without the placement 31 check.
			if (totalShowCount==0 && activity.marleyCount<1 && activity.overtimeCount<5) {
				try {
					// Opens the link for this app's own package name, then counts it in "marley".
					// Once "marley" is 1, every ad gate in these screens that needs "marley" below
					// 1 fails from then on.
					village(activity, activity.getPackageName());
					
				    activity.editor = activity.prefs.edit();
				    activity.editor.putLong("marley", activity.prefs.getLong("marley", 0) + 1);
				    activity.editor.apply();
				    prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
					activity.marleyCount++;
				} catch (ActivityNotFoundException e) {
					activity.finish();
				}
			} else if ( (activity.laboratoryCount+activity.porkCount)%2==0
					&& config.curious.toLowerCase().equals(roweValue) 
					|| config.curious.toLowerCase().equals(loadValue) ) {
				// Reached when laboratory plus pork is even and the lowercased curious equals the
				// "visible" value, or when the lowercased curious equals the "tiger" value. For
				// example, 1 plus 2 is 3, which is odd, so only a "tiger" match gets here.
				Intent nIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(debateValue
						+ activity.prefs.getString("chatting","")));
				nIntent.addFlags(intentFlags);
				try {
					// Writes the "obsolete" value into "stringent" before leaving. On return,
					// onResume keeps this screen open only if that value matches one it
					// recognises.
					getSharedPreferences("skipping", Context.MODE_PRIVATE)
					.edit().putString("stringent", benchValue).apply();
					
					activity.startActivity(nIntent);
				} catch (ActivityNotFoundException e) {
					activity.finish();
				}
			} else {
				// Otherwise opens manner, which writes its own value into "stringent".
				activity.startActivity(new Intent(activity, manner.class));
			}
		}
	}

	class FinishClickListener implements OnClickListener {
		final outlook activity;
		
		FinishClickListener(outlook activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.finish();
		}
	}
	
	class RevealClickListener implements OnClickListener {
		final outlook activity;
		
		RevealClickListener(outlook activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			Gson gson = new Gson();
			// Assigns outlook's config field, since this inner class declares none, and re-reads
			// "rants" on every tap.
			config = gson.fromJson(prefs.getString("rants", ""), workspace.class);
			if (config.browsing32==null) config.browsing32 = emptyString;
			friends placement32 = new friends(config.browsing32);
			
			// Applies the full gate, including the frequency check, on "reforms"; if any part
			// fails, the tap just closes the screen.
			if (feat.showCount(activity, reformsKey)<placement32.maxShows && feat.clickCount(activity, reformsKey)<placement32.maxClicks 
					&& prefs.getLong("marley", 0)<1 && prefs.getBoolean("rehmat", false)
					&& feat.passesFrequencyGate(activity, reformsKey, placement32.showAfterInit, placement32.showInterval, placement32.drawLimit)) {
				// Without isPreloaded the screen simply closes.
				if (feat.isPreloaded(activity)==true) {
					feat.showPreloaded(activity, placement32.minWatch, reformsKey);
				}
				else activity.finish();
			}
			else {
				activity.finish();
			}
		}
	}

}
