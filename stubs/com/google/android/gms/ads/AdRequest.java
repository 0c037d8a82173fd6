// Stand-in for AdMob's SDK (com.google.android.gms.ads), which no registry here serves.
// A request carries nothing: no ad is ever fetched.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
