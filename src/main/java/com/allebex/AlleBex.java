/*
 * Runs a libGDX game loop in which a GameState value picks which screen object is updated and
 * drawn each frame. Each render call clears the screen and updates the current screen. It then
 * runs UpdateGame (player, game objects, Box2D step) and HandleInput (keys, tilt, touch aiming),
 * draws the tile map, objects, lights, aim line and player, and finally draws the interface on
 * top. StartLevel builds a fresh World, Level and Player and must run before the Playing or Paused
 * states are entered, because render and input read level and player there. HandlePlayerForce
 * switches between Playing and Paused by assigning the state directly rather than through
 * SetGameState.
 */
package com.allebex;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.allebex.gameobject.GameObject;
import com.allebex.gamescreen.ChapterSelection;
import com.allebex.gamescreen.DifficultySelection;
import com.allebex.gamescreen.GameInterface;
import com.allebex.gamescreen.GameOverScreen;
import com.allebex.gamescreen.LevelSelection;
import com.allebex.gamescreen.MainMenu;
import com.allebex.gamescreen.TitleScreen;
import com.allebex.gamescreen.WinLevelScreen;
import com.allebex.interfaces.PlayServicesInterface;

import java.util.ArrayList;

public class AlleBex implements ApplicationListener {
	/**
	 * Playing and Paused are both in-level states; Paused is entered while the player is being
	 * dragged to aim, which stops object updates and the physics step but keeps the player
	 * updating and drawing.
	 */
	public enum GameState {
		Playing, Paused, MainMenu, LevelSelection, WinLevelScreen, GameOverScreen, ChapterSelection, DifficultySelection, TitleScreen
	}

	/**
	 * Threshold, in seconds, that ElapsedTime must reach before movement impulses and key zoom are
	 * applied; render resets ElapsedTime once it is reached.
	 */
	float timeStep = 1.0f / 60.0f;

	private float ElapsedTime = 0;

	/**
	 * Solver iteration counts passed to every world.step call in UpdateGame.
	 */
	int velocityIterations = 3;
	int positionIterations = 3;
	public ArrayList<Body> BodyList = new ArrayList<Body>();
	/**
	 * When true, tilt steers (accelerometer Y below -1 or above 1) and any touch jumps; when
	 * false, the left, right, middle and top screen regions steer and jump instead.
	 */
	boolean useSensor = true;

	public OrthographicCamera camera;
	public SpriteBatch batch;
	public Level level;
	public World world;
	public Player player;
	public PreferencesManager preferencesManager;

	/**
	 * While true, the in-game interface is not rendered in Playing or Paused, leaving only the
	 * level and player on screen.
	 */
	public boolean screenShotMode = false;

	public InputManager inputManager;
	public AudioManager audioManager;

	/**
	 * Software cursor position in screen pixels, built from input deltas and clamped to the window
	 * in DrawInterface.
	 */
	Vector2 mousePos = new Vector2();
	private Sprite mouse;
	Texture line_white;
	Texture line_red;
	/**
	 * Aim indicator stretched from the player toward the touch point; its texture is swapped
	 * between line_white and line_red depending on whether the player has enough force points.
	 */
	public Sprite Line;
	
	boolean softwareMouse = false;

	boolean drawLine = false;

	public PhysicsManager physicsManager;
	public PlayServicesManager playServicesManager;

	public CameraManager cameraManager;
	public FontManager fontManager;
	public GameState CurrentGameState;
	public GameInterface gameInterface;

	MainMenu mainMenu;
	WinLevelScreen winLevelScreen;
	LevelSelection levelSelection;
	GameOverScreen gameOverScreen;
	public ChapterSelection chapterSelection;
	public DifficultySelection difficultySelection;
	TitleScreen titleScreen;

	public Chapter currentChapter;

	public boolean isDarkMode = false;
	Sprite background;
	private IActivityRequestHandler myRequestHandler;
	public LightManager lightManager;

	/**
	 * The handler is used only to show or hide ads, which SetGameState does on every call.
	 */
	public AlleBex(IActivityRequestHandler handler) {
		myRequestHandler = handler;
	}

	@Override
	public void create() {
		// Allows textures whose sizes are not powers of two to load.
		Texture.setEnforcePotImages(false);
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();

		camera = new OrthographicCamera(1, h / w);
		// setToOrtho(false) resizes the camera to the window in pixels with y pointing up, and
		// zoom 2 then shows twice that area.
		camera.setToOrtho(false);
		camera.zoom = 2;
		batch = new SpriteBatch();

		cameraManager = new CameraManager(this);

		inputManager = new InputManager(this);
		audioManager = new AudioManager(this);
		fontManager = new FontManager(this);
		// Catching the back key lets HandleInput read Android back as Keys.BACK instead of the app
		// closing.
		Gdx.input.setCatchBackKey(true);
		preferencesManager = new PreferencesManager(this);

		mouse = new Sprite(new Texture(
				Gdx.files.internal("data/Textures/Mouse.png")));

		background = new Sprite(
				new Texture(
						Gdx.files
								.internal("data/Interface/Background/background1.png")));
		background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		Gdx.input.setCursorCatched(softwareMouse);

		// The title screen is only drawn by DrawInterface; render's update switch has no
		// TitleScreen case.
		SetGameState(GameState.TitleScreen);
	}

	public void setPlayServicesManager(PlayServicesInterface playInterface) {
		playServicesManager = new PlayServicesManager(this, playInterface);
	}

	@Override
	public void dispose() {
		if (lightManager != null)
			lightManager.dispose();
		if (world != null)
			world.dispose();
		if (line_red != null)
			line_red.dispose();
		if (line_white != null)
			line_white.dispose();

		if (player != null)
			player.texture.dispose();
		if (audioManager.music != null)
			audioManager.music.dispose();
		if (level != null) {
			if (level.tileMap != null) {
				level.tileMap.dispose();
			}
		}

	}

	/**
	 * Ads are hidden first on every call, and screen objects are built only when the state
	 * actually changes; for example, switching to MainMenu hides and then shows ads, while calling
	 * MainMenu again hides them and leaves them hidden.
	 */
	public void SetGameState(GameState state) {
		myRequestHandler.showAds(false);
		if (CurrentGameState != state) {
			CurrentGameState = state;

			switch (CurrentGameState) {
			case Playing:
				ElapsedTime = 0;
				// A new GameInterface is made only when entering Playing through this method, not
				// when HandlePlayerForce flips Paused back to Playing.
				gameInterface = new GameInterface(this, batch);
				cameraManager.Zoom(CameraManager.initialZoom());
				break;
			case Paused:
				break;
			case MainMenu:
				camera.zoom = 2;
				// MainMenu rebuilds the FontManager, whereas LevelSelection only resets the fonts
				// of the existing one.
				fontManager = new FontManager(this);
				mainMenu = new MainMenu(this);
				mainMenu.background = background;
				myRequestHandler.showAds(true);
				break;
			case LevelSelection:
				camera.zoom = 2;
				fontManager.resetFonts();
				mainMenu = null;
				levelSelection = new LevelSelection(this, currentChapter);
				levelSelection.background = background;
				break;

			case WinLevelScreen:
				break;
			case GameOverScreen:
				camera.zoom = 2;
				mainMenu = null;
				gameOverScreen = new GameOverScreen(this);
				myRequestHandler.showAds(true);
				break;
			case ChapterSelection:
				mainMenu = null;
				chapterSelection = new ChapterSelection(this);
				chapterSelection.background = background;
				break;
			case DifficultySelection:
				mainMenu = null;
				difficultySelection = new DifficultySelection(this);
				difficultySelection.background = background;
				myRequestHandler.showAds(true);
				break;
			case TitleScreen:
				titleScreen = new TitleScreen(this);
				break;

			}
		}
	}

	@Override
	public void render() {
		ElapsedTime += Gdx.graphics.getDeltaTime();

		if ((CurrentGameState == GameState.Playing
				| CurrentGameState == GameState.Paused | CurrentGameState == GameState.GameOverScreen) == true)
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		else
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		// Clears through the GL20 interface when available, otherwise through GL10.
		if (Gdx.graphics.isGL20Available())
			Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		else
			Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		switch (CurrentGameState) {
		case Playing:
			gameInterface.Update();
			break;

		case Paused:
			gameInterface.Update();
			break;

		case MainMenu:
			if (mainMenu != null)
				mainMenu.Update();
			break;

		case LevelSelection:
			levelSelection.Update();
			break;

		case WinLevelScreen:
			winLevelScreen.Update();
			break;

		case GameOverScreen:
			gameOverScreen.Update();
			break;

		case ChapterSelection:
			chapterSelection.Update();
			break;

		case DifficultySelection:
			difficultySelection.Update();
			break;
		}

		// UpdateGame steps the world before HandleInput applies impulses, so this frame's input
		// takes effect in the next frame's physics step.
		UpdateGame();
		HandleInput();
		camera.update();

		if ((CurrentGameState != GameState.Playing | CurrentGameState != GameState.Paused) == true)
			batch.setProjectionMatrix(camera.combined);

		if ((CurrentGameState == GameState.Paused
				| CurrentGameState == GameState.Playing | CurrentGameState == GameState.WinLevelScreen) == true) {
			// The map, objects and player are drawn in Playing, Paused and WinLevelScreen, so a
			// level must be loaded in all three.
			level.renderer.setView(camera);
			level.renderer.render();
		}

		if ((CurrentGameState == GameState.Paused
				| CurrentGameState == GameState.Playing | CurrentGameState == GameState.WinLevelScreen) == true) {

			batch.begin();
			for (GameObject object : level.GameObjectList) {
				object.Draw(batch);
			}
			batch.end();

			// The lights pass runs after the objects' batch ends and before the second batch, so
			// the aim line and player are drawn over whatever it renders.
			if (lightManager != null) {
				lightManager.updateAndRender();
			}

			batch.begin();
			if (CurrentGameState == GameState.Paused) {
				Line.draw(batch);
			}
			player.Draw(batch);
			batch.end();
		}

		// The interface gets its own batch pass last, on top of the level.
		batch.begin();
		DrawInterface(batch);
		batch.end();

		camera.update();

		// ElapsedTime is reset only once it reaches one step, so HandleInput sees either a
		// sub-step value (no impulse) or the time accumulated since the last reset.
		if (ElapsedTime >= timeStep)
			ElapsedTime = 0;
	}

	void DrawInterface(SpriteBatch batch) {
		switch (CurrentGameState) {
		case Playing:
			if (screenShotMode != true)
				gameInterface.Render(batch);
			break;

		case Paused:
			if (screenShotMode != true)
				gameInterface.Render(batch);
			break;

		case MainMenu:
			mainMenu.Render(batch);
			break;

		case LevelSelection:
			levelSelection.Render(batch);
			break;

		case WinLevelScreen:
			winLevelScreen.Render(batch);
			break;

		case GameOverScreen:
			gameOverScreen.Render(batch);
			break;

		case ChapterSelection:
			chapterSelection.Render(batch);
			break;

		case DifficultySelection:
			difficultySelection.Render(batch);
			break;

		case TitleScreen:
			titleScreen.Render(batch);
			break;
		}

		// The software cursor is drawn only on Desktop or WebGL when softwareMouse is set; for an
		// 800-wide window, x is kept within 0..800.
		if (((Gdx.app.getType() == ApplicationType.Desktop) | 
		     (Gdx.app.getType() == ApplicationType.WebGL)) && softwareMouse) {

			mousePos.set(mousePos.x + Gdx.input.getDeltaX(), mousePos.y
					+ Gdx.input.getDeltaY());

			if (mousePos.x < 0)
				mousePos.x = 0;
			if (mousePos.x > Gdx.graphics.getWidth())
				mousePos.x = Gdx.graphics.getWidth();
			if (mousePos.y < 0)
				mousePos.y = 0;
			if (mousePos.y > Gdx.graphics.getHeight())
				mousePos.y = Gdx.graphics.getHeight();

			Gdx.input.setCursorPosition((int) mousePos.x,
					Gdx.graphics.getHeight() - (int) (mousePos.y));

			// The cursor sprite is placed in world coordinates and shifted down by half a standard
			// tile.
			Vector2 pos = cameraManager.ScreenToWorld(mousePos);
			pos.y -= Level.StandardTileScale() / 2;

			mouse.setPosition(pos.x, pos.y);
			mouse.draw(batch);
		}
	}

	/**
	 * Draws the aim line only while the player is selected in Paused, then the player, in whatever
	 * batch the caller has begun.
	 */
	void DrawGame(SpriteBatch batch) {
		if ((CurrentGameState == GameState.Playing | (CurrentGameState == GameState.Paused)) == true) {

			if (player.IsSelected && CurrentGameState == GameState.Paused) {
				Line.draw(batch);
			}

			player.Draw(batch);
		}
	}

	/**
	 * The previous level's music name is captured before level is replaced, so the track changes
	 * only when the new level's name differs; gravity is 30 units downward.
	 */
	public void StartLevel(String levelName, boolean changeMusic,
			Chapter currentChapter) {

		String oldMusic = "";
		if (level != null) {
			oldMusic = level.musicName;
		}

		world = new World(new Vector2(0, -30), true);
		physicsManager = new PhysicsManager(this);
		level = new Level(this, levelName, changeMusic, currentChapter);
		player = new Player(this, level.PlayerStart, new Texture(
				Gdx.files.internal("data/Textures/theball.png")));
		line_white = new Texture(
				Gdx.files.internal("data/Textures/line_white.png"));
		line_red = new Texture(
				Gdx.files.internal("data/Textures/line_red.png"));

		Line = new Sprite(line_white);

		// If the state is already Playing, no new GameInterface is made, but the zoom below is
		// still reset.
		SetGameState(GameState.Playing);
		if (level.musicName.equals(oldMusic) == false)
			audioManager.ChangeMusic(level.musicName);
		cameraManager.Zoom(CameraManager.initialZoom());
		player.AllowJump(false);

	}

	/**
	 * Does nothing when no level has been started.
	 */
	public void RestartLevel() {
		if (level != null) {
			level.RestartLevel();
			SetGameState(GameState.Playing);
		}
	}

	void HandleInput() {
		// F11 switches to an 800x600 windowed display.
		if (Gdx.input.isKeyPressed(Keys.F11)) {
			Gdx.graphics.setDisplayMode(800, 600, false);
		}

		if ((CurrentGameState == GameState.Playing | CurrentGameState == GameState.Paused) == true) {
			HandlePlayerForce();

			if (ElapsedTime >= timeStep) {
				// Scales the push by the elapsed time; at 30 fps, ElapsedTime is about 0.033 and
				// the impulse is about 16, while at 120 fps no push happens on the first frame and
				// about 8 is applied on the second.
				float impulse = 8.0f * ElapsedTime / timeStep;

				if (CurrentGameState == GameState.Playing) {
					if (player.isDying == false) {
						if (((Gdx.input.isKeyPressed(Keys.A)
								| Gdx.input.isKeyPressed(Keys.LEFT) | (useSensor == true && Gdx.input
									.getAccelerometerY() < -1)) | ((useSensor == false) && (inputManager
									.ScreenRegionTouched(InputManager.ScreenRegion.left)))) == true) {
							// Pushes are applied only while horizontal speed is below 35 in that
							// direction, capping sideways speed.
							if (player.body.getLinearVelocity().x > -35)
								player.body.applyLinearImpulse(new Vector2(
										-impulse, 0), player.body.getPosition(),
										true);
						}
						if (((Gdx.input.isKeyPressed(Keys.D)
								| Gdx.input.isKeyPressed(Keys.RIGHT) | (useSensor == true && Gdx.input
									.getAccelerometerY() > 1)) | (useSensor == false && inputManager
									.ScreenRegionTouched(InputManager.ScreenRegion.right))) == true) {
							if (player.body.getLinearVelocity().x < 35) {
								player.body.applyLinearImpulse(new Vector2(
										impulse, 0), player.body.getPosition(),
										true);
							}
						}

						// Escape or back stops music, zooms out to 2 and returns to level
						// selection.
						if ((Gdx.input.isKeyPressed(Keys.ESCAPE) | Gdx.input
								.isKeyPressed(Keys.BACK)) == true) {
							audioManager.StopMusic();
							cameraManager.Zoom(2);
							SetGameState(GameState.LevelSelection);
						}
					}
				}

				if (Gdx.input.isKeyPressed(Keys.MINUS))
					cameraManager.Zoom(camera.zoom - 0.01f);
				if (Gdx.input.isKeyPressed(Keys.PLUS))
					cameraManager.Zoom(camera.zoom + 0.01f);
			}
		}
	}

	/**
	 * Implements drag-to-launch: the impulse is the screen vector from the touch point to the
	 * player (plus half a tile), times 10, with y also times 1.5, scaled by 18 / TileScale and
	 * zoom / 2. For example, with TileScale 36 and zoom 2, player at (100,100) and touch at
	 * (60,100) give impulse (290,135); its cost is the length of (290,90), which is 303 points,
	 * and its squared length of 102325 picks the medium sound.
	 */
	void HandlePlayerForce() {

		if ((CurrentGameState == GameState.Playing | CurrentGameState == GameState.Paused)
				&& (player.isDying == false)) {
			Vector2 MousePos = CameraManager.flipY(new Vector2(Gdx.input
					.getX(), Gdx.input.getY()));
			Vector2 impulse = new Vector2((player.PositionOnScreen().x
					- MousePos.x + level.TileScale() / 2) * 10,
					(player.PositionOnScreen().y - MousePos.y + level
							.TileScale() / 2) * 10 * 1.5f).mul(18 / level
					.TileScale()).mul((camera.zoom / 2));
			int NeededForcePoints = (int) ((new Vector2(impulse.x, impulse.y / 1.5f))
					.dst(0, 0));
			float TileSizeOnScreen = level.TileScale() / camera.zoom;
			Vector2 MousePosInWorld = cameraManager.ScreenToWorld(new Vector2(
					MousePos.x - level.TileScale() / 2 / camera.zoom, MousePos.y
							- level.TileScale() / 2 / camera.zoom));

			// On release, a selected player with enough points has its velocity zeroed before the
			// impulse so the launch does not add to current motion. Every frame without a touch
			// also clears focus and selection and forces Playing.
			if (Gdx.input.isTouched() == false) {
				if (player.IsSelected) {
					if ((player.GetForcePoints() - NeededForcePoints) >= 0) {
						player.body.setLinearVelocity(new Vector2(0, 0));
						player.body.applyLinearImpulse(impulse,
								player.body.getWorldCenter(), true);

						player.SetForcePoints(player.GetForcePoints()
								- NeededForcePoints);

						float dst2 = impulse.dst2(0, 0);

						// The thresholds compare the squared length, so 90000 means a magnitude of
						// 300 and 640000 means 800.
						if (dst2 < 90000) {
							audioManager.rndSound(audioManager.force_weak());
						} else if (dst2 < 640000) {
							audioManager.rndSound(audioManager.force_med());
						} else {
							audioManager.rndSound(audioManager.force_strong());
						}

					}
				}
				player.IsFocused = false;
				player.IsSelected = false;
				CurrentGameState = GameState.Playing;

			}

			// Java's | binds tighter than &&, so focus needs the 15x15 box at the pointer to
			// overlap the player's tile-sized screen box, on Desktop/WebGL always and elsewhere
			// only while touching.
			if (((Gdx.app.getType() == ApplicationType.Desktop) |
					 (Gdx.app.getType() == ApplicationType.WebGL)) == true
					| (Gdx.input.isTouched() == true)
					&& new Rectangle(MousePos.x, MousePos.y, 15, 15)
							.overlaps(new Rectangle(
									player.PositionOnScreen().x - 0
											* TileSizeOnScreen, player
											.PositionOnScreen().y - 0
											* TileSizeOnScreen, TileSizeOnScreen,
									TileSizeOnScreen))) {
				player.IsFocused = true;
			}

			// While dragging a focused player, physics is frozen via Paused. The line's length is
			// the world distance to the touch, its height is a quarter tile, and its origin is at
			// the left middle so it rotates about the player's centre.
			if (Gdx.input.isTouched() == true && player.IsFocused) {
				CurrentGameState = GameState.Paused;
				player.IsSelected = true;

				float distance = player.getPosition().dst(MousePosInWorld);
				
				Line.setBounds(player.getPosition().x, player.getPosition().y,
						distance, level.TileScale() / 4);

				Line.setOrigin(0, Line.getHeight() / 2);

				Vector2 NewLinePos = new Vector2(Line.getX() + level.TileScale() / 2,
						Line.getY() + level.TileScale() / 2);
				Line.setPosition(NewLinePos.x, NewLinePos.y - Line.getHeight() / 2);

				Vector2 direction = new Vector2((MousePosInWorld.x - player.getPosition().x),
						(MousePosInWorld.y - player.getPosition().y));
				Line.setRotation(-direction.angle());
				// Uses the same points comparison as the release branch, so a red line means
				// releasing now would not launch.
				if (player.GetForcePoints() - NeededForcePoints >= 0) {
					Line.setTexture(line_white);
				} else {
					Line.setTexture(line_red);

				}
			}

			// | binds tighter than &&, so the middle and top regions jump only when useSensor is
			// false; W, UP, or any touch when useSensor is true also jump.
			if (((!useSensor && this.inputManager
					.ScreenRegionTouched(InputManager.ScreenRegion.middle)
					| inputManager
							.ScreenRegionTouched(InputManager.ScreenRegion.top))
					| Gdx.input.isKeyPressed(Keys.W)
					| Gdx.input.isKeyPressed(Keys.UP) | ((useSensor && Gdx.input
						.isTouched()) == true)) == true) {
				player.Jump();
			}
		}
	}

	/**
	 * Groan sounds also play on the game over screen. The world steps by the raw frame delta
	 * rather than timeStep, and objects, physics and object removal run only in Playing, so aiming
	 * freezes the level.
	 */
	private void UpdateGame() {

		if ((CurrentGameState == GameState.Playing
				| CurrentGameState == GameState.Paused | CurrentGameState == GameState.GameOverScreen) == true) {
			audioManager.rndGroan();
		}

		if ((CurrentGameState == GameState.Playing | CurrentGameState == GameState.Paused) == true) {

			player.Update();

			if (player.isDying == false) {
				cameraManager.SetOnPlayer();
			}
			if (CurrentGameState == GameState.Playing) {

				for (GameObject object : level.GameObjectList)
					object.Update();

				if (world != null)
					world.step(Gdx.graphics.getDeltaTime(), velocityIterations,
							positionIterations);

				level.RemoveOldObjects();

			}
		}

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Draws the string into an offscreen RGB565 framebuffer of width by height and returns a
	 * region over its colour texture. The buffer is not disposed, since the returned region draws
	 * from that texture.
	 */
	public TextureRegion RenderToTexture(BitmapFont font, String string,
			int width, int height, SpriteBatch batch) {

		final int Scale = 1;

		SpriteBatch fontBatch = new SpriteBatch();
		FrameBuffer buffer = new FrameBuffer(Format.RGB565, width * Scale,
				height * Scale, false);
		TextureRegion region = new TextureRegion(buffer.getColorBufferTexture());
		// frame buffer textures are stored upside down
		region.flip(false, true);

		buffer.begin();
		fontBatch.begin();
		font.draw(fontBatch, string, 0, 0);
		fontBatch.end();
		buffer.end();
		fontBatch.dispose();

		return region;
	}
}
