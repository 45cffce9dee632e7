/*
 * Stand-in for the ad service on the desktop: no ads are shown; it records and logs what the game asks for.
 */
package com.allebex.stubs;

import com.allebex.IActivityRequestHandler;

public class AdsStandIn implements IActivityRequestHandler {

	public boolean adsShown;

	@Override
	public void showAds(boolean show) {
		if (show != adsShown)
			System.out.println("Ads: " + (show ? "show" : "hide"));
		adsShown = show;
	}
}
