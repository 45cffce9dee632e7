/*
 * Movable block that overwrites the velocity of any body it touches, the player included, on each
 * axis whose boost is non-zero. It stores its start pose in meters, which Reset restores; the
 * first Update calls Reset once. After any player contact has been stored, each Update lets the
 * player jump. Each Update also copies the body's pose into the sprite, scaled to width by height.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.PhysicsManager;
import com.allebex.AlleBex;

public class MysteriousBlock  extends GameObject 
{
	Sprite sprite;
	Texture texture;
	float width, height;
	private boolean UpdatedOnce = false;
	float initialPositionX;
	float initialPositionY;
	float initialRotation;
	
	public float PlayerBoostX;
	public float PlayerBoostY;
	
	public Contact lastContactWithPlayer;
	
	public MysteriousBlock(Body body, Vector2 position, AlleBex game, Sprite boxSprite, float width, float height, float PlayerBoostX, float PlayerBoostY) 
	{
		super(body, position, game, ObjectType.MysteriousBlock);
		
		this.sprite = boxSprite;
		this.width = width;
		this.height = height;
		this.texture = sprite.getTexture();
		
		// The position is in pixels, so dividing by MeterInPixels gives Box2D meters: 320 px at 32
		// px per meter is 10 m.
		this.initialPositionX = position.x / game.physicsManager.MeterInPixels();
		this.initialPositionY = position.y / game.physicsManager.MeterInPixels();
		this.initialRotation = this.body.getAngle();
		
		this.PlayerBoostX = PlayerBoostX;
		this.PlayerBoostY = PlayerBoostY;
	}

	@Override
	public void OnCollisionWithPlayer(Contact coll) 
	{	
		lastContactWithPlayer = coll;
		BoostBody(game.player.body);
	}
	
	@Override
	public void OnCollision(Contact coll) 
	{
		// Either fixture can belong to this block, so both sides are checked and the other body is
		// boosted.
		if(coll.getFixtureA().getBody() == this.body)
		{
			BoostBody(coll.getFixtureB().getBody());
		}
		
		if(coll.getFixtureB().getBody() == this.body)
		{
			BoostBody(coll.getFixtureA().getBody());
		}
	}
	
	void BoostBody(Body bodyToBoost)
	{
		// A zero boost leaves that axis alone: PlayerBoostX 0 with PlayerBoostY 8 keeps the
		// horizontal speed and sets the vertical speed to 8.
		if(PlayerBoostX!=0)
			bodyToBoost.setLinearVelocity(PlayerBoostX, bodyToBoost.getLinearVelocity().y);
		
		if(PlayerBoostY!=0)
			bodyToBoost.setLinearVelocity(bodyToBoost.getLinearVelocity().x, PlayerBoostY);
	}

	
	@Override
	public void Reset()
	{
		 // Does not call the base Reset, so isActive and attached lights are not touched; it only
		 // restores the start pose and stops all motion.
		 body.setTransform(new Vector2(initialPositionX, initialPositionY), initialRotation);
	 	 body.setLinearVelocity(0, 0);
		 body.setAngularVelocity(0);
		 body.setActive(true);
	}
	
	
	@Override
	public void Draw(SpriteBatch batch) 
	{
		sprite.draw(batch);
	}
	
	@Override
	public void Update() 
	{
		if(UpdatedOnce == false)
		{
			Reset();
			UpdatedOnce = true;
		}
		   
		// The stored contact is never set back to null in this class, so once set, every later
		// Update allows a jump.
		if(lastContactWithPlayer != null)
		{
			game.player.AllowJump();
		}

		sprite.setPosition(body.getPosition().x*game.physicsManager.MeterInPixels(), body.getPosition().y*game.physicsManager.MeterInPixels());
		// Scale maps the texture onto width by height: a 64 px texture with width 32 gives an x
		// scale of 0.5.
		sprite.setScale(width/sprite.getTexture().getWidth(), height/sprite.getTexture().getHeight());
		sprite.setRotation(PhysicsManager.GetRotation(body));
	}
}
