/*
 * Draws a sprite button with a centered caption and turns pointer input into touch, hover and
 * click states. Each check maps the pointer into world space through the camera manager and tests
 * a 10 by 10 square around it against the button's position. A click takes two frames: Update
 * records whether the button was touched, and on the next frame IsClicked is true once that touch
 * is released over the button. Update then calls any method registered with SetOnClickMethod.
 */
package com.allebex.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.allebex.AlleBex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Button extends UIElement {

	/**
	 * Touch state saved by the previous Update, which is the only earlier state IsClicked uses.
	 */
	public boolean IsTouched_old;
	public boolean IsFocused_old;
	Method onClickMethod;
	Object onClickObject;
	public String info;
	Texture texture_Selected;
	Texture texture_Focused;

	Rectangle captionPos;
	String caption;
	BitmapFont.TextBounds bounds;

	/**
	 * Uses the one given texture for both the pressed and the hover overlay.
	 */
	public Button(AlleBex Game, Sprite Sprite, BitmapFont Font,  String Caption, Texture tex_selected) {
		super(Game, Sprite, Font);
		texture_Selected = tex_selected;
		texture_Focused = tex_selected;
		caption = Caption;
		bounds = font.getBounds(caption);
		UpdateCaptionPosition();
	}
	public Button(AlleBex Game, Sprite Sprite, BitmapFont Font,  String Caption, Texture tex_selected, Texture tex_focused) {
		super(Game, Sprite, Font);
		texture_Selected = tex_selected;
		texture_Focused = tex_focused;
		caption = Caption;
		bounds = font.getBounds(caption);
		UpdateCaptionPosition();
	}
	


	public void SetOnClickMethod(Method Method, Object sender) {
		onClickMethod = Method;
		onClickObject = sender;
	}

	public boolean IsTouched() {
		boolean touched = false;
		if (Gdx.input.isTouched()) 
		{
			Vector2 TouchPos = game.cameraManager.ScreenToWorld(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
			Rectangle touchRectangle = new Rectangle(TouchPos.x - 5, TouchPos.y - 5, 10, 10);
		
			if (touchRectangle.overlaps(this.position()))
				touched = true;
		}
		return touched;
	}

	// A click is a touch released over the button
	public boolean IsClicked() {
		// After release, getX and getY still hold the last pointer position, so this confirms the
		// finger lifted over the button rather than outside it.
		if (!IsTouched() && IsTouched_old) 
		{
			Vector2 TouchPos = game.cameraManager.ScreenToWorld(new Vector2(Gdx.input.getX(), Gdx.input.getY()));

			Rectangle touchRectangle = new Rectangle(TouchPos.x - 5, TouchPos.y - 5, 10, 10);
			if (touchRectangle.overlaps(this.position())) {
				return true;
			}
		}
		return false;
	}

	public boolean IsFocused() {
		
			// There is no touch check, so this is true whenever the pointer's last position is
			// over the button, even with nothing pressed.
			Vector2 MousePos = game.cameraManager.ScreenToWorld(new Vector2(Gdx.input.getX(), Gdx.input.getY()));

			Rectangle touchRectangle = new Rectangle(MousePos.x - 5, MousePos.y - 5, 10, 10);
			return touchRectangle.overlaps(this.position());
	}
	
	public void UpdateCaptionPosition()
	{
		bounds = font.getBounds(caption);
		// Centers the text: a sprite at x 300 that is 200 wide, with an 80-wide caption, puts the
		// text at x 360. The y adds half the text height because the font draws downward from y.
		captionPos = new Rectangle(sprite.getX() + sprite.getWidth() / 2 - bounds.width / 2, sprite.getY() + sprite.getHeight() / 2 + bounds.height / 2, bounds.width, bounds.height);
	}
	
	@Override
	public void Update() 
	{
		if (IsClicked()) 
		{
			if (onClickMethod != null) 
			{
				try {
					// Invoked with no arguments; any failure is printed and swallowed, so the
					// frame goes on.
					onClickMethod.invoke(onClickObject);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		IsTouched_old = IsTouched();
		IsFocused_old = IsFocused();
	}

	@Override
	public void Render(SpriteBatch batch) 
	{
	

		sprite.draw(batch);
		font.draw(batch, caption, captionPos.x, captionPos.y);

		// The overlay covers the caption, so the caption is drawn again on top; the pressed look
		// wins over hover.
		if (IsTouched()) {
			batch.draw(texture_Selected, sprite.getX(), sprite.getY(),sprite.getWidth(), sprite.getHeight());
			font.draw(batch, caption, captionPos.x, captionPos.y);
		} else if (IsFocused()) {
			batch.draw(texture_Focused, sprite.getX(), sprite.getY(),sprite.getWidth(), sprite.getHeight());
			font.draw(batch, caption, captionPos.x, captionPos.y);
		}
	}

}
