/*
 * In-game overlay drawn over the level: a force-point counter in a box at the top-left, plus timed
 * messages for a reached checkpoint, the chapter name and any text passed to showString. Every
 * position is recomputed from screen coordinates through the camera manager during each Render, so
 * the overlay follows the camera and its zoom. Three timers in seconds count down by frame delta
 * time inside Render, and each overlay shows while its timer is above zero. The show methods set
 * these timers, and the constructor starts the chapter name when the level has one.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.allebex.FontManager;
import com.allebex.AlleBex;

public class GameInterface extends GameScreen 
{
	BitmapFont font_forcepoints, chapterFont, stringFont;

	Texture texture_forcepoints;
	Sprite sprite_forcepoints, checkpointSprite;
	TextureRegion textureRegion_forcepoints_font;
	
	/**
	 * Given in screen pixels with y = screen height, which ScreenToWorld turns into a world
	 * position at a screen edge; 250x64 is the box size on a 1366x768 screen.
	 */
	Rectangle pos_forcepoints_background = new Rectangle(0, Gdx.graphics.getHeight(), 250, 64);
	Vector2 pos_font_forcepoints;
	
	/**
	 * Seconds left to show each overlay; zero or less hides it.
	 */
	float showCheckpointTime, showChapterTime, showStringTime;
	String stringToShow;
	
	public GameInterface(AlleBex Game, SpriteBatch batch) 
	{
		super(Game);
		Initialize(batch);
	}
	
	void Initialize(SpriteBatch batch)
	{
		font_forcepoints = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);
		chapterFont = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);
		stringFont = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);
		
		texture_forcepoints = new Texture(Gdx.files.internal("data/Interface/Texture_ForcePointBackground.png"));
		
		sprite_forcepoints = new Sprite(texture_forcepoints);
		checkpointSprite = new Sprite(new Texture(Gdx.files.internal("data/Interface/checkpoint_reached.png")));
		
		SetPosition();
		// Needs a valid batch and player, because it measures the current force-point text.
		UpdatePosition(batch);
		
		// A level with an empty chapter name shows no title on start.
		if(!game.level.chapterName.equals(""))
			ShowChapterName();
	}
	
	void SetPosition()
	{
		
	}
	
	void UpdatePosition(SpriteBatch batch)
	{
		Vector2 tempVector = game.cameraManager.ScreenToWorld(new Vector2(
			pos_forcepoints_background.x,
			pos_forcepoints_background.y));
		
		// Width and height scale from the 1366x768 reference and by zoom: on a 1920x1080 screen at
		// zoom 1 the box is about 351x90.
		sprite_forcepoints.setBounds(tempVector.x, tempVector.y, 
				pos_forcepoints_background.width * game.camera.zoom * Gdx.graphics.getWidth() / 1366, 
				pos_forcepoints_background.height * game.camera.zoom * Gdx.graphics.getHeight() / 768);
	
		font_forcepoints.setScale(0.75f);
		font_forcepoints.setScale(game.camera.zoom);
		
		BitmapFont.TextBounds bounds = font_forcepoints.getBounds(String.valueOf(game.player.GetForcePoints()));
		
		pos_font_forcepoints = new Vector2(
				sprite_forcepoints.getX() + (Gdx.graphics.getWidth()*125/1366 * game.camera.zoom - bounds.width/2), 
				sprite_forcepoints.getY() + sprite_forcepoints.getHeight()/2 + bounds.height/2);
	
		
		
		// The checkpoint banner is W/6 wide, W/12 left of centre, at a tenth of the screen height;
		// Render rescales it by zoom.
		tempVector = game.cameraManager.ScreenToWorld(new Vector2(Gdx.graphics.getWidth()/2 - Gdx.graphics.getWidth()/6/2, Gdx.graphics.getHeight()/10));
		checkpointSprite.setBounds(tempVector.x, tempVector.y, 
				Gdx.graphics.getWidth()/6, Gdx.graphics.getHeight()/12);
	}
	
	@Override
	public void Update() 
	{
		
	}

	@Override
	public void Render(SpriteBatch batch) 
	{
		// Recomputing every frame keeps the box fixed on screen as the camera moves or zooms.
		UpdatePosition(batch);
		sprite_forcepoints.draw(batch);
		font_forcepoints.setScale(game.camera.zoom * 0.6f * Gdx.graphics.getWidth()/800.0f);

		BitmapFont.TextBounds fpbounds = font_forcepoints.getBounds(String.valueOf(game.player.GetForcePoints()));

		// Centres the number on a point 200/1366 of the screen width into the box; adding half the
		// text height centres it vertically.
		pos_font_forcepoints.x = sprite_forcepoints.getX() + (Gdx.graphics.getWidth()*200/1366 * game.camera.zoom - fpbounds.width/2);
		pos_font_forcepoints.y = sprite_forcepoints.getY() + sprite_forcepoints.getHeight()/2 + fpbounds.height/2;
		
		font_forcepoints.draw(batch, String.valueOf(game.player.GetForcePoints()), (int)pos_font_forcepoints.x, (int)pos_font_forcepoints.y);
		
		if(showCheckpointTime > 0)
		{
			checkpointSprite.setBounds(checkpointSprite.getX(), checkpointSprite.getY(),
					Gdx.graphics.getWidth()/6*game.camera.zoom, Gdx.graphics.getHeight()/12*game.camera.zoom);
			checkpointSprite.draw(batch);
			// The timers fall only while Render runs: 3 seconds lasts about 180 frames at 60 fps.
			showCheckpointTime -= Gdx.graphics.getDeltaTime();
		}
		
		if(showChapterTime > 0)
		{
			chapterFont.setScale(game.camera.zoom);
			BitmapFont.TextBounds stringBounds = chapterFont.getBounds(game.level.chapterName);
			Vector2 chapterPos = game.cameraManager.ScreenToWorld(new Vector2(
					Gdx.graphics.getWidth() / 2.0f - stringBounds.width / 2,
					Gdx.graphics.getHeight() / 10 + stringBounds.height / 2 / game.camera.zoom));
			
			// The x from ScreenToWorld is replaced so the name is centred on the camera; only its
			// y is kept.
			chapterPos.x = game.camera.position.x - stringBounds.width / 2;
			game.fontManager.DrawString(game.level.chapterName, chapterFont, Color.WHITE, batch, chapterPos);
			showChapterTime -= Gdx.graphics.getDeltaTime();
		}
		
		if(showStringTime > 0)
		{
			stringFont.setScale(game.camera.zoom * 1.15f * Gdx.graphics.getWidth()/1366.0f);
			BitmapFont.TextBounds stringBounds = stringFont.getBounds(stringToShow);
			Vector2 stringPos = game.cameraManager.ScreenToWorld(new Vector2(
					Gdx.graphics.getWidth() / 2.0f - stringBounds.width / 2,
					Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 5 + stringBounds.height / 2 / game.camera.zoom));
			
			stringPos.x = game.camera.position.x - stringBounds.width / 2;
			// stringFont sets the scale and width used for centring, while chapterFont draws the
			// text.
			game.fontManager.DrawString(stringToShow, chapterFont, Color.WHITE, batch, stringPos);
			showStringTime -= Gdx.graphics.getDeltaTime();
		}
	}

	public void ShowChapterName() 
	{
		// Hides any checkpoint banner so it does not overlap the four-second chapter title.
		this.showCheckpointTime = 0;
		this.showChapterTime = 4;
	}
	
	/**
	 * A new call replaces any text still showing and restarts its timer, and hides the checkpoint
	 * banner.
	 */
	public void showString(String text, float time)
	{
		stringToShow = text;
		showStringTime = time;
		showCheckpointTime = 0;
	}
	
	public void ShowCheckpointReached() 
	{
		// Leaves the chapter and string timers running, so both can show at once.
		showCheckpointTime = 3;
	}
}
