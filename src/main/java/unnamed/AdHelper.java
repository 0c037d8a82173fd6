package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;

/**
 * The app's ads: AdMob banners and interstitials, RevMob banners. A banner layout is created
 * first and filled by the matching load call; loading works without initAds.
 */
public class AdHelper {

	public RevMob revMob;
	public InterstitialAd interstitialAd;
	// Google's published test unit ids
	public String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";

	private AdView adMobBanner;
	private LinearLayout revMobBannerLayout;

	public void initAds(Activity activity) {
		revMob = RevMob.start(activity);
	}

	public LinearLayout createAdMobBannerLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		adMobBanner = new AdView(context);
		adMobBanner.setAdSize(AdSize.BANNER);
		adMobBanner.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
		layout.addView(adMobBanner);
		return layout;
	}

	public void loadAdMobBanner(Activity activity) {
		adMobBanner.loadAd(new AdRequest.Builder().build());
	}

	public LinearLayout createRevMobBannerLayout(Context context) {
		revMobBannerLayout = new LinearLayout(context);
		return revMobBannerLayout;
	}

	public void loadRevMobBanner(Activity activity) {
		if (revMob == null) {
			initAds(activity);
		}
		revMobBannerLayout.addView(revMob.createBanner(activity));
	}

	// loads an interstitial ad and shows it once it is ready
	public void showInterstitial(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
