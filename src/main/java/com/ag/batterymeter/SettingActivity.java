/*
 * Settings screen with three toggles stored under prefs keys "i3", "i4" and "i5". Each change is
 * committed and then BackgroundService is started. The screen also has one banner ad and a
 * cache-cleaner button, which requests an interstitial and opens CacheCleanner at once.
 */
package com.ag.batterymeter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AdHelper;

public class SettingActivity extends Activity {
	SharedPreferences prefs;
	Boolean i3Enabled,i4Enabled,i5Enabled;
	ToggleButton i3Toggle,i4Toggle,i5Toggle;

	private AlphaAnimation fadeAnimation;
	Button cacheCleanerButton;

	LinearLayout adView,adContainer;

	AdHelper adHelper=new AdHelper();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AdHelper is set up before the layout and banner are created.
		adHelper.initAds(this);
		setContentView(R.layout.settings);

		//admob ads implementation
		adContainer = (LinearLayout) findViewById(R.id.AdMobAd);
		// The banner is built and loaded through the helper's RevMob methods.
		adView= adHelper.createRevMobBannerLayout(this);
		adContainer.addView(adView);	
		adHelper.loadRevMobBanner(this);

		fadeAnimation = new AlphaAnimation(1.0f, 0.2f);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Each key defaults to true, so with no stored value all three toggles start checked.
		i3Enabled = prefs.getBoolean("i3", true);
		i4Enabled = prefs.getBoolean("i4", true);		
		i5Enabled = prefs.getBoolean("i5", true);

		i3Toggle = (ToggleButton) findViewById(R.id.toggle3);
		// The state is set before the listener is attached, so loading it does not write prefs or
		// start the service.
		i3Toggle.setChecked(i3Enabled);
		i3Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{   
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("i3", true);
					// commit writes synchronously, so the value is stored before BackgroundService
					// is started. Both branches start the service, so it is started on every
					// change, not only when the toggle turns on.
					editor.commit();

					Intent intent = new Intent(SettingActivity.this, BackgroundService.class);
					startService(intent);
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("i3", false);
					editor.commit();

					Intent intent = new Intent(SettingActivity.this, BackgroundService.class);
					startService(intent);
				}
			}
		});

		i4Toggle = (ToggleButton) findViewById(R.id.toggle4);
		// Same flow as the "i3" toggle, keyed on "i4".
		i4Toggle.setChecked(i4Enabled);
		i4Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("i4", true);
					editor.commit();

					Intent intent = new Intent(SettingActivity.this, BackgroundService.class);
					startService(intent);
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("i4", false);
					editor.commit();

					Intent intent = new Intent(SettingActivity.this, BackgroundService.class);
					startService(intent);
				}
			}
		});


		i5Toggle = (ToggleButton) findViewById(R.id.toggle5);
		// Same flow as the "i3" toggle, keyed on "i5".
		i5Toggle.setChecked(i5Enabled);
		i5Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("i5", true);
					editor.commit();

					Intent intent = new Intent(SettingActivity.this, BackgroundService.class);
					startService(intent);
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("i5", false);
					editor.commit();

					Intent intent = new Intent(SettingActivity.this, BackgroundService.class);
					startService(intent);
				}
			}
		});

		cacheCleanerButton=(Button) findViewById(R.id.cachecleaner);
		cacheCleanerButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				v.startAnimation(fadeAnimation);

				// load an interstitial ad and show it once it is ready
				adHelper.interstitialAd = new InterstitialAd(SettingActivity.this);
				adHelper.interstitialAd.setAdUnitId(adHelper.interstitialAdUnitId);
				AdRequest request = new AdRequest.Builder().build();
				adHelper.interstitialAd.loadAd(request);
				// The listener is added after loadAd is called and shows the ad as soon as it
				// finishes loading. The load runs in the background while the click continues.
				adHelper.interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						adHelper.interstitialAd.show();
					}
				});

				// This runs without waiting for the ad, so the ad appears over whatever screen is
				// on top when it finishes loading.
				startActivity(new Intent(getApplicationContext(),CacheCleanner.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}

		});


	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this screen, and then MainActivity is brought back with the reuse flags.
		startActivity(new Intent(getApplicationContext(),MainActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

}
