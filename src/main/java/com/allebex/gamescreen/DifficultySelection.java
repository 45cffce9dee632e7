/*
 * Entry screen where the player picks normal or dark mode, goes back to the main menu, or exits
 * the app. The constructor sizes the logo, builds four buttons into the inherited uiElements list
 * and starts the main theme if no music is playing. Update plays a sound when a button first gains
 * focus, acts on clicks and then updates every element; Render draws the logo and elements, then a
 * lock over the dark-mode button until dark mode is unlocked in preferences.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.allebex.AudioManager;
import com.allebex.FontManager;
import com.allebex.AlleBex;
import com.allebex.uielements.Button;
import com.allebex.uielements.UIElement;

public class DifficultySelection extends GameScreen 
{
	public Sprite background;

	Button startButton, exitButton, normalModeButton, darkModeButton;
	
	/**
	 * This field hides the font inherited from GameScreen; only this screen's copy is scaled here.
	 */
	BitmapFont font;
	
	Texture tex_button_pressed;	
	Sprite AlleBexLogo, button_locked;
	
	/**
	 * Defaults to false; it becomes true on the first frame with no back key held, so a key still
	 * held on arrival is ignored.
	 */
	boolean allowBackKey;
	
	public DifficultySelection(AlleBex Game) 
	{
		super(Game);
		
		font = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);
		font.setScale(0.75f * Gdx.graphics.getWidth() / 800.0f);
		
		tex_button_pressed = new Texture(Gdx.files.internal("data/Interface/Button_MainMenu_pressed.png"));
		button_locked = new Sprite(new Texture(Gdx.files.internal("data/Interface/LevelLocked.png")));
		
		AlleBexLogo = new Sprite(new Texture(Gdx.files.internal("data/Interface/allebex_logo_transparent.png")));
		// Scales the logo to 7/8 of its texture size on a 720-pixel-high screen, in proportion to
		// height on others, then centres it at x = width/3.5, 64 pixels below the top edge.
		AlleBexLogo.setSize(AlleBexLogo.getWidth()*7/8 * Gdx.graphics.getHeight() / 720,
				AlleBexLogo.getHeight()*7/8 * Gdx.graphics.getHeight() / 720);
		AlleBexLogo.setBounds(Gdx.graphics.getWidth()/3.5f - AlleBexLogo.getWidth()/2, 
				Gdx.graphics.getHeight() - AlleBexLogo.getHeight() - 64, 
				AlleBexLogo.getWidth(), AlleBexLogo.getHeight());
		
		CreateButtons();
		
		// Leaves any music already playing alone, so coming back from the main menu does not
		// restart it.
		if(!Game.audioManager.PlaysMusic())
			game.audioManager.ChangeMusic("MainTheme.mp3");
	}

	/**
	 * On a 1280x720 screen the back button ("<--") is at x 223.5, y 261.8, size 94.8 by 80; Normal
	 * Mode starts 106.7 to its right at x 330.2 with width 284.4; Dark Mode starts 320 further
	 * right, leaving a gap of about 35.6.
	 */
	void CreateButtons()
	{
		Sprite startButtonSprite = new Sprite(new Texture(Gdx.files.internal("data/Interface/Button_MainMenu_normal.png")));
		startButtonSprite.setBounds(
				Gdx.graphics.getWidth()/3.5f - Gdx.graphics.getWidth()/9.0f, 
				Gdx.graphics.getHeight()/2.75f, 
				Gdx.graphics.getWidth() / 4.5f / 3, 
				Gdx.graphics.getHeight() / 9);
		startButton = new Button(game, startButtonSprite, font, "<--", tex_button_pressed);
		
		// Copies the back button sprite, then sits a third of the screen height lower, at full
		// button width.
		Sprite exitButtonSprite = new Sprite(startButtonSprite);
		exitButtonSprite.setBounds(
				startButtonSprite.getX(), 
				startButtonSprite.getY() - Gdx.graphics.getHeight()/3, 
				Gdx.graphics.getWidth() / 4.5f, 
				startButtonSprite.getHeight());
		exitButton = new Button(game, exitButtonSprite, font, "Exit", tex_button_pressed);
		
		uiElements.add(startButton);
		uiElements.add(exitButton);
		
		
		Sprite normalButtonSprite = new Sprite(new Texture(Gdx.files.internal("data/Interface/Button_MainMenu_normal.png")));
		normalButtonSprite.setBounds(
				startButtonSprite.getX() +  Gdx.graphics.getWidth()/ 4.0f/3, 
				Gdx.graphics.getHeight()/2.75f, 
				Gdx.graphics.getWidth() / 4.5f, 
				Gdx.graphics.getHeight() / 9);
		normalModeButton = new Button(game, normalButtonSprite, font, "Normal Mode", tex_button_pressed);
		
		Sprite darkModeButtonSprite = new Sprite(normalButtonSprite);
		darkModeButtonSprite.setBounds(
				normalButtonSprite.getX() + Gdx.graphics.getWidth() / 4.0f, 
				normalButtonSprite.getY(), 
				normalButtonSprite.getWidth(), 
				normalButtonSprite.getHeight());
		
		// Scales the lock image to the dark button's height while keeping its aspect ratio, then
		// centres it horizontally over that button.
		button_locked.setBounds(
				darkModeButtonSprite.getX() +  darkModeButtonSprite.getWidth()/ 2.0f
				- button_locked.getWidth() * (darkModeButtonSprite.getHeight() / button_locked.getHeight()) / 2.0f, 
				darkModeButtonSprite.getY(), 
				button_locked.getWidth() * (darkModeButtonSprite.getHeight() / button_locked.getHeight()),
				darkModeButtonSprite.getHeight());
		
		// While dark mode is locked the button has no caption, so only the lock image shows there.
		String DMString;
		if(game.preferencesManager.darkModeUnlocked())
			DMString = "Dark Mode";
		else DMString = "";
		
		darkModeButton = new Button(game, darkModeButtonSprite, font, DMString, tex_button_pressed);
		
		uiElements.add(normalModeButton);
		uiElements.add(darkModeButton);
	}
	
	@Override
	public void Update() 
	{
		if(background != null)
		{
			Vector2 position = new Vector2(
					game.camera.position.x - Gdx.graphics.getWidth()/2, 
					game.camera.position.y - Gdx.graphics.getHeight()/2);
			background.setPosition(position.x, position.y);
		}
		
		// Fires on the frame a button gains focus, not while focus lasts; the non-short-circuit |
		// checks all four buttons.
		if((startButton.IsFocused() && !startButton.IsFocused_old) |
				(exitButton.IsFocused() && !exitButton.IsFocused_old) |
				(normalModeButton.IsFocused() && !normalModeButton.IsFocused_old) |
				(darkModeButton.IsFocused() && !darkModeButton.IsFocused_old))
			game.audioManager.PlaySound(AudioManager.SoundEffect.button);
		
		if(normalModeButton.IsClicked())
		{
			game.audioManager.PlaySound(AudioManager.SoundEffect.button);
			game.isDarkMode = false;
			game.SetGameState(AlleBex.GameState.ChapterSelection);
		}
		
		if(exitButton.IsClicked())
		{
			game.audioManager.PlaySound(AudioManager.SoundEffect.button);
			Gdx.app.exit();
		}
		
		if(startButton.IsClicked())
		{
			game.audioManager.PlaySound(AudioManager.SoundEffect.button);
			game.SetGameState(AlleBex.GameState.MainMenu);
		}
		
		// The dark button can gain focus and be clicked while locked, but only does something once
		// preferences report it unlocked.
		if(darkModeButton.IsClicked() && game.preferencesManager.darkModeUnlocked())
		{
			game.audioManager.PlaySound(AudioManager.SoundEffect.button);
			game.isDarkMode = true;
			game.SetGameState(AlleBex.GameState.ChapterSelection);
		}
		
		// Elements are updated after the click checks, so this frame's clicks are read before the
		// button states change.
		for(UIElement element: uiElements)
		{
			element.Update();
		}
		
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) | Gdx.input.isKeyPressed(Input.Keys.BACK))
		{
			if(allowBackKey)
				game.SetGameState(AlleBex.GameState.MainMenu);
		}
		else allowBackKey = true;
	}

	@Override
	public void Render(SpriteBatch batch)
	{
		if(background != null)
			background.draw(batch);
		
		AlleBexLogo.draw(batch);
		
		for(UIElement element: uiElements)
			element.Render(batch);
		
		// Drawn after the elements so the lock covers the dark-mode button.
		if(!game.preferencesManager.darkModeUnlocked())
			button_locked.draw(batch);
	}
}
