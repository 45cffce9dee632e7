/*
 * Forwards achievement unlocks, increments and display to a PlayServicesInterface, each gated by
 * activatePlayServices.
 */
package com.allebex;

import com.allebex.interfaces.PlayServicesInterface;

public class PlayServicesManager {

    PlayServicesInterface playServices;
    boolean activatePlayServices = false;
    AlleBex game;

    public PlayServicesManager(AlleBex Game, PlayServicesInterface playServicesInterface) {
        // The flag starts false, so the constructor skips login and leaves game and playServices
        // unset.
        if (activatePlayServices) {
            game = Game;
            playServices = playServicesInterface;
            playServicesInterface.Login();
        }
    }


    public void unlockAchievement(String id) {
        if (activatePlayServices) {
            playServices.UnlockAchievement(id);
        }
    }

    public void incrementAchievement(String id, int value) {
        if (activatePlayServices) {
            playServices.incrementAchievement(id, value);
        }
    }

    public void showAchievements() {
        if (activatePlayServices) {
            playServices.showAchievements();
        }
    }
}
