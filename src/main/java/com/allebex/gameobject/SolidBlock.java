/*
 * Plain tile that lets the player jump and marks ground contact when the player touches it from
 * above, and plays impact sounds graded by impact strength.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AlleBex;

public class SolidBlock extends GameObject
{
	public SolidBlock(Body body, Vector2 position, AlleBex game)
	{
		super(body, position, game, ObjectType.SolidBlock);
	}
	
	@Override
	public void OnCollisionWithPlayer(Contact coll)
	{
		// With TileScale 32 and the tile at (64,64), the player qualifies when x is from 35 to 96
		// and y is above 93.
		if(game.player.getPosition().x >= position.x - (game.level.TileScale()-3))
		if(game.player.getPosition().x <= position.x + (game.level.TileScale()))
		if(game.player.getPosition().y > position.y + game.level.TileScale()-3)
		{
			game.player.AllowJump();
			game.player.inContactWithGround = true;
		}
	}
	
	@Override
	public void PlayerImpact(float strength) 
	{
		// Strength 100 or less is silent, under 1000 soft, under 2000 medium, otherwise hard; 1500
		// plays a medium sound.
		if(strength > 100)
		{
			if(strength < 1000)
			{
				game.audioManager.rndSound(game.audioManager.sphere_impact_soft());
			}
			else if(strength < 2000)
			{
				game.audioManager.rndSound(game.audioManager.sphere_impact_med());
			}
			else
			{
				game.audioManager.rndSound(game.audioManager.sphere_impact_hard());			
			}
			
			//play bouncing noise as well
			if(body.getFixtureList().get(0).getRestitution() > 0.5f)
			{
				game.audioManager.rndSound(game.audioManager.bounce());
			}
		}
	}
	
}
