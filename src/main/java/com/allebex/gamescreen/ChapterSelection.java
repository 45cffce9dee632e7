/*
 * Shows one square button per saved chapter whose dark-mode flag matches the game's current mode,
 * laid out in a horizontal row that the player drags sideways by moving the camera. The
 * constructor loads textures, places the line sprite and calls SetButtons, which builds the
 * buttons and computes highestX, the camera's right-hand limit. Each frame Update either handles
 * button input or, while a drag is under way, scrolls. Clicking an unlocked chapter stores it as
 * the current chapter and switches to level selection; locked chapters get an overlay in Render
 * and ignore input.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.allebex.AudioManager;
import com.allebex.Chapter;
import com.allebex.FontManager;
import com.allebex.AlleBex;
import com.allebex.uielements.Button;

import java.util.ArrayList;

public class ChapterSelection extends GameScreen
{
	public Sprite background;
	/**
	 * Set once a drag exceeds 2 pixels in a frame; it stays set until the touch ends, so a drag
	 * never counts as a click on the button under the finger.
	 */
	boolean isScrolling;
	ArrayList<Button> chapterButtons = new ArrayList<Button>();
	/**
	 * Largest camera x allowed while scrolling; SetButtonPosition computes it from the last
	 * button.
	 */
	float highestX = 0;
	float ScrollPos = 0;
	/**
	 * Side length of every chapter button, a third of the screen height: 240 on a 720-pixel-high
	 * screen.
	 */
	float scale = Gdx.graphics.getHeight() / 3.0f;
	/**
	 * Stays false until a frame passes with neither Escape nor Back held, so a key still held from
	 * the previous screen does not jump straight back to the main menu.
	 */
	boolean allowBackKey = false;
	
	Texture tex_button_pressed, tex_line, button_locked;
	Sprite lineSprite;
	
	/**
	 * Camera x at construction, used as the left scroll limit.
	 */
	float camera_InitialX;
	
	ArrayList<Chapter> chapters = new ArrayList<Chapter>();
	
	public ChapterSelection(AlleBex Game) 
	{
		super(Game);
		
		font = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);
		font.setScale((Gdx.graphics.getWidth() * 0.35f) / 800.0f);
		game.camera.zoom = 1;
		
		// Read after zoom is reset to 1, so the left limit matches the unzoomed view.
		camera_InitialX = game.camera.position.x;
		
		tex_button_pressed = new Texture(Gdx.files.internal("data/Interface/Button_pressed.png"));
		tex_line = new Texture(Gdx.files.internal("data/Textures/line_black.png"));
		button_locked = new Texture(Gdx.files.internal("data/Interface/LevelLocked.png"));
		lineSprite = new Sprite(tex_line);
		Vector2 linePos = game.cameraManager.ScreenToWorld(new Vector2(
				Gdx.graphics.getWidth()-Gdx.graphics.getWidth()/15, 0));
		lineSprite.setPosition(linePos.x, linePos.y);
		lineSprite.setSize(Gdx.graphics.getWidth() / 30 * game.camera.zoom, 
				Gdx.graphics.getHeight()* game.camera.zoom);
		
		// Runs last because it uses the font, the pressed texture and the placed line sprite.
		SetButtons();
	}

	private void SetButtons() 
	{
		Sprite ButtonSprite = new Sprite(new Texture(Gdx.files.internal("data/Interface/Button_normal.png")));
		for(Chapter chapter: game.preferencesManager.LoadLevelList())
		{
			// Chapters from the other mode are skipped entirely, so button indices do not match
			// positions in the saved list.
			if(chapter.isDarkMode == game.isDarkMode)
			{
				Button ChapterButton = new Button(game, new Sprite(ButtonSprite), font, chapter.name, tex_button_pressed);
				// The chapter ID stored in info is the key for every unlock check and for
				// getChapter on click.
				ChapterButton.info = chapter.chapterID;
				
				chapterButtons.add(ChapterButton);
			}
		}
		
		SetButtonPosition();
		
		float Width = lineSprite.getWidth() * (lineSprite.getWidth() / (Gdx.graphics.getWidth()+highestX));
		lineSprite.setSize(lineSprite.getHeight(), Width);
		lineSprite.setX(lineSprite.getX() - lineSprite.getWidth());
		
		// Always unlocks the first listed chapter of the current mode; get(0) requires at least
		// one chapter in that mode.
		game.preferencesManager.UnlockChapter(chapterButtons.get(0).info);
	}

	/**
	 * Places buttons left to right with a gap of scale/3, vertically centred. With scale 240 the x
	 * positions are 80, 400, 720, and so on.
	 */
	void SetButtonPosition()
	{
		float ActualX = scale/3;
		float ActualY = Gdx.graphics.getHeight()/2;
		
		for(Button Chapter_Button: chapterButtons)
		{
			Chapter_Button.sprite.setBounds(ActualX, ActualY, scale, scale);
			Chapter_Button.sprite.setY(ActualY - Chapter_Button.sprite.getHeight() / 2);
		
			Chapter_Button.UpdateCaptionPosition();
			
			ActualX += scale + scale/3;
		}
		
		if(chapterButtons.size() > 0)
		{
			Button lastButton = chapterButtons.get(chapterButtons.size()-1);
			// With three buttons on a 1280x720 screen the last starts at 720, so highestX = 720 +
			// 320 - 640 = 400: the camera can move until one gap of space remains right of the
			// last button.
			highestX = lastButton.sprite.getX() + lastButton.sprite.getWidth()*4/3 - Gdx.graphics.getWidth()/2.0f;
		}
	}
	
	@Override
	public void Render(SpriteBatch batch) 
	{
		if(background != null)
			background.draw(batch);
		
		font.setScale(1);
		BitmapFont.TextBounds bounds = game.fontManager.getFont(FontManager.Font.GNUTypeWriter).getBounds("Select Chapter");
		
		game.fontManager.DrawString("Select Chapter", FontManager.Font.GNUTypeWriter, Color.WHITE, 
				batch, game.cameraManager.ScreenToWorld(new Vector2(Gdx.graphics.getWidth()/2 - bounds.width/2,
				scale/3 - bounds.height/2)));
		

		font.setScale((Gdx.graphics.getWidth() * 0.35f) / 800.0f);
		
		for(Button chapterbutton: chapterButtons)
		{
			chapterbutton.Render(batch);
			
			// The lock overlay is drawn over the button's own rectangle after the button, so it
			// covers it.
			if(!game.preferencesManager.IsChapterUnlocked(chapterbutton.info))
				batch.draw(button_locked, 
						chapterbutton.position().x, 
						chapterbutton.position().y, 
						(int)chapterbutton.position().width, 
						(int)chapterbutton.position().height);
		}
	}

	@Override
	public void Update()
	{	
		
		if(!isScrolling)
		{
			for(Button chapterButton: chapterButtons)
			{
				if(chapterButton.IsFocused() && !chapterButton.IsFocused_old
						&& game.preferencesManager.IsChapterUnlocked(chapterButton.info))
					game.audioManager.PlaySound(AudioManager.SoundEffect.button);
				
				// Locked buttons never get Update called and never react to clicks, though their
				// focus is still checked.
				if(game.preferencesManager.IsChapterUnlocked(chapterButton.info))
				{
					if(chapterButton.IsClicked())
					{
						game.audioManager.PlaySound(AudioManager.SoundEffect.button);
						game.currentChapter = game.preferencesManager.getChapter(chapterButton.info);
						// The loop does not break here, so later buttons are still processed in
						// this frame.
						game.SetGameState(AlleBex.GameState.LevelSelection);
					}
					
					if(chapterButton.IsTouched() && !chapterButton.IsTouched_old 
						&& game.preferencesManager.IsChapterUnlocked(chapterButton.info))
						game.audioManager.PlaySound(AudioManager.SoundEffect.button);
					
					chapterButton.Update();
				}
			}
		}
		
		if(Gdx.input.isTouched())
		{
			// A drag over 2 pixels per frame either way starts scrolling; clearing the old
			// flags makes focus and touch edges register afresh afterwards.
			if(Math.abs(Gdx.input.getDeltaX()) > 2)
			{
				this.isScrolling = true;
				for(Button chapterButton: chapterButtons)
				{
					chapterButton.IsFocused_old = false;
					chapterButton.IsTouched_old = false;
				}
			}
			
			// A leftward drag gives a positive ScrollPos, moving the camera right to show later
			// chapters.
			ScrollPos = -Gdx.input.getDeltaX();
			
			float newX =  lineSprite.getX() - ScrollPos;	
			if(newX>Gdx.graphics.getWidth()-lineSprite.getWidth())
				newX = Gdx.graphics.getWidth()-lineSprite.getWidth();	
			
			if(newX-lineSprite.getWidth() < 0)
				newX = 0;
			
			Vector2 linePos = game.cameraManager.WorldToScreen(new Vector2(newX, lineSprite.getY()));
			
			lineSprite.setPosition(linePos.x, linePos.y);
			
			game.camera.position.x += ScrollPos;
			// The upper clamp runs first, so if highestX is below camera_InitialX (few chapters)
			// the lower clamp wins and the row cannot scroll.
			if(game.camera.position.x > highestX)
				game.camera.position.x = highestX;
			
			if(game.camera.position.x < camera_InitialX)
				game.camera.position.x = camera_InitialX;
		}
		else isScrolling = false;
		
		// The non-short-circuit | reads both keys; either one returns to the main menu once
		// allowBackKey is set.
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) | Gdx.input.isKeyPressed(Input.Keys.BACK))
		{
			if(allowBackKey)
				game.SetGameState(AlleBex.GameState.MainMenu);
		}
		else allowBackKey = true;
		
		if(background != null)
		{
			// Keeps the background at the view's bottom-left corner so it does not scroll with the
			// buttons.
			Vector2 position = new Vector2(
					game.camera.position.x - Gdx.graphics.getWidth()/2, 
					game.camera.position.y - Gdx.graphics.getHeight()/2);
			background.setPosition(position.x, position.y);
		}
	}
	

}
