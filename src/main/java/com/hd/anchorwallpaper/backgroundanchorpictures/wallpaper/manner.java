/*
 * Shows eight image tiles whose labels come from the "skipping" preferences, and opens a link when
 * a tile is tapped. Each tap reads that tile's id preference and passes it to village. village
 * first tries an activity in the package named by "vernon" that handles primaryUriPrefix plus the
 * id, and otherwise opens fallbackUriPrefix plus the id. After wiring the tiles, onCreate parses
 * the "rants" JSON, builds placement settings from browsing41 and asks feat to load and show an ad
 * only when every gate passes.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class manner extends Activity {

	String primaryUriPrefix, fallbackUriPrefix, debateValue, aachmanValue, emptyString, listeningValue, complianceKey, targetPackage, comoValue, specificValue;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public void exits(View v) { finish(); }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kartar);
		
		((Button) findViewById(R.id.burton)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// These values are read once here, so later changes to the prefixes or the target package
		// are not seen by village. The per-tile ids are read fresh on each tap.
		prefs = getSharedPreferences("skipping", Context.MODE_PRIVATE);
		emptyString = "";
		listeningValue = prefs.getString("listening", emptyString);
		complianceKey = prefs.getString("complies", emptyString);
		primaryUriPrefix = prefs.getString("photosmart", emptyString);
		fallbackUriPrefix = prefs.getString("yorker", emptyString);
		debateValue = prefs.getString("debate", emptyString);
		aachmanValue = prefs.getString("aachman", emptyString);
		targetPackage = prefs.getString("vernon", emptyString);
		specificValue = prefs.getString("specific", emptyString);
		comoValue = prefs.getString("como", emptyString);
		
		// Puts the "listening" value into "stringent". When outlook resumes after this screen, it
		// stays open only if that value equals its "moderators", "housewares" (with an extra
		// placement check) or "abhibhava" value, and finishes otherwise.
		getSharedPreferences("skipping", Context.MODE_PRIVATE)
			.edit().putString("stringent", listeningValue).apply();
		
		// Each of the eight blocks follows one pattern: an image, a title from its own key, a
		// second text always from "savar", and a tap handler that reads a tile-specific id key.
		ImageView gadget = (ImageView) findViewById(R.id.eyewear);
		TextView text = (TextView) findViewById(R.id.mommy);
		text.setText(prefs.getString("digging", emptyString));
		text = (TextView) findViewById(R.id.sprint);
		text.setText(prefs.getString("sailors", emptyString));
		text = (TextView) findViewById(R.id.ridiculous);
		text.setText(prefs.getString("savar", emptyString));
		// The id is read when the tile is tapped, not here, so a preference changed while this
		// screen is open takes effect on the next tap.
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("horde", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.pleasing);
		text = (TextView) findViewById(R.id.olympia);
		text.setText(prefs.getString("traders", emptyString));
		text = (TextView) findViewById(R.id.compete);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("wire", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.scientific);
		text = (TextView) findViewById(R.id.rabbi);
		text.setText(prefs.getString("ravi", emptyString));
		text = (TextView) findViewById(R.id.gadget);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("layout", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.proximity);
		text = (TextView) findViewById(R.id.nicely);
		text.setText(prefs.getString("exporters", emptyString));
		text = (TextView) findViewById(R.id.nazis);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("firearms", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.swept);
		text = (TextView) findViewById(R.id.kramer);
		text.setText(prefs.getString("clutch", emptyString));
		text = (TextView) findViewById(R.id.banned);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("tobago", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.boundaries);
		text = (TextView) findViewById(R.id.putative);
		text.setText(prefs.getString("given", emptyString));
		text = (TextView) findViewById(R.id.graphs);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("showed", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.alliance);
		text = (TextView) findViewById(R.id.favors);
		text.setText(prefs.getString("walkman", emptyString));
		text = (TextView) findViewById(R.id.obstetrics);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("greyhound", emptyString));
			}
		});
		gadget = (ImageView) findViewById(R.id.creatine);
		text = (TextView) findViewById(R.id.kills);
		text.setText(prefs.getString("sour", emptyString));
		text = (TextView) findViewById(R.id.bissau);
		text.setText(prefs.getString("savar", emptyString));
		gadget.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				village(manner.this, prefs.getString("cured", emptyString));
			}
		});
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLL);
		// Color.rgb(0,0,0) is opaque black and replaces whatever background the layout file sets.
		layout.setBackgroundColor(Color.rgb(0,0,0));
		
		Gson gson = new Gson();
		// Gson maps JSON fields onto workspace by name. An absent browsing41 stays null, and the
		// next line turns it into an empty string before friends reads it.
		workspace config = gson.fromJson(prefs.getString("rants", emptyString), workspace.class);
		if (config.browsing41==null) config.browsing41 = emptyString;
		
		// loadSettings runs before the counts below are read, so the gate checks against feat's
		// current settings.
		feat.loadSettings(this);
		friends placement41 = new friends(config.browsing41);
		// All five conditions must hold: shows and clicks for the "complies" key are under the
		// placement limits, "marley" is below 1, "rehmat" is true, and the frequency gate passes.
		// For example, maxShows 3 with 3 recorded shows skips the ad whatever the other checks
		// return.
		if (feat.showCount(this, complianceKey)<placement41.maxShows && feat.clickCount(this, complianceKey)<placement41.maxClicks 
				&& prefs.getLong("marley", 0)<1 && prefs.getBoolean("rehmat", false)
				&& feat.passesFrequencyGate(this, complianceKey, placement41.showAfterInit, placement41.showInterval, placement41.drawLimit)) {
			// setAdType comes first so that loadAndShow uses the network named by this placement.
			feat.setAdType(placement41.network);
			feat.loadAndShow(placement41.adKey, this, placement41.minWatch, complianceKey);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void village(Context c, String id) {
		// For example, prefix "p:" with id "x" gives the URI "p:x". If no activity in the target
		// package handles it, the same id is tried with the fallback prefix.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(primaryUriPrefix + id));
        PackageManager packageManager = c.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        boolean forward = false;
        for (ResolveInfo info : list) {
        		// Only the first matching activity is used; the loop breaks right after launching
        		// it.
        		if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
        			ComponentName name = new ComponentName(
        					info.activityInfo.applicationInfo.packageName,
                            info.activityInfo.name);
                // These flags start the target in its own task, reset that task if needed and
                // clear activities above an existing instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                c.startActivity(intent);
                forward = true;
                break;
        		}
        }
        // With no app for the fallback link the tap does nothing.
        if (forward==false) {
        		try {
        			c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUriPrefix + id)));
        		} catch (ActivityNotFoundException e) {
        		}
        }
	}
	
	/**
	 * Every result is handed to feat.onCountdownResult unchanged.
	 */
	protected void onActivityResult(int requestCode,int resultCode, Intent intent) {
		feat.onCountdownResult(requestCode, resultCode, intent);
	}	
}
