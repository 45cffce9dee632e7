/*
 * Links to every portal whose PortalID equals dstPortalID. The player is teleported at once
 * through the player's Teleport, with force points zeroed first when resetForcePoints is set. Any
 * other body touching the portal is only queued in the contact callback and moved in the next
 * Update, because Box2D bodies cannot be moved during a world step. Only one body and one
 * destination are queued, so a later contact before Update replaces an earlier one.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AudioManager;
import com.allebex.AlleBex;

public class Portal extends GameObject
{
	int ForcePoints;
	int PortalID;
	int dstPortalID;
	AudioManager.SoundEffect tpSound;
	
	//pending teleport, applied in Update
	Body bodyToTeleport = null;
	Vector2 dstPosition = null;
	
	boolean resetForcePoints = false;
	
	public Portal(Body body, Vector2 position, AlleBex game, int PortalID, int dstPortalID, AudioManager.SoundEffect tpSound)
	{
		super(body, position, game, ObjectType.SolidBlock);
		this.PortalID = PortalID;
		this.dstPortalID = dstPortalID;
		this.tpSound = tpSound;
	}
	
	public Portal(Body body, Vector2 position, AlleBex game, int PortalID, int dstPortalID, AudioManager.SoundEffect tpSound, boolean resetForcePoints)
	{
		super(body, position, game, ObjectType.SolidBlock);
		this.PortalID = PortalID;
		this.dstPortalID = dstPortalID;
		this.tpSound = tpSound;
		this.resetForcePoints = resetForcePoints;
	}
	
	@Override
	public void Update()
	{			
		if(bodyToTeleport != null)
		if(dstPosition != null)
		{
			// Keeps the body's angle; only its position jumps.
			bodyToTeleport.setTransform(dstPosition, bodyToTeleport.getAngle());
			bodyToTeleport = null;
			dstPosition = null;
		}
	}
	
	@Override
	public void Draw(SpriteBatch batch)
	{
	}
	
	@Override
	public void OnCollisionWithPlayer(Contact coll)
	{
		if(resetForcePoints)
		{
			game.player.SetForcePoints(0);
		}
		
		// If several portals share the destination ID, Teleport is called for each one in list
		// order.
		for(GameObject obj : game.level.GameObjectList)
		{
			if(obj instanceof Portal)
			if(((Portal)obj).PortalID == dstPortalID)
			{				
				game.player.Teleport(obj.position, tpSound);
			}
		}

	}
	
	@Override
	public void OnCollision(Contact coll) 
	{
		//teleport body
		Body bodyToTeleportBody = null;
		
		// Either fixture can be this portal, so both sides are checked to find the other body.
		if(coll.getFixtureA().getBody() == this.body)
		{
			bodyToTeleportBody = coll.getFixtureB().getBody();
		}
		
		if(coll.getFixtureB().getBody() == this.body)
		{
			bodyToTeleportBody = coll.getFixtureA().getBody();
		}
		
		if(bodyToTeleportBody != null)
		{
			for(GameObject obj : game.level.GameObjectList)
			{
				if(obj instanceof Portal)
				if(((Portal)obj).PortalID == dstPortalID)
				{				
					bodyToTeleport = bodyToTeleportBody;
					// The destination is the target portal's body position in meters, while the
					// player path passes the target's position field.
					dstPosition = obj.body.getPosition();
				}
			}
		}
	}
	
}
