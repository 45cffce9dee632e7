/*
 * Invisible trigger area with no body. When the player's tile-sized rectangle first overlaps it,
 * it may change the camera zoom, shows its text for timeToShow through the game interface, and
 * then calls Destroy.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.allebex.CameraManager;
import com.allebex.AlleBex;

public class StringObject extends GameObject 
{
    public int id;
	
	String stringToShow;
	/**
	 * This Rectangle hides the base class Vector2 position inside this class.
	 */
	Rectangle position;
	public float zoomModifier = 0;
	float timeToShow;
	
	public StringObject(Rectangle rect, AlleBex game, int id, String str, float timeToShow) 
	{
		super(null, new Vector2(rect.getX(), rect.getY()), game, ObjectType.SolidBlock);

		this.id = id;
		this.stringToShow = str;
		this.position = rect;
		this.timeToShow = timeToShow;
	}

	
	@Override
	public void Draw(SpriteBatch batch)
	{
		
	}
	
	@Override
	public void Update()
	{	
		if(isActive)
		{
			Rectangle playerPosRect = new Rectangle(game.player.getPosition().x, game.player.getPosition().y, game.level.TileScale(), game.level.TileScale());
			
			if(position.overlaps(playerPosRect))
			{
				// Zero keeps the current zoom; 1.5 would set the zoom to 1.5 times the initial
				// zoom.
				if(zoomModifier != 0)
				{
					game.camera.zoom = CameraManager.initialZoom()*zoomModifier;				
				}
				game.gameInterface.showString(stringToShow, timeToShow);
	
				Destroy();
			}
		}
	}
}
