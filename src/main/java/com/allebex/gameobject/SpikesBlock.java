/*
 * Spike tile that kills the player on contact from the side the spikes face. The constructor turns
 * the body to the spike direction and stores that angle as rotation_start. For Top, a player
 * contact kills when the player is above the tile. The other directions test a tile-sized
 * rectangle at the player's position against a 5 px strip along the spiked edge. Bottom spikes
 * also let the player jump when standing above them.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AlleBex;

public class SpikesBlock extends GameObject
{
	
	SpikesDirection spikesDirection;

	public SpikesBlock(Body body, Vector2 position, AlleBex game, SpikesDirection spikesDirection)
	{
		super(body, position, game, ObjectType.SolidBlock);
		this.spikesDirection = spikesDirection;
		
		float rotation = 0;
		// Angles are in radians, counterclockwise: Left is π/2, Bottom π, Right 3π/2.
		switch(this.spikesDirection)
		{
		case Top:
			rotation = 0;
			break;
		case Left:
			rotation = (float)Math.PI/2;
			break;
		case Bottom:
			rotation = (float)Math.PI;
			break;
		case Right:
			rotation = 3*(float)Math.PI/2;
			break;
		default:
			break;
		}
		// Only the angle changes; the position is kept. Reset restores this angle, not the unrotated one.
		this.body.setTransform(this.body.getPosition(), rotation);
		rotation_start = rotation;
	}
	
	@Override
	public void OnCollisionWithPlayer(Contact coll)
	{
		// The player is treated as a TileScale square anchored at its position.
		Rectangle playerPosRect = new Rectangle(game.player.getPosition().x, game.player.getPosition().y, game.level.TileScale(), game.level.TileScale());
		
		switch(this.spikesDirection)
		{
		case Top:
			if(game.player.getPosition().x >= position.x - (game.level.TileScale()-3))
			if(game.player.getPosition().x <= position.x + (game.level.TileScale()))
			if(game.player.getPosition().y > position.y)
			{
				game.player.Die();
			}
			break;
		case Left:
			   // With TileScale 32 at (64,64), the strip spans x 63 to 68 and y 66 to 94.
			   Rectangle rect_left = new Rectangle(position.x-1, position.y+2, 5, game.level.TileScale()-4);
			   if(playerPosRect.overlaps(rect_left))
					game.player.Die();
			break;
		case Bottom:
			   // The strip sits below the tile: with TileScale 32 at (64,64), it spans x 66 to 94
			   // and y 33 to 38.
			   Rectangle rect_bottom = new Rectangle(position.x+2, position.y -game.level.TileScale() +1, game.level.TileScale()-4, 5);
			   if(playerPosRect.overlaps(rect_bottom))
				   game.player.Die();
			//special situation - spikes on top of another tile, should also work as a GROUND             			   
			if(game.player.getPosition().x >= position.x - (game.level.TileScale()-3))
			if(game.player.getPosition().x <= position.x + (game.level.TileScale()))
			if(game.player.getPosition().y > position.y)
			{
				game.player.AllowJump();
			}
			break;
		case Right:
			   // The strip sits just past the right edge: with TileScale 32 at (64,64), it spans x
			   // 97 to 102 and y 61 to 87.
			   Rectangle rect_right = new Rectangle(position.x + game.level.TileScale() +1, position.y -3, 5, game.level.TileScale()-6);
			   if(playerPosRect.overlaps(rect_right))
				   game.player.Die();
			break;
		}
	}
	
	public enum SpikesDirection
	{
		Top,
		Left,
		Bottom,
		Right
	}
}
