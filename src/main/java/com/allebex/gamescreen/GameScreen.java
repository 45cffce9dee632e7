/*
 * Base for the screens: it stores the game, starts with a default font and an empty element list,
 * and recentres the camera at zoom 1 when built. Update and Render forward to each listed element
 * in insertion order, so subclasses either add elements or override both.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.allebex.AlleBex;
import com.allebex.uielements.UIElement;

import java.util.ArrayList;

public class GameScreen
{
	BitmapFont font = new BitmapFont();
	ArrayList<UIElement> uiElements = new ArrayList<UIElement>();
    AlleBex game;
	
	public GameScreen(AlleBex Game)
	{
        game = Game;
		
		game.camera.position.set(new Vector3(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2, 0));
		game.camera.zoom = 1;
	}
	
	public void Update()
	{		
		for(UIElement element : uiElements)
			element.Update();
	}
	
	public void Render(SpriteBatch batch)
	{		        
		for(UIElement element : uiElements)
			element.Render(batch);
	}
}
