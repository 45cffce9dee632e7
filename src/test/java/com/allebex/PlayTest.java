/*
 * Plays the shipped levels through GameDriver. Each test starts a fresh game, then loads a level
 * with startLevel, advances the fixed-length frames, and checks game state, Box2D velocities, the
 * recorded sounds and music, and fields read by reflection. Positions are given in pixels of the
 * level maps. aim, dieOnSpikes and setForcePoints wrap the input or GL-thread steps that several
 * tests share. Pointer and key fields are set on the test thread between frames, and anything that
 * changes the game directly runs inside onGL.
 */
package com.allebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import box2dLight.ConeLight;
import box2dLight.DirectionalLight;
import box2dLight.Light;
import box2dLight.PointLight;

import com.allebex.AlleBex.GameState;
import com.allebex.AudioManager.SoundEffect;
import com.allebex.gameobject.ForceBall;
import com.allebex.gameobject.LevelGoal;
import com.allebex.gameobject.Magnet;
import com.allebex.gameobject.MysteriousBlock;
import com.allebex.gameobject.Portal;
import com.allebex.gameobject.StringObject;
import com.allebex.gameobject.Triangle;
import com.allebex.uielements.Button;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Jobs 6 to 17: playing the shipped levels. */
public class PlayTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets a new game with
	 * cleared unlocks in the one shared window.
	 */
	GameDriver driver = GameDriver.newGame();

	Player player() {
		return driver.game.player;
	}

	Vector2 velocity() {
		return player().body.getLinearVelocity().cpy();
	}

	/** How often any of the numbered effects prefix_01.ogg to prefix_0count.ogg was played. */
	int soundsOf(String prefix, int count) {
		int played = 0;
		// Builds names such as bounce_01.ogg to bounce_03.ogg for prefix bounce and count 3; the
		// "_0" form only fits counts up to 9.
		for (int i = 1; i <= count; i++)
			played += driver.timesPlayed(prefix + "_0" + i + ".ogg");
		return played;
	}

	void setForcePoints(final int points) {
		driver.onGL(new Callable<Object>() {
			public Object call() {
				// Runs on the render thread, where the game state is changed.
				player().SetForcePoints(points);
				return null;
			}
		});
	}

	/** Presses on the ball, drags the pointer by (dx, dy) world units and returns the state while aiming. */
	GameState aim(float dx, float dy) {
		// getPosition plus 32 on each axis is the point pressed. centre is changed in place by the
		// later add, and it is not reused afterwards.
		Vector2 centre = player().getPosition().add(32, 32);
		driver.pointTo(centre);
		// One frame with the pointer over the ball and no touch, so the next frame's justTouched
		// happens at the ball.
		driver.frames(1);
		driver.touched = true;
		driver.frames(1);
		driver.pointTo(centre.add(dx, dy));
		driver.frames(1);
		// touched is left true and the caller releases it; the shot only happens on that release.
		return driver.game.CurrentGameState;
	}

	void dieOnSpikes() {
		// A point the tests treat as lying on the spikes of Level1_2. The loop allows up to 60
		// frames, one game second, for the ball to start dying.
		driver.moveBall(704, 160);
		for (int i = 0; i < 60 && !player().isDying; i++)
			driver.frames(1);
		assertTrue(player().isDying);
	}

	Button gameOverButton(String name) {
		return (Button) GameDriver.field(driver.gameOverScreen(), name);
	}

	@Test
	public void ballRollsJumpsOnceLandedZoomsAndLeaves() {
		driver.startLevel("1", "Level1_1");
		// Level1_1 has two map layers and starts the ball at (64, 192).
		assertEquals(2, driver.game.level.tileMap.getLayers().getCount());
		assertEquals(new Vector2(64, 192), driver.game.level.PlayerStart);
		assertEquals(driver.game.level.PlayerStart, player().getPosition());
		assertNotNull(driver.game.gameInterface);
		driver.frames(100);
		// After 100 frames the camera is expected to be centred on the ball within one pixel.
		assertEquals(player().getPosition().x, driver.game.camera.position.x, 1);
		assertEquals(player().getPosition().y, driver.game.camera.position.y, 1);

		float x = player().getPosition().x;
		driver.hold(Keys.D, 20);
		assertTrue(player().getPosition().x > x + 10);
		float rolling = velocity().x;
		driver.hold(Keys.LEFT, 10);
		// LEFT must lower the x velocity by more than 1 from the rolling speed, so it acts against
		// the roll.
		assertTrue(velocity().x < rolling - 1);
		// Thirty frames without input so the ball is on the ground again before the jump.
		driver.frames(30);

		driver.hold(Keys.W, 1);
		assertTrue(velocity().y > 10);
		driver.frames(5);
		float rising = velocity().y;
		driver.hold(Keys.UP, 1);
		// Five frames later the ball is airborne, so UP must not add speed; the y velocity only
		// falls under gravity.
		assertTrue(velocity().y < rising);

		float zoom = driver.game.camera.zoom;
		driver.hold(Keys.PLUS, 10);
		assertTrue(driver.game.camera.zoom > zoom);
		zoom = driver.game.camera.zoom;
		driver.hold(Keys.MINUS, 10);
		assertTrue(driver.game.camera.zoom < zoom);

		driver.hold(Keys.F11, 1);
		driver.frames(2);
		// F11 switches the window to 800 by 600. setDisplayMode then restores 1280 by 720 on the
		// render thread, so later tests in the same window start at the launcher size.
		assertEquals(800, Gdx.graphics.getWidth());
		assertEquals(600, Gdx.graphics.getHeight());
		driver.onGL(new Callable<Object>() {
			public Object call() {
				return Gdx.graphics.setDisplayMode(1280, 720, false);
			}
		});
		driver.frames(2);

		driver.hold(Keys.ESCAPE, 2);
		assertEquals(GameState.LevelSelection, driver.game.CurrentGameState);
	}

	@Test
	public void aimingPausesAndReleasingShootsAwayFromThePointer() {
		driver.startLevel("1", "Level1_1");
		driver.frames(60);
		// The force orb of Level1_1 has been collected within the first 60 frames, giving 250
		// points.
		assertEquals(250, player().GetForcePoints());

		assertEquals(GameState.Paused, aim(-40, 0));
		assertTrue(player().IsSelected);
		// While aiming with enough points, the aim line uses the white texture.
		assertSame(driver.game.line_white, driver.game.Line.getTexture());
		driver.touched = false;
		driver.frames(1);
		assertEquals(GameState.Playing, driver.game.CurrentGameState);
		// The pointer was dragged left of the ball, and the ball is shot to the right, away from
		// it.
		assertTrue(velocity().x > 1);
		// The cost is the impulse length: 40 pixels at zoom 1 give 40 * 10 * 18 / 64 / 2, about 56.
		assertEquals(250 - 56, player().GetForcePoints(), 3);
		// A weak shot plays exactly one of the three force_weak effects.
		assertEquals(1, soundsOf("force_weak", 3));

		driver.frames(90);
		setForcePoints(10);
		assertEquals(GameState.Paused, aim(100, 0));
		// With only 10 points, a 100-pixel drag is too costly: the line turns red, and on release
		// neither the points nor the velocity change.
		assertSame(driver.game.line_red, driver.game.Line.getTexture());
		Vector2 before = velocity();
		driver.touched = false;
		driver.frames(1);
		assertEquals(10, player().GetForcePoints());
		assertEquals(before, velocity());
	}

	@Test
	public void forceBallIsCollectedOnceUntilRestart() {
		driver.startLevel("1", "Level1_1");
		driver.frames(60);
		// The first orb of Level1_1, already collected during the 60 frames.
		ForceBall orb = driver.objects(ForceBall.class).get(0);
		assertEquals(250, player().GetForcePoints());
		assertEquals(250, driver.game.level.FPCollected);
		assertFalse(orb.isActive);
		assertFalse(orb.body.isActive());
		// Collecting switches off the orb's state flag, its Box2D body and its first light
		// together.
		assertFalse(orb.attachedLights.get(0).active);
		assertEquals(1, soundsOf("item_collect_orb", 5));

		driver.onGL(new Callable<Object>() {
			public Object call() {
				driver.game.RestartLevel();
				return null;
			}
		});
		// One frame after RestartLevel the orb and its light are active again and the points are
		// back to 0; another 60 frames collect it again.
		driver.frames(1);
		assertTrue(orb.isActive);
		assertTrue(orb.attachedLights.get(0).active);
		assertEquals(0, player().GetForcePoints());
		driver.frames(60);
		assertEquals(250, player().GetForcePoints());
	}

	@Test
	public void portalsMoveBallAndBoxesToTheirDestination() {
		driver.startLevel("1", "Level1_2");
		driver.frames(30);
		// The portals in level-object order; the test pairs index 0 with 1 and 2 with 3.
		final Portal[] portals = driver.objects(Portal.class).toArray(new Portal[0]);
		final MysteriousBlock box = driver.objects(MysteriousBlock.class).get(0);
		driver.onGL(new Callable<Object>() {
			public Object call() {
				// Setting the box's transform runs on the render thread; three frames later the
				// box is expected within half a unit of portal 1 in x.
				box.body.setTransform(portals[0].body.getPosition(), 0);
				return null;
			}
		});
		driver.frames(3);
		assertEquals(portals[1].body.getPosition().x, box.body.getPosition().x, 0.5f);

		driver.moveBall(portals[0].position.x, portals[0].position.y);
		driver.frames(3);
		assertEquals(portals[1].position.x, player().getPosition().x, 2);
		// The y tolerance of 16 pixels is wider than the 2 allowed in x.
		assertEquals(portals[1].position.y, player().getPosition().y, 16);
		assertEquals(1, driver.timesPlayed("tele_stagethree_01.ogg"));

		setForcePoints(100);
		driver.moveBall(portals[2].position.x, portals[2].position.y);
		driver.frames(3);
		// The second pair sets the points from 100 to 0 and plays the other teleport sound.
		assertEquals(0, player().GetForcePoints());
		assertEquals(portals[3].position.x, player().getPosition().x, 2);
		assertEquals(1, driver.timesPlayed("tele_stagetwo_01.ogg"));
	}

	@Test
	public void spikesBurstTheBallAndOpenGameOverAfterThreeSeconds() {
		driver.startLevel("1", "Level1_2");
		driver.frames(30);
		dieOnSpikes();
		driver.frames(1);
		// The burst replaces the ball with 15 bodies, each with its own light registered with the
		// ray handler, while the ball's light is off.
		assertEquals(15, player().deathBodies.size());
		assertEquals(15, player().deathBodyLights.size());
		assertTrue(driver.game.lightManager.getRayHandler().lights.containsAll(player().deathBodyLights));
		assertFalse(player().light.active);
		driver.frames(120);
		// 1 + 120 frames, about two seconds, are still too early for game over; the next 90 frames
		// must reach it, around the three-second mark.
		assertEquals(GameState.Playing, driver.game.CurrentGameState);
		driver.framesUntil(GameState.GameOverScreen, 90);
		// On the game over screen the music runs at half volume. gameover.mp3 is recorded once as
		// a played sound, the ball's light is back in the ray handler, and the burst bodies are
		// gone.
		assertEquals(0.5f, driver.game.audioManager.music.getVolume(), 0.01f);
		assertEquals(1, driver.timesPlayed("gameover.mp3"));
		assertTrue(driver.game.lightManager.getRayHandler().lights.contains(player().light));
		assertEquals(0, player().deathBodies.size());
	}

	@Test
	public void gameOverTriesAgainOrReturnsToMainMenu() {
		driver.startLevel("1", "Level1_2");
		driver.frames(30);
		final MysteriousBlock box = driver.objects(MysteriousBlock.class).get(0);
		final Vector2 boxStart = box.body.getPosition().cpy();
		driver.onGL(new Callable<Object>() {
			public Object call() {
				// The box is moved by 3 units on each axis and turned by one radian, so the later
				// check shows that trying again resets it.
				box.body.setTransform(boxStart.x + 3, boxStart.y + 3, 1);
				return null;
			}
		});
		dieOnSpikes();
		driver.frames(1);
		// One touch after the burst skips the wait: game over is then reached within two frames.
		driver.touched = true;
		driver.frames(1);
		driver.touched = false;
		driver.framesUntil(GameState.GameOverScreen, 2);

		driver.click(gameOverButton("b_tryAgain").position());
		// click has already run four frames, and the game is playing right after try again.
		assertEquals(GameState.Playing, driver.game.CurrentGameState);
		driver.frames(1);
		assertEquals(driver.game.level.PlayerStart.x, player().getPosition().x, 1);
		// The ball is back at the start, not dying, with 0 points, an active orb, the box in its
		// original x and the music at full volume.
		assertEquals(driver.game.level.PlayerStart.y, player().getPosition().y, 4);
		assertFalse(player().isDying);
		assertEquals(0, player().GetForcePoints());
		assertTrue(driver.objects(ForceBall.class).get(0).isActive);
		assertEquals(boxStart.x, box.body.getPosition().x, 0.01f);
		assertEquals(1f, driver.game.audioManager.music.getVolume(), 0.01f);

		dieOnSpikes();
		// The second death gets up to 200 frames to reach game over, because no touch shortens the
		// wait this time.
		driver.framesUntil(GameState.GameOverScreen, 200);
		driver.click(gameOverButton("b_mainMenu").position());
		assertEquals(GameState.MainMenu, driver.game.CurrentGameState);
	}

	@Test
	public void goalStartsNextLevelAndTheUnlockOutlivesTheGame() {
		driver.startLevel("1", "Level1_1");
		assertEquals("ACH_FIRST_LEVEL", driver.objects(LevelGoal.class).get(0).unlockAchievementID);
		// Holds D in bursts of 10 frames, at most 40 bursts, until the level name changes.
		for (int i = 0; i < 40 && driver.game.level.LevelName.equals("Level1_1"); i++)
			driver.hold(Keys.D, 10);
		assertEquals("Level1_2", driver.game.level.LevelName);
		assertEquals(GameState.Playing, driver.game.CurrentGameState);
		assertTrue((Float) GameDriver.field(driver.game.gameInterface, "showCheckpointTime") > 0);
		// A new LwjglPreferences reads the unlock from storage, which shows it was flushed rather
		// than only held in the game.
		assertTrue(new LwjglPreferences("unlocked-levels").getBoolean("Level1_2"));

		// restartGame keeps the saved preferences, so the unlock is still there after the title
		// screen of the new game.
		driver.restartGame();
		driver.skipTitle();
		driver.game.preferencesManager.LoadLevelList();
		assertTrue(driver.game.preferencesManager.IsLevelUnlocked("Level1_2"));
	}

	@Test
	public void goalIntoChapterMinusOneUnlocksDarkMode() {
		// The goal of Level2_1 leads into chapter -1, which the level list marks as dark mode.
		driver.startLevel("2", "Level2_1");
		driver.frames(30);
		assertFalse(driver.game.preferencesManager.darkModeUnlocked());
		LevelGoal goal = driver.objects(LevelGoal.class).get(0);
		driver.moveBall(goal.position.x, goal.position.y);
		driver.frames(3);
		assertTrue(driver.game.preferencesManager.darkModeUnlocked());
		assertEquals("Dark1_1", driver.game.level.LevelName);
		// Reaching it unlocks dark mode, loads Dark1_1 and makes that chapter the current one.
		assertTrue(driver.game.currentChapter.isDarkMode);
	}

	@Test
	public void magnetPullsOnlyWithinItsRadiusAndBoxBoosts() {
		driver.startLevel("2", "Level2_1");
		driver.frames(30);
		Magnet magnet = driver.objects(Magnet.class).get(0);
		driver.moveBall(magnet.position.x - 300, magnet.position.y);
		driver.frames(10);
		// 300 pixels to the left of the magnet the ball gets no pull, while 150 pixels to the left
		// it gains more than 0.3 in x within ten frames.
		assertEquals(0, velocity().x, 0.01f);
		driver.moveBall(magnet.position.x - 150, magnet.position.y);
		driver.frames(10);
		assertTrue(velocity().x > 0.3f);

		MysteriousBlock box = driver.objects(MysteriousBlock.class).get(0);
		// The ball is dropped 80 pixels above the box, and its highest upward velocity over the
		// next 20 frames must exceed 15.
		driver.moveBall(box.position.x, box.position.y + 80);
		float highest = 0;
		for (int i = 0; i < 20; i++) {
			driver.frames(1);
			highest = Math.max(highest, velocity().y);
		}
		assertTrue(highest > 15);

		driver.onGL(new Callable<Object>() {
			public Object call() {
				// A new magnet on a body turned by pi/2 radians; after Reset its sprite is
				// expected at 90 degrees and its cone light, made with direction 90, at 180. The
				// assertions run inside onGL, so a failure reaches the test as a RuntimeException.
				Body body = driver.game.physicsManager.CreateBody(driver.game.world, new Vector2(), (float) Math.PI / 2, BodyType.KinematicBody);
				ConeLight light = new ConeLight(driver.game.lightManager.getRayHandler(), 25, Color.LIGHT_GRAY, 9, 0, 0, 90, 30);
				Magnet turned = new Magnet(body, new Vector2(), driver.game, new Sprite(), 30, 9, 1, light);
				turned.Reset();
				assertEquals(90, ((Sprite) GameDriver.field(turned, "sprite")).getRotation(), 0.01f);
				assertEquals(180, light.direction, 0.01f);
				return null;
			}
		});
	}

	@Test
	public void ballLandsOnTrianglesBouncesOnBouncyBlocksAndTriggersMessages() {
		driver.startLevel("1", "Level1_1");
		driver.frames(60);
		Triangle ramp = driver.objects(Triangle.class).get(0);
		driver.moveBall(ramp.position.x, ramp.position.y + 120);
		driver.hold(Keys.W, 1);
		for (int i = 0; i < 120 && !player().inContactWithGround; i++)
			driver.frames(1);
		assertTrue(player().inContactWithGround);
		assertTrue(player().getPosition().y > 70);
		driver.hold(Keys.W, 1);
		// Jumping from the triangle works like jumping from flat ground.
		assertTrue(velocity().y > 10);

		driver.frames(60);
		driver.moveBall(672, 250);
		float highest = -1;
		for (int i = 0; i < 60; i++) {
			driver.frames(1);
			// Only upward velocity measured below y 100 counts, so the peak comes from the bounce
			// off the block and not from the drop.
			if (player().getPosition().y < 100)
				highest = Math.max(highest, velocity().y);
		}
		assertTrue(highest > 5);
		assertTrue(soundsOf("bounce", 3) > 0);
		assertTrue(soundsOf("sphere_impact_med", 3) + soundsOf("sphere_impact_hard", 3) > 0);

		// The second message object of Level1_1; touching it deactivates it and shows its text for
		// four seconds at 1.2 times the initial zoom.
		StringObject hint = driver.objects(StringObject.class).get(1);
		driver.moveBall(((com.allebex.gameobject.GameObject) hint).position.x, 64);
		driver.frames(2);
		assertFalse(hint.isActive);
		assertEquals("Press on the ball and drag to shoot", GameDriver.field(driver.game.gameInterface, "stringToShow"));
		assertEquals(4f, (Float) GameDriver.field(driver.game.gameInterface, "showStringTime"), 0.1f);
		assertEquals(CameraManager.initialZoom() * 1.2f, driver.game.camera.zoom, 0.001f);
		driver.frames(2);
		driver.moveBall(((com.allebex.gameobject.GameObject) hint).position.x, 64);
		driver.frames(2);
		// Touching it again does not restart the timer, which has kept running below 4 since the
		// first touch.
		assertTrue((Float) GameDriver.field(driver.game.gameInterface, "showStringTime") < 4f);
	}

	@Test
	public void mapPropertiesSetMusicChapterLightSoundsAndGravity() {
		driver.startLevel("1", "Level1_1");
		driver.frames(1);
		// The music file that the level asks the audio proxy to load.
		assertEquals("level1.mp3", driver.music);
		assertEquals("Chapter 1", driver.game.level.chapterName);
		assertTrue((Float) GameDriver.field(driver.game.gameInterface, "showChapterTime") > 0);
		assertTrue(driver.game.preferencesManager.IsChapterUnlocked("1"));
		// The ambient light colour of Level1_1.
		assertEquals(new Color(0.4f, 0.4f, 0.4f, 0.6f), driver.game.lightManager.getRayHandler().ambientLight);

		driver.startLevel("1", "Level1_2");
		assertEquals("music1.mp3", driver.music);
		// Level1_2 selects a different teleport sound as its standard one.
		assertEquals(SoundEffect.tele_stagetwo_01, driver.game.audioManager.standardtpSound);

		driver.startLevel("2", "Level2_1");
		// Level2_1 sets gravity to (0, -20).
		assertEquals(new Vector2(0, -20), driver.game.world.getGravity());
		assertEquals("2", driver.game.currentChapter.chapterID);
	}

	@Test
	public void lightsAreHandedToTheLightRendererAndFollowTheirBodies() {
		driver.startLevel("2", "Level2_1");
		driver.frames(30);
		int cones = 0, directional = 0, points = 0;
		for (Light light : driver.game.lightManager.getRayHandler().lights) {
			cones += light instanceof ConeLight ? 1 : 0;
			directional += light instanceof DirectionalLight ? 1 : 0;
			points += light instanceof PointLight ? 1 : 0;
		}
		// Level2_1 gives two cone lights, one directional light and three point lights in the ray
		// handler after 30 frames.
		assertEquals(2, cones);
		assertEquals(1, directional);
		assertEquals(3, points);
		Body ball = player().body;
		assertSame(ball, player().light.body);
		assertEquals(ball.getPosition(), player().light.position);
		driver.hold(Keys.D, 20);
		// The ball's light is attached to the ball's body and has the same position before and
		// after 20 frames of rolling.
		assertEquals(ball.getPosition(), player().light.position);
	}

	@Test
	public void musicGroansAndRollingSoundArePlayed() {
		driver.startLevel("1", "Level1_1");
		driver.frames(60);
		assertTrue(driver.game.audioManager.PlaysMusic());
		// Set from the test thread between frames; the next frame plays exactly one of the eight
		// groan effects.
		driver.game.audioManager.timeToNextGroan = 0;
		driver.frames(1);
		assertEquals(1, soundsOf("amb_groan", 8));
		driver.hold(Keys.D, 80);
		// Rolling for 80 frames records sphere_roll.ogg once, since a looped sound is recorded
		// once per loop call.
		assertEquals(1, driver.timesPlayed("sphere_roll.ogg"));
	}
}
