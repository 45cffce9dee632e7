/*
 * Declares the sign-in, score and achievement calls the game can make; implementations decide what
 * each call does.
 */
package com.allebex.interfaces;

public interface PlayServicesInterface {
 
	   void Login();
	    void LogOut();
	    void showAchievements();
	    void submitScore(int highScore);
	    void getScores();
	    void UnlockAchievement(String cid_achievement);
	    void getScoresData();
	    void incrementAchievement(String cid_achievement, int amount);
	    public boolean getSignedIn();
}
