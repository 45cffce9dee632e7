package com.allebex.uielements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.allebex.AlleBex;

/**
 * Base of the screen elements: a sprite with a caption font, updated and drawn by its screen.
 */
public abstract class UIElement {

	protected AlleBex game;
	public Sprite sprite;
	protected BitmapFont font;

	public UIElement(AlleBex Game, Sprite Sprite, BitmapFont Font) {
		game = Game;
		sprite = Sprite;
		font = Font;
	}

	/**
	 * The sprite's rectangle in world coordinates, used for hit tests and overlays.
	 */
	public Rectangle position() {
		return new Rectangle(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
	}

	public abstract void Update();

	public abstract void Render(SpriteBatch batch);
}
