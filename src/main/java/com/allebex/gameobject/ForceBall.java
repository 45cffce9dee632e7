/*
 * A collectible orb that, while active, draws its sprite at the body's position converted from
 * meters to pixels. When the player touches it, it adds its ForcePoints to both the player's total
 * and the level's collected count. It then plays one of five orb sounds at random and removes
 * itself through Destroy. The body is made static so that physics never moves it.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AudioManager;
import com.allebex.AlleBex;

import java.util.Random;

public class ForceBall extends GameObject
{
	Sprite sprite;
	int ForcePoints;

	public ForceBall(Body body, Vector2 position, AlleBex game, Sprite sprite, int ForcePoints)
	{
		super(body, position, game, ObjectType.SolidBlock);
		this.sprite = sprite;
		this.ForcePoints = ForcePoints;

		this.body.setType(BodyDef.BodyType.StaticBody);
	}
	
	@Override
	public void Draw(SpriteBatch batch)
	{
		if(isActive)
		{
			this.sprite.setBounds(body.getPosition().x * game.physicsManager.MeterInPixels(), body.getPosition().y * game.physicsManager.MeterInPixels(), game.level.TileScale(), game.level.TileScale());
			sprite.draw(batch); 
		}
	}
	
	@Override
	public void OnCollisionWithPlayer(Contact contact)
	{
		if(isActive)
		{
			// Both tallies grow by the same amount: ForcePoints 5 with the player at 10 gives the
			// player 15, and FPCollected rises by 5.
			game.player.SetForcePoints(game.player.GetForcePoints() + ForcePoints);
			game.level.FPCollected += ForcePoints;
			playRandomCollectingSound();
	
			Destroy();
		}
	}

	void playRandomCollectingSound()
	{
		Random rnd = new Random();
		AudioManager.SoundEffect collectingSound = AudioManager.SoundEffect.orb_01;
		// nextInt(5) returns 0 to 4, so exactly one case always runs; the orb_01 default only
		// gives the variable a definite value before the switch.
		switch (rnd.nextInt(5)) {
		case 0:
			collectingSound = AudioManager.SoundEffect.orb_01;
			break;
		case 1:
			collectingSound = AudioManager.SoundEffect.orb_02;
			break;
		case 2:
			collectingSound = AudioManager.SoundEffect.orb_03;
			break;
		case 3:		
			collectingSound = AudioManager.SoundEffect.orb_04;
			break;
		case 4:		
			collectingSound = AudioManager.SoundEffect.orb_05;
			break;
		}
				
		game.audioManager.PlaySound(collectingSound);
	}
	
}
