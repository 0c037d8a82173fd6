package com.ag.batterymeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AdHelper;

/**
 * The hub that the splash and Back on the other screens lead to: a RevMob banner, a "Start"
 * button to MainActivity and a "Preview" button to Preview. Back leaves the app.
 */
public class DynamicAppWall extends Activity {

	AdHelper adHelper=new AdHelper();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_app_wall);

		//revmob ads implementation
		LinearLayout revMobContainer = (LinearLayout) findViewById(R.id.RevMob);
		revMobContainer.addView(adHelper.createRevMobBannerLayout(this));
		adHelper.loadRevMobBanner(this);

		findViewById(R.id.start).setOnClickListener(opens(MainActivity.class));
		findViewById(R.id.preview).setOnClickListener(opens(Preview.class));
	}

	private View.OnClickListener opens(final Class<? extends Activity> screen) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),screen).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		};
	}
}
