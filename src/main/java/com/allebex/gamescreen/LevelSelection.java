/*
 * Shows one chapter's levels as a grid of numbered buttons that the player drags vertically, with
 * a bar on the right edge as a scroll indicator. The constructor records the starting camera
 * height, builds and lays out the buttons, sizes the bar from how far the grid extends, and
 * unlocks the chapter's first level. Each Update lets unlocked buttons start a level or play a
 * sound unless a drag was under way, then moves the camera with the drag between limits set by the
 * grid and the start height. Render draws a heading, the buttons and a lock image over each locked
 * one.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.allebex.AudioManager;
import com.allebex.Chapter;
import com.allebex.FontManager;
import com.allebex.Level;
import com.allebex.AlleBex;
import com.allebex.uielements.Button;

import java.util.ArrayList;

public class LevelSelection extends GameScreen
{
    /**
     * Becomes true only after a frame with neither Escape nor Back held, so a key still held from
     * the previous screen does not send the player straight back.
     */
    boolean allowBackKey;
	
	public Sprite background;
	
	ArrayList<Button> levelButtonList = new ArrayList<Button>();
    /**
     * Lower scroll limit for the camera, set from the last button once the grid is laid out.
     */
    float highestY = 0;
	float ScrollPos = 0;
    Chapter selectedChapter;


    /**
     * Camera height at construction, used as the upper scroll limit.
     */
    float camera_InitialY;

	boolean isScrolling;

    Texture tex_button_pressed;
    Texture tex_line;
    Texture button_locked;
	Sprite lineSprite;
	
	public LevelSelection(AlleBex Game, Chapter selectedchapter)
	{
        super(Game);

        font = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);

        selectedChapter = selectedchapter;

        game.camera.zoom = 1;
        this.camera_InitialY = game.camera.position.y;

        tex_button_pressed = new Texture(Gdx.files.internal("data/Interface/Button_pressed.png"));
        tex_line = new Texture(Gdx.files.internal("data/Textures/line_black.png"));
        button_locked = new Texture(Gdx.files.internal("data/Interface/LevelLocked.png"));
		
		lineSprite = new Sprite(tex_line);

		Vector2 linePos = game.cameraManager.ScreenToWorld(new Vector2(Gdx.graphics.getWidth() - Gdx.graphics.getWidth()/15, 0));
		
		lineSprite.setPosition(linePos.x, linePos.y);

		lineSprite.setSize(Gdx.graphics.getWidth()/30 * game.camera.zoom, Gdx.graphics.getHeight() * game.camera.zoom);


		SetButtons();

        if(!Game.audioManager.PlaysMusic())
            game.audioManager.ChangeMusic("MainTheme.mp3");
	}
	
	void SetButtons_OLD()
	{
		FileHandle[] Levels;
		
		if(Gdx.app.getType() == Application.ApplicationType.Android)
			Levels = Gdx.files.internal("data/Levels/").list();
		else
		{
			Levels = Gdx.files.internal("bin/data/Levels/").list();
			
			if(Levels.length == 0)
			{
				Levels = Gdx.files.internal("./data/Levels/").list();
				if(Levels.length == 0)
				{
					Levels = Gdx.files.local("./data/Levels/").list();
					
					if(Levels.length == 0)
						Levels = Gdx.files.internal("/data/Levels/").list();
				}
			}
		}
	}

    void SetButtons()
    {
        Sprite ButtonSprite = new Sprite(new Texture(Gdx.files.internal("data/Interface/Button_normal.png")));

        for(String levelName : selectedChapter.levels)
        {
            // The caption is the button's 1-based position, so the first level reads "1". Each
            // button gets its own copy of the template sprite, so setting one button's bounds
            // leaves the others in place.
            String caption = (levelButtonList.size() + 1) + "";

            Button levelButton = new Button(game, new Sprite(ButtonSprite), font, caption, tex_button_pressed);
            levelButton.info = levelName;
            levelButtonList.add(levelButton);
        }

        SetButtonPosition();

        // Shrinks the bar by the screen's share of the total height: with a 480-pixel bar and
        // screen and highestY 240, it becomes 480 × 480 / 720 = 320, and is then moved down by
        // that new height.
        float Height = lineSprite.getHeight() * (lineSprite.getHeight() / (Gdx.graphics.getHeight() + highestY ));
        lineSprite.setSize(lineSprite.getWidth(), Height);
        lineSprite.setY(lineSprite.getY() - lineSprite.getHeight());

        // The first level is unlocked each time this screen opens; the chapter needs at least one
        // level, since with none get(0) throws.
        game.preferencesManager.UnlockLevel(levelButtonList.get(0).info);
    }
	
	/**
	 * Lays buttons out left to right as 2-tile squares spaced 3 tiles apart, starting a row 3
	 * tiles lower once the next one would pass the right edge. With tile scale 50 on an 800-wide
	 * screen, x goes 50, 200, 350, 500; then 500 + 300 is not below 800, so the fifth button wraps
	 * to x 50.
	 */
	void SetButtonPosition()
	{
        float InitialX = Level.StandardTileScale();
        float InitialY = Gdx.graphics.getHeight() - (Level.StandardTileScale() * 3);

        float ActualX = 0;
        float ActualY = InitialY;

        for(Button Level_Button : levelButtonList)
        {
            if(ActualX + Level.StandardTileScale() * 6 < Gdx.graphics.getWidth())
            {
                if(ActualX > 0)
                    ActualX += Level.StandardTileScale() * 3;
                else
                    ActualX = InitialX;
            }
            else
            {
                ActualX = Level.StandardTileScale();
                ActualY -= Level.StandardTileScale() * 3;
            }

            Level_Button.sprite.setBounds(ActualX, ActualY, Level.StandardTileScale() * 2, Level.StandardTileScale() * 2);
            // setBounds puts the bottom at ActualY; shifting down by the height makes ActualY the
            // top edge instead.
            Level_Button.sprite.setY(ActualY-Level_Button.sprite.getHeight());

            Level_Button.UpdateCaptionPosition();
        }

        if(levelButtonList.size() > 0)
        {
            Button lastButton = levelButtonList.get(levelButtonList.size()-1);
            // Half a button height below the last button's bottom edge.
            highestY = lastButton.sprite.getY() - lastButton.sprite.getHeight()/2;
        }
	}
	
	@Override
	public void Update()
	{		
		// isScrolling still holds the previous frame's value here, so an ongoing drag blocks
		// clicks and sounds; locked levels are skipped entirely.
		if(!isScrolling)
		{
			for(Button levelButton : levelButtonList)
			{
				if(game.preferencesManager.IsLevelUnlocked(levelButton.info))
				{
					if(levelButton.IsClicked())
					{
						game.StartLevel(levelButton.info, true, selectedChapter);
					}

					// The touch sound plays only on the frame a touch begins, and never on
					// desktop.
					if(levelButton.IsTouched() && !levelButton.IsTouched_old && Gdx.app.getType() != Application.ApplicationType.Desktop)
					{
						game.audioManager.PlaySound(AudioManager.SoundEffect.button);
					}
					
					if(levelButton.IsFocused() && !levelButton.IsFocused_old)
					{
						game.audioManager.PlaySound(AudioManager.SoundEffect.button);
					}
					
					levelButton.Update();
				}
			}
		}
		
		if(Gdx.input.isTouched())
		{
			// A vertical move of more than 4 pixels in one frame counts as a drag and clears every
			// button's previous-frame focus and touch flags.
			if(Math.abs(Gdx.input.getDeltaY()) > 4)
			{
				isScrolling = true;
				
				for(Button levelButton : levelButtonList)
				{
					levelButton.IsFocused_old = false;
					levelButton.IsTouched_old = false;
				}
			}
		
			// The bar moves against the drag delta while the camera moves with it.
			ScrollPos = Gdx.input.getDeltaY();
		
			float newY = lineSprite.getY() - ScrollPos;
			
			// Keeps the bar's top within the screen, and sends it to 0 when its lower end would
			// fall below 0.
			if(newY > Gdx.graphics.getHeight() - lineSprite.getHeight())
			{
				newY = Gdx.graphics.getHeight() - lineSprite.getHeight();
			}
			
			if(newY - lineSprite.getHeight() < 0)
			{
				newY = 0;
			}
			
			Vector2 linePos = game.cameraManager.WorldToScreen(new Vector2(lineSprite.getX(), newY));
			lineSprite.setPosition(linePos.x, linePos.y);
			
			game.camera.position.y += ScrollPos;
			
			// The lower clamp runs before the upper one, so when the grid fits on screen the upper
			// wins: with screen height 480, highestY 240 and start height 240, the camera is set
			// to 480 and then back to 240, so nothing scrolls.
			if(game.camera.position.y < highestY + Gdx.graphics.getHeight() / 2)
			{
				game.camera.position.y = highestY + Gdx.graphics.getHeight() / 2;
				Gdx.app.log("Y", String.valueOf(highestY));
			}
			
			if(game.camera.position.y > camera_InitialY)
				game.camera.position.y = camera_InitialY;		
		}
		else
			isScrolling = false;

        if((Gdx.input.isKeyPressed(Input.Keys.ESCAPE) | Gdx.input.isKeyPressed(Input.Keys.BACK)))
        {
            if(allowBackKey)
                game.SetGameState(AlleBex.GameState.ChapterSelection);
        }
        else
            allowBackKey = true;


	
		if(background != null)
		{
			// Keeps the background's corner at the lower-left of the camera view, so it stays
			// fixed on screen while the camera scrolls.
			Vector2 position = new Vector2(game.camera.position.x - Gdx.graphics.getWidth()/2, game.camera.position.y - Gdx.graphics.getHeight()/2);
			background.setPosition(position.x, position.y);
		}

	}
	
	@Override
	public void Render(SpriteBatch batch)
	{
        if(background != null)
            background.draw(batch);

        BitmapFont.TextBounds bounds = game.fontManager.getFont(FontManager.Font.GNUTypeWriter).getBounds("Select Checkpoint");

        // The heading is centred horizontally, one tile below the top of the screen.
        game.fontManager.DrawString("Select Checkpoint", FontManager.Font.GNUTypeWriter, Color.WHITE, batch,
                new Vector2(Gdx.graphics.getWidth()/2 - bounds.width/2, Gdx.graphics.getHeight() - Level.StandardTileScale() - bounds.height/2));

		for(Button levelbutton : levelButtonList)
		{
			levelbutton.Render(batch);
            // A locked level gets the lock image drawn on top of its button, at the button's
            // bounds.
            if(!game.preferencesManager.IsLevelUnlocked(levelbutton.info))
                batch.draw(button_locked, levelbutton.position().x, levelbutton.position().y, (int) levelbutton.position().width, (int) levelbutton.position().height);
		}
	}
}
