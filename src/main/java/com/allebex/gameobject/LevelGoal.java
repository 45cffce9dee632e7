/*
 * Level exit that, when the player touches it, plays the teleport sound, unlocks an achievement if
 * one is set, and tells the level it was won, passing the next level name and chapter.
 */
package com.allebex.gameobject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.allebex.AudioManager;
import com.allebex.Chapter;
import com.allebex.AlleBex;

public class LevelGoal extends GameObject
{	
	String nextLevel;
	Chapter nextChapter;
	/**
	 * Null leaves achievements alone; any other ID is sent to the play services manager on
	 * contact.
	 */
	public String unlockAchievementID = null;
	
	
	public LevelGoal(Body body, Vector2 position, AlleBex game, String nextLevel, Chapter nextChapter)
	{
		super(body, position, game, ObjectType.SolidBlock);
		this.nextLevel = nextLevel;
		this.nextChapter = nextChapter;
	}
	
	@Override
	public void OnCollisionWithPlayer(Contact coll)
	{
		game.audioManager.PlaySound(AudioManager.SoundEffect.tele_stageone_01);

		if(unlockAchievementID != null)
		{
			game.playServicesManager.unlockAchievement(unlockAchievementID);
		}
		game.level.Win(nextLevel, nextChapter);
	}
	
}
