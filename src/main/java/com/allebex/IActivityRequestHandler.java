/*
 * Declares one callback that shows or hides ads, as its argument says.
 */
package com.allebex;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
