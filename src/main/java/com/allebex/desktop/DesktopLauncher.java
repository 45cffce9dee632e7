/*
 * Opens the game in a 1280 by 720 LWJGL window. main passes the result of createGame, which also
 * sets the play-services manager, together with config to LwjglApplication. Both helpers are
 * public and static, so the test driver builds the same window and the same game without calling
 * main.
 */
package com.allebex.desktop;

import com.allebex.AlleBex;
import com.allebex.IActivityRequestHandler;
import com.allebex.stubs.AdsStandIn;
import com.allebex.stubs.PlayServicesStandIn;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		new LwjglApplication(createGame(new AdsStandIn()), config());
	}

	public static LwjglApplicationConfiguration config() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "AlleBex";
		config.width = 1280;
		config.height = 720;
		config.useGL20 = true;
		config.forceExit = false;
		return config;
	}

	/**
	 * The play-services manager must be set before the application starts.
	 */
	public static AlleBex createGame(IActivityRequestHandler ads) {
		AlleBex game = new AlleBex(ads);
		game.setPlayServicesManager(new PlayServicesStandIn());
		return game;
	}
}
