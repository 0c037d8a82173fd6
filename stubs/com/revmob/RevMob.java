// Stand-in for RevMob's ad SDK (com.revmob), which no registry here serves.
// No network: each call is accepted, banners stay empty and no fullscreen ad shows.
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;

public final class RevMob {

	private RevMob() {
	}

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public RevMobBanner createBanner(Activity activity) {
		return new RevMobBanner(activity);
	}

	public void showFullscreen(Activity activity) {
	}
}
