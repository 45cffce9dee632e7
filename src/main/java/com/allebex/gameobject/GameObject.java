/*
 * Base class for level objects, holding the Box2D body, pixel position, game reference and type,
 * with empty hooks that subclasses override for drawing, updating and collisions. Around the
 * physics solve, preSolveWithPlayer stores the player's velocity, and postSolveWithPlayer passes
 * the contact's first normal impulse to PlayerImpact. Destroy asks the level to remove the object
 * and switches off its attached lights. Reset re-enables the object, its body's starting angle and
 * its lights, and then runs SpecificReset for state that belongs to a subclass.
 */
package com.allebex.gameobject;

import box2dLight.Light;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.allebex.AlleBex;

import java.util.ArrayList;

public class GameObject
{
	public Body body;
	public Vector2 position;
	AlleBex game;
	public ObjectType objectType;
	public int TileID;
	Vector2 playerVelocityPreSolve;
	float rotation_start;

	public boolean isActive = true;


	public ArrayList<Light> attachedLights = new ArrayList<Light>();
	
	public enum ObjectType
	{
		SolidBlock,
		SpikesBlock,
		Triangle,
		MysteriousBlock
	}
	
	public GameObject(Body body, Vector2 position, AlleBex game, ObjectType objectType)
	{
		// Body may be null, as StringObject passes, so the start angle is captured only when a
		// body exists.
		if(body != null)
		{
			this.body = body;
		}
		this.position = position;
		this.game = game;
		this.objectType = objectType;
		
		if(this.body != null)
		{
			// Reset restores this angle; subclasses may overwrite it after construction, as
			// SpikesBlock does with its spike direction.
			rotation_start = this.body.getTransform().getRotation();
		}
	}
		
	public void OnCollisionWithPlayer(Contact coll){}

	public void CollisionWithPlayerEnded(){}
	public void OnCollision(Contact coll){}
	public void PlayerImpact(float strength){}

	
	public void preSolveWithPlayer(Contact contact, Manifold oldManifold) 
	{
		//save player velocity before collision
		playerVelocityPreSolve = game.player.body.getLinearVelocity();
	}

	public void postSolveWithPlayer(Contact contact, ContactImpulse impulse)
	{		
		// Only the first contact point's normal impulse is used as the impact strength.
		PlayerImpact(impulse.getNormalImpulses()[0]);
	}
	
	public void Destroy()
	{
		game.level.RemoveObject(this);
		
		//deactivate all lights attached to game object
		for(Light light : attachedLights)
		{
			light.setActive(false);
		}
	}
	
	public void Draw(SpriteBatch batch)
	{
		
	}
	
	public void Update()
	{
		
	}

	public void Reset()
	{
		//reset IsActive
		isActive = true;
		
		//reset body
		if(body != null)
		{
			// Only the angle goes back to its start value; the position stays where the body
			// currently is.
			body.setTransform(body.getPosition(), rotation_start);
			body.setActive(true);
		}

		//reset attached lights
		for(Light light : attachedLights)
		{
			light.setActive(true);
		}
	
		// The hook runs last, so subclass code sees the body and lights already restored.
		SpecificReset();
	}
	
	void SpecificReset() { }
}
