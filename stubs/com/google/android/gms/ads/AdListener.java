// Stand-in for AdMob's SDK (com.google.android.gms.ads), which no registry here serves.
// No network: no ad ever loads, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
