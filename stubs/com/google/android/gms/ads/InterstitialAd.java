/*
 * Stand-in for the Google Mobile Ads interstitial, which is not served here: it reaches no ad
 * service and never has an ad loaded, so every ad-gated action takes its no-ad branch.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
