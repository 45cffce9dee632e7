/*
 * Checks single rules of the game, mostly without playing through a level: the level list and the
 * stored unlocks, the zoom limits, the screen regions of a touch, scaling in the body file loader,
 * which sides of a spikes block kill, and when a jump is allowed. Each test gets a new game from
 * GameDriver. diesAt restarts Level2_1 and reports whether the ball begins dying within a second
 * of being placed. Some checks call the game directly on the test thread, reading the pointer
 * fields of the driver through the input proxy with no frame rendered.
 */
package com.allebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allebex.bodyloader.BodyEditorLoader;
import com.allebex.gameobject.GameObject;
import com.allebex.gameobject.SpikesBlock;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest {

	GameDriver driver = GameDriver.newGame();

	@Test
	public void levelListAndUnlocksArePersistedByName() {
		PreferencesManager preferences = driver.game.preferencesManager;
		assertEquals(3, preferences.LoadLevelList().size());
		// A second load returns the same three entries, so loading again does not add to the first
		// list.
		assertEquals(3, preferences.LoadLevelList().size());
		assertEquals(Arrays.asList("Level1_1", "Level1_2"), preferences.getChapter("1").levels);
		assertTrue(preferences.getChapter("-1").isDarkMode);
		assertFalse(preferences.getChapter("2").isDarkMode);
		// An unknown chapter id gives null rather than an exception.
		assertNull(preferences.getChapter("3"));

		assertFalse(preferences.IsLevelUnlocked("Level2_1"));
		preferences.UnlockLevel("Level2_1");
		assertTrue(preferences.IsLevelUnlocked("Level2_1"));
		assertFalse(preferences.darkModeUnlocked());
		preferences.UnlockChapter("-1");
		// Dark mode follows directly from unlocking chapter "-1".
		assertTrue(preferences.darkModeUnlocked());
	}

	@Test
	public void zoomIsKeptStrictlyWithinItsBounds() {
		driver.startLevel("1", "Level1_1");
		final CameraManager cameras = driver.game.cameraManager;
		final float initial = CameraManager.initialZoom();
		assertEquals(1f, initial, 0);
		driver.onGL(new Callable<Object>() {
			public Object call() {
				cameras.Zoom(2f);
				// 0.8 times the initial zoom is rejected and 5 times is rejected, both leaving 2
				// unchanged rather than clamping, while 0.81 is accepted, so the lower limit lies
				// strictly above 0.8.
				cameras.Zoom(0.8f * initial);
				assertEquals(2f, driver.game.camera.zoom, 0);
				cameras.Zoom(5f * initial);
				assertEquals(2f, driver.game.camera.zoom, 0);
				cameras.Zoom(0.81f * initial);
				assertEquals(0.81f, driver.game.camera.zoom, 0);
				return null;
			}
		});
	}

	@Test
	public void screenRegionsSplitIntoThirdsAndHalves() {
		InputManager input = driver.game.inputManager;
		// With the 1280-pixel-wide window, third is 426.
		int third = Gdx.graphics.getWidth() / 3;
		driver.x = third;
		driver.y = 10;
		// No region counts while nothing is touched.
		assertFalse(input.ScreenRegionTouched(InputManager.ScreenRegion.left));
		driver.touched = true;
		// At x 426 the touch is neither left nor middle, while x 425 is left. y 10 is near the top
		// edge, because input y grows downward.
		assertFalse(input.ScreenRegionTouched(InputManager.ScreenRegion.left));
		assertFalse(input.ScreenRegionTouched(InputManager.ScreenRegion.middle));
		assertTrue(input.ScreenRegionTouched(InputManager.ScreenRegion.top));
		driver.x = third - 1;
		assertTrue(input.ScreenRegionTouched(InputManager.ScreenRegion.left));
		driver.x = Gdx.graphics.getWidth() - 1;
		driver.y = Gdx.graphics.getHeight() - 1;
		// The bottom-right pixel of the window lies in both the right and the bottom region.
		assertTrue(input.ScreenRegionTouched(InputManager.ScreenRegion.right));
		assertTrue(input.ScreenRegionTouched(InputManager.ScreenRegion.bottom));
		driver.touched = false;
	}

	@Test
	public void trianglesAreScaledFromTheBodyFileAndUnknownNamesFail() {
		driver.startLevel("1", "Level1_1");
		driver.onGL(new Callable<Object>() {
			public Object call() {
				// A separate world, disposed at the end, so the game's own world is untouched.
				World world = new World(new Vector2(0, -10), true);
				Body body = world.createBody(new BodyDef());
				// SolidBlock has no body file, so no loader is made.
				assertNull(driver.game.physicsManager.CreateBodyLoader(GameObject.ObjectType.SolidBlock));
				BodyEditorLoader loader = driver.game.physicsManager.CreateBodyLoader(GameObject.ObjectType.Triangle);
				// Scale 3 turns the file's vertices (1, 0) and (0, 1) into (3, 0) and (0, 3), on a
				// single three-vertex fixture.
				loader.attachFixture(body, "Triangle_RightTop", new FixtureDef(), 3);
				assertEquals(1, body.getFixtureList().size);
				PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
				assertEquals(3, shape.getVertexCount());
				Vector2 vertex = new Vector2();
				shape.getVertex(0, vertex);
				assertEquals(new Vector2(3, 0), vertex);
				shape.getVertex(2, vertex);
				assertEquals(new Vector2(0, 3), vertex);
				try {
					// An unknown name throws a GdxRuntimeException whose message contains that
					// name.
					loader.attachFixture(body, "Triangle_Nowhere", new FixtureDef(), 3);
					fail();
				} catch (GdxRuntimeException e) {
					assertTrue(e.getMessage().contains("Triangle_Nowhere"));
				}
				world.dispose();
				return null;
			}
		});
	}

	/** Drops the ball at a point of Level2_1 and tells whether it died within a second. */
	boolean diesAt(float x, float y, final float velocityX) {
		driver.onGL(new Callable<Object>() {
			public Object call() {
				driver.game.RestartLevel();
				return null;
			}
		});
		// Two frames after the restart let the level settle before the ball is placed.
		driver.frames(2);
		driver.moveBall(x, y);
		driver.onGL(new Callable<Object>() {
			public Object call() {
				driver.game.player.body.setLinearVelocity(velocityX, 0);
				return null;
			}
		});
		// At most 60 frames, one game second, are waited.
		for (int i = 0; i < 60 && !driver.game.player.isDying; i++)
			driver.frames(1);
		return driver.game.player.isDying;
	}

	@Test
	public void spikesKillOnlyFromTheirSpikedSide() {
		driver.startLevel("2", "Level2_1");
		driver.frames(30);
		int left = 0, right = 0;
		for (GameObject object : driver.objects(SpikesBlock.class)) {
			SpikesBlock.SpikesDirection direction = (SpikesBlock.SpikesDirection) GameDriver.field(object, "spikesDirection");
			left += direction == SpikesBlock.SpikesDirection.Left ? 1 : 0;
			right += direction == SpikesBlock.SpikesDirection.Right ? 1 : 0;
		}
		// Level2_1 has exactly one spikes block facing left and one facing right.
		assertEquals(1, left);
		assertEquals(1, right);
		// The pillar: Left spikes at x 640, Bottom spikes at 704, Right spikes at 768, all on the floor row.
		assertTrue(diesAt(560, 64, 5));
		assertFalse(diesAt(640, 140, 0));
		assertTrue(diesAt(850, 64, -5));
		assertFalse(diesAt(768, 140, 0));
		// Bottom spikes resting on a tile are ground to jump from.
		assertFalse(diesAt(704, 140, 0));
		// diesAt left the ball resting on the bottom spikes, and a jump from there must exceed 10
		// upward.
		driver.hold(Input.Keys.W, 1);
		assertTrue(driver.game.player.body.getLinearVelocity().y > 10);
		// Bottom spikes hang from the ceiling at y 512.
		assertFalse(diesAt(300, 400, 0));
		driver.moveBall(640, 440);
		driver.onGL(new Callable<Object>() {
			public Object call() {
				// Thrown upward at 8 from (640, 440) into the ceiling spikes, the ball must start
				// dying within 30 frames.
				driver.game.player.body.setLinearVelocity(0, 8);
				return null;
			}
		});
		for (int i = 0; i < 30 && !driver.game.player.isDying; i++)
			driver.frames(1);
		assertTrue(driver.game.player.isDying);
	}

	@Test
	public void jumpNeedsGroundAndAFifthOfASecond() {
		driver.startLevel("1", "Level1_1");
		driver.frames(60);
		driver.onGL(new Callable<Object>() {
			public Object call() {
				Player player = driver.game.player;
				// All steps run in one onGL call with no world step between them, so the y
				// velocity changes only through Jump.
				player.Jump();
				float afterFirst = player.body.getLinearVelocity().y;
				assertTrue(afterFirst > 10);
				player.AllowJump();
				player.Jump();
				// AllowJump right after a jump, and then a time of 0.2 alone, each leave the
				// velocity unchanged.
				assertEquals(afterFirst, player.body.getLinearVelocity().y, 0.001f);
				player.timeSinceLastJump = 0.2f;
				player.Jump();
				assertEquals(afterFirst, player.body.getLinearVelocity().y, 0.001f);
				player.AllowJump();
				player.Jump();
				// With the time at 0.2, AllowJump followed by Jump adds more than 10 to the
				// velocity.
				assertTrue(player.body.getLinearVelocity().y > afterFirst + 10);
				return null;
			}
		});
	}
}
