/*
 * Pulls the player toward the magnet on each Update while their distance lies strictly between
 * minRadius and maxRadius. While pulling, it turns the sprite and cone light toward the player.
 * The force grows with distance. At construction and on reset, the sprite takes the body's
 * rotation and the light points 90 degrees from it.
 */
package com.allebex.gameobject;

import box2dLight.ConeLight;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AlleBex;
import com.allebex.PhysicsManager;

public class Magnet extends GameObject
{
	int ForcePoints;
	Sprite sprite;
	float maxRadius;
	float minRadius;
	float strength;
	
	float rotation;

	ConeLight light;
	
	public Magnet(Body body, Vector2 position, AlleBex game, Sprite sprite, float strength, float maxRadius, float minRadius, ConeLight light) 
	{
		super(body, position, game, ObjectType.SolidBlock);
		
		this.sprite = sprite;
		this.maxRadius = maxRadius;
		this.minRadius = minRadius;
		this.strength = strength;
		this.light = light;
		
		this.sprite.setRotation(PhysicsManager.GetRotation(this.body));
		this.light.setDirection(PhysicsManager.GetRotation(this.body)+90);
	}

	@Override
	public void OnCollisionWithPlayer(Contact contact) 
	{		
	}
	
	@Override
	public void Draw(SpriteBatch batch)
	{
		sprite.setBounds(position.x, position.y, game.level.TileScale(), game.level.TileScale());
		sprite.draw(batch);
	}
	
	@Override
	public void Update()
	{		
		// Squared distances are compared with squared radii, so frames out of range need no square
		// root.
		float dstSquared = body.getPosition().dst2(game.player.body.getPosition());
		
		//pull the player only between the inner and outer radius
		if(dstSquared > minRadius*minRadius)
		if(dstSquared < maxRadius*maxRadius)
		{
            float dst = (float) Math.sqrt(dstSquared);
			
			// Unit vector from the player toward the magnet's body.
			Vector2 direction = body.getPosition().sub(game.player.body.getPosition()).nor();
			
			sprite.setRotation(direction.angle()-270);
			light.setDirection(direction.angle()-180);
			
			rotation = direction.angle()-270;

			// Force magnitude is strength times distance: strength 2 at 3 m gives 6 along the
			// direction, so the pull is weakest near the inner radius.
			game.player.body.applyForce(direction.mul(strength * dst), game.player.body.getPosition(), true);
		}
	}

	/**
	 * Puts the sprite and light back to the body's own angle, undoing the turn made while pulling.
	 */
	@Override
	void SpecificReset()
	{
		this.sprite.setRotation(PhysicsManager.GetRotation(body));
		this.light.setDirection(PhysicsManager.GetRotation(body)+90);	
	}
}
