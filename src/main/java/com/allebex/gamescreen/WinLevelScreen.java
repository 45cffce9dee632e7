/*
 * Shows the end-of-level panel: a centered background box with two buttons, one starting the
 * stored next level in the stored chapter and one returning to the main menu. The constructor
 * sizes everything from the screen width and camera zoom, Update polls the buttons each frame, and
 * Render draws the box and then the buttons over it.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.allebex.Chapter;
import com.allebex.AlleBex;
import com.allebex.uielements.Button;

public class WinLevelScreen extends GameScreen
{
	Chapter nextChapter;
	Rectangle pos_background;
	String nextLevelName;
	Sprite background;
    Sprite nextLevel;
    Button b_nextLevel;
    Sprite mainMenu;
    Button b_mainMenu;
	public WinLevelScreen(AlleBex Game, String _nextLevelName, Chapter NextChapter)
	{
		super(Game);
		nextLevelName = _nextLevelName;
		nextChapter = NextChapter;

		background = new Sprite(new Texture(Gdx.files.internal("data/Interface/bg_TextBox.png")));
		Texture b_normal = new Texture(Gdx.files.internal("data/Interface/Button_normal.png"));
		Texture b_selected = new Texture(Gdx.files.internal("data/Interface/Button_pressed.png"));
		// Both button sides come from the screen width, so at width 1200 and zoom 1 a button is
		// 200 by 120.
		int width = (int)(Gdx.graphics.getWidth() / 6 * game.camera.zoom);
		int height =(int)( Gdx.graphics.getWidth() / 10 * game.camera.zoom);
		nextLevel = new Sprite(b_normal);
		// With those numbers this button starts at x 700, half a button right of center, and the
		// main menu button at x 300, leaving a one-button gap between them.
		Vector2 pos_nextLevel = new Vector2(Gdx.graphics.getWidth() / 2 + width / 2, height);
		nextLevel.setBounds(pos_nextLevel.x , pos_nextLevel.y, width, height);
		b_nextLevel = new Button(game, nextLevel, font, "Next Level >",  b_selected);

		mainMenu = new Sprite(b_normal);
		Vector2 pos_mainMenu = new Vector2(Gdx.graphics.getWidth() / 2 - width * 1.5f, height);
		mainMenu.setBounds(pos_mainMenu.x , pos_mainMenu.y, width, height);
		b_mainMenu = new Button(game, mainMenu, font, "Main Menu", b_selected);

		// The box spans two thirds of the width, centered, so at width 1200 it starts at x 200 and
		// is 800 wide.
		Vector2 pos_bg = new Vector2(Gdx.graphics.getWidth() / 2 - (Gdx.graphics.getWidth() * 2 / 3) / 2, 0);
		background.setBounds(pos_bg.x, pos_bg.y, Gdx.graphics.getWidth() * 2 / 3, Gdx.graphics.getHeight());
		
	}
	
	public void Update()
	{
		// Clicks must be read before the buttons' Update runs, because Update overwrites the
		// previous-frame touch state that IsClicked compares against.
		if (b_nextLevel.IsClicked())
			game.StartLevel(nextLevelName, true, nextChapter);
		
		if (b_mainMenu.IsClicked())
			game.SetGameState(AlleBex.GameState.MainMenu);
		b_mainMenu.Update();
		b_nextLevel.Update();
	}
	
	public void Render(SpriteBatch batch)
	{
		background.draw(batch);
		b_mainMenu.Render(batch);	
		b_nextLevel.Render(batch);	
	}
}
