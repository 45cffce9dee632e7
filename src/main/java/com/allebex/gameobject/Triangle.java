/*
 * Sloped tile that counts as ground only once contact frame time reaches 1/60 s, and then lets the
 * player jump and marks ground contact.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AlleBex;

public class Triangle extends GameObject
{
	boolean wasCollision;
	float CollisionTime = 0;
	
	public Triangle(Body body, Vector2 position, AlleBex game)
	{
		super(body, position, game, ObjectType.SolidBlock);
	}
	
	@Override
	public void OnCollisionWithPlayer(Contact coll)
	{
		// Frame deltas are added until 1/60 s is reached; the next contact grants the jump and
		// sets the timer back to zero.
		if(CollisionTime < 1/60f)
			CollisionTime += Gdx.graphics.getDeltaTime();
		else
		{
			game.player.AllowJump();
			CollisionTime = 0;
			game.player.inContactWithGround = true;
			wasCollision = true;
		}
	}
	
	@Override
	public void Update() 
	{
		//reset time of contact with ground if there is no continuous contact to detect a landing
		if(!wasCollision)
		{
			// If no jump was granted since the last Update, the timer is preset to 1/60 s, so the
			// next new contact grants a jump at once.
			CollisionTime = 1/60f;
		}
		else		
			wasCollision = false;	
	}

	public enum RightAngle
	{
		LeftBottom,
		LeftTop,
		RightBottom,
		RightTop
	}
	
	
}
