/*
 * Stand-in for the sign-in and achievement service on the desktop: never signed in; each call is logged.
 */
package com.allebex.stubs;

import com.allebex.interfaces.PlayServicesInterface;

public class PlayServicesStandIn implements PlayServicesInterface {

	private void log(String call) {
		System.out.println("Play services (not signed in): " + call);
	}

	@Override
	public void Login() {
		log("Login");
	}

	@Override
	public void LogOut() {
		log("LogOut");
	}

	@Override
	public void showAchievements() {
		log("showAchievements");
	}

	@Override
	public void submitScore(int highScore) {
		log("submitScore " + highScore);
	}

	@Override
	public void getScores() {
		log("getScores");
	}

	@Override
	public void UnlockAchievement(String cid_achievement) {
		log("UnlockAchievement " + cid_achievement);
	}

	@Override
	public void getScoresData() {
		log("getScoresData");
	}

	@Override
	public void incrementAchievement(String cid_achievement, int amount) {
		log("incrementAchievement " + cid_achievement + " " + amount);
	}

	@Override
	public boolean getSignedIn() {
		// Fixed at false even after Login, which only logs here, whereas a real sign-in service
		// reports its actual state.
		return false;
	}
}
