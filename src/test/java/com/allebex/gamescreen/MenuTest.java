/*
 * Drives a fresh game through GameDriver from the title screen, through the main menu, difficulty
 * and chapter selection, to a running level, and checks game state, ads, music, button looks and
 * locks after each simulated click, key hold or run of frames. Each test gets a new game from
 * start(), so no state carries between tests. toChapterSelection chains the menu clicks that the
 * chapter and level tests share. Unlocks are checked through preferencesManager, and one test
 * renders a Button into a SpriteBatch that only records the textures it is asked to draw.
 */
package com.allebex.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allebex.AlleBex.GameState;
import com.allebex.GameDriver;
import com.allebex.uielements.Button;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1 to 5: from the title screen through the menus to a level. */
public class MenuTest {

	GameDriver driver;

	/**
	 * Runs before every test, so each test begins on the title screen of a new game.
	 */
	@Before
	public void start() {
		driver = GameDriver.newGame();
	}

	/**
	 * Clicks Start on the main menu and then Normal mode, so the chapter list holds the normal
	 * chapters rather than the dark-mode one.
	 */
	void toChapterSelection() {
		driver.skipTitle();
		driver.click(driver.mainMenu().startButton.position());
		driver.click(driver.game.difficultySelection.normalModeButton.position());
		driver.framesUntil(GameState.ChapterSelection, 1);
	}

	@Test
	public void titleFadesIntoMainMenuWithAdsShown() {
		assertEquals(GameState.TitleScreen, driver.game.CurrentGameState);
		assertFalse(driver.ads.adsShown);
		// The title must still be showing after 60 frames and must reach the main menu within 600
		// more, and the ads come on only once the menu is reached.
		driver.frames(60);
		assertEquals(GameState.TitleScreen, driver.game.CurrentGameState);
		driver.framesUntil(GameState.MainMenu, 600);
		assertTrue(driver.ads.adsShown);
	}

	@Test
	public void escapeSkipsTitle() {
		driver.skipTitle();
		// Skipping the title ends with the ads on, just as the fade does.
		assertTrue(driver.ads.adsShown);
	}

	@Test
	public void mainMenuPlaysThemeAndOpensModeSelection() {
		driver.skipTitle();
		MainMenu menu = driver.mainMenu();
		assertEquals("MainTheme.mp3", driver.music);
		assertTrue(driver.game.audioManager.PlaysMusic());

		// The pointer stays over the button for two frames, yet the hover sound plays exactly
		// once, so it is not replayed on every frame of hovering.
		driver.pointTo(menu.startButton.position().getCenter(new Vector2()));
		driver.frames(2);
		assertEquals(1, driver.timesPlayed("button.mp3"));

		driver.click(menu.achievementButton.position());
		assertEquals(GameState.MainMenu, driver.game.CurrentGameState);

		// The driver records the exit request instead of quitting, so the clicks after it still
		// run against the same game.
		driver.click(menu.exitButton.position());
		assertTrue(driver.exitRequested);

		driver.click(menu.startButton.position());
		assertEquals(GameState.DifficultySelection, driver.game.CurrentGameState);
	}

	@Test
	public void pressedButtonShowsItsSelectedLookAndAHoveredOneItsFocusedLook() {
		driver.skipTitle();
		MainMenu menu = driver.mainMenu();
		// Only the five-argument draw overload is recorded, so overlays holds just the textures
		// drawn that way, in order.
		final List<Texture> overlays = new ArrayList<Texture>();
		Texture selected = menu.tex_button_pressed;
		Texture focused = menu.startButton.sprite.getTexture();
		// The sprite is copied from the start button, so the new button sits where the pointer
		// will be aimed.
		final Button button = new Button(driver.game, new Sprite(menu.startButton.sprite), menu.font, "Start Game", selected, focused);
		// Run through onGL because a SpriteBatch needs a GL context to be created and drawn with;
		// it is disposed after each pass.
		Callable<Object> render = new Callable<Object>() {
			public Object call() {
				SpriteBatch batch = new SpriteBatch() {
					@Override
					public void draw(Texture texture, float x, float y, float width, float height) {
						overlays.add(texture);
					}
				};
				batch.begin();
				button.Render(batch);
				batch.end();
				batch.dispose();
				return null;
			}
		};
		driver.pointTo(button.position().getCenter(new Vector2()));
		// While touched over the button, only the selected texture is drawn; after release with
		// the pointer still over it, only the focused one is.
		driver.touched = true;
		driver.onGL(render);
		assertEquals(Arrays.asList(selected), overlays);
		driver.touched = false;
		overlays.clear();
		driver.onGL(render);
		assertEquals(Arrays.asList(focused), overlays);
	}

	@Test
	public void darkModeStaysLockedUntilChapterMinusOne() {
		driver.skipTitle();
		driver.click(driver.mainMenu().startButton.position());
		DifficultySelection modes = driver.game.difficultySelection;
		// While locked, the dark-mode button has an empty caption and clicking it leaves the
		// difficulty screen open.
		assertEquals("", GameDriver.field(modes.darkModeButton, "caption"));
		driver.click(modes.darkModeButton.position());
		assertEquals(GameState.DifficultySelection, driver.game.CurrentGameState);

		driver.click(modes.exitButton.position());
		assertTrue(driver.exitRequested);
		// On this screen, startButton leads back to the main menu, and holding Escape for two
		// frames does the same.
		driver.click(modes.startButton.position());
		assertEquals(GameState.MainMenu, driver.game.CurrentGameState);
		driver.click(driver.mainMenu().startButton.position());
		driver.hold(Keys.ESCAPE, 2);
		assertEquals(GameState.MainMenu, driver.game.CurrentGameState);

		driver.game.preferencesManager.UnlockChapter("-1");
		// Held keys are cleared and one frame is run, so the earlier Escape hold does not act on
		// the reopened menu.
		driver.keys.clear();
		driver.frames(1);
		driver.click(driver.mainMenu().startButton.position());
		modes = driver.game.difficultySelection;
		assertEquals("Dark Mode", GameDriver.field(modes.darkModeButton, "caption"));
		driver.click(modes.darkModeButton.position());
		assertEquals(GameState.ChapterSelection, driver.game.CurrentGameState);
		// Dark mode lists just the single chapter "-1".
		assertEquals(1, driver.game.chapterSelection.chapterButtons.size());
		assertEquals("-1", driver.game.chapterSelection.chapterButtons.get(0).info);
	}

	@Test
	public void chapterSelectionListsNormalChaptersFirstUnlocked() {
		toChapterSelection();
		ChapterSelection chapters = driver.game.chapterSelection;
		// Normal mode lists two chapters with only "1" unlocked, so a click on the second one
		// changes nothing.
		assertEquals(2, chapters.chapterButtons.size());
		assertTrue(driver.game.preferencesManager.IsChapterUnlocked("1"));
		assertFalse(driver.game.preferencesManager.IsChapterUnlocked("2"));

		driver.click(chapters.chapterButtons.get(1).position());
		assertEquals(GameState.ChapterSelection, driver.game.CurrentGameState);

		// A touch that moves 10 on x starts scrolling within one frame, and a release stops it by
		// the next frame.
		driver.touched = true;
		driver.deltaX = 10;
		driver.frames(1);
		assertTrue(chapters.isScrolling);
		driver.touched = false;
		driver.frames(1);
		assertFalse(chapters.isScrolling);

		driver.click(chapters.chapterButtons.get(0).position());
		assertEquals(GameState.LevelSelection, driver.game.CurrentGameState);
		assertEquals("1", driver.game.currentChapter.chapterID);

		// Each three-frame Escape hold steps back one screen; the keys are cleared and a frame is
		// run between the holds so the second hold starts from released keys.
		driver.hold(Keys.ESCAPE, 3);
		assertEquals(GameState.ChapterSelection, driver.game.CurrentGameState);
		driver.keys.clear();
		driver.frames(1);
		driver.hold(Keys.ESCAPE, 3);
		assertEquals(GameState.MainMenu, driver.game.CurrentGameState);
	}

	@Test
	public void levelSelectionStartsOnlyUnlockedLevels() {
		toChapterSelection();
		driver.click(driver.game.chapterSelection.chapterButtons.get(0).position());
		LevelSelection levels = driver.levelSelection();
		// The second button is captioned "2" and stands for Level1_2, which is still locked.
		assertEquals(2, levels.levelButtonList.size());
		Button second = levels.levelButtonList.get(1);
		assertEquals("2", GameDriver.field(second, "caption"));
		assertFalse(driver.game.preferencesManager.IsLevelUnlocked("Level1_2"));

		driver.click(second.position());
		assertEquals(GameState.LevelSelection, driver.game.CurrentGameState);

		// Level selection scrolls on y, unlike chapter selection, which scrolls on x.
		driver.touched = true;
		driver.deltaY = 10;
		driver.frames(1);
		assertTrue(levels.isScrolling);
		driver.touched = false;
		driver.frames(1);

		// Starting the first level switches to Playing and loads Level1_1.
		driver.click(levels.levelButtonList.get(0).position());
		assertEquals(GameState.Playing, driver.game.CurrentGameState);
		assertNotNull(driver.game.level);
		assertEquals("Level1_1", driver.game.level.LevelName);
	}
}
