// Stand-in for AdMob's SDK (com.google.android.gms.ads), which no registry here serves.
// No network: each call is accepted, no ad loads, so the listener is never called and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
