/*
 * Drives the game from a test thread while LWJGL renders on its own thread. get opens the single
 * window and waits on the created semaphore until create has wrapped Gdx.input, Gdx.app, Gdx.audio
 * and Gdx.graphics in proxies that read or record the public fields. render runs the current game
 * only when frames has released a permit, and it signals rendered afterwards, so the two threads
 * take turns one frame at a time. Work that must touch the game or libGDX directly goes through
 * onGL, which posts it to the render thread and waits for it. newGame or restartGame must run
 * before the helpers that read game.
 */
package com.allebex;

import com.allebex.desktop.DesktopLauncher;
import com.allebex.stubs.AdsStandIn;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game in one LWJGL window per test JVM. Frames are rendered only when a test asks
 * for them; input comes from a script in place of Gdx.input, exit requests and the sounds and
 * music the game asks for are recorded. Each frame lasts FRAME_TIME, so physics and timers do
 * not depend on how fast the machine runs.
 */
public class GameDriver extends ApplicationAdapter {

	/**
	 * Boxed as a Float so the graphics proxy can return it as the Object result of getDeltaTime
	 * and getRawDeltaTime; at 1/60 s, 60 frames make one game second and 180 frames make three.
	 */
	private static final Float FRAME_TIME = 1 / 60f;
	/**
	 * Shared by every test in the JVM; get creates it lazily and keeps the same window afterwards.
	 */
	private static GameDriver instance;

	public AlleBex game;
	public AdsStandIn ads;
	/**
	 * Written by the test thread and read by the input proxy on the render thread, hence volatile.
	 */
	public volatile boolean touched;
	public volatile int x, y, deltaX, deltaY;
	/**
	 * Key codes reported as pressed by isKeyPressed; hold changes it only between frames, and the
	 * semaphore hand-off in frames orders those changes before the next render.
	 */
	public final Set<Integer> keys = new HashSet<Integer>();
	public volatile boolean exitRequested;
	/**
	 * File names in the order of play or loop calls, one entry per call, filled on the render
	 * thread.
	 */
	public final List<String> sounds = new ArrayList<String>();
	public volatile String music;

	/**
	 * The touched value seen at the end of the previous rendered frame; justTouched compares
	 * against it. It is used only on the render thread.
	 */
	private boolean wasTouched;
	/**
	 * One permit per frame requested; render consumes at most one per call and skips the frame
	 * when none is left.
	 */
	private final Semaphore permits = new Semaphore(0);
	private final Semaphore rendered = new Semaphore(0);
	private final Semaphore created = new Semaphore(0);
	/**
	 * The last error thrown by game.render; frames rethrows it wrapped after the frame it waited
	 * for.
	 */
	private volatile Throwable failure;

	/**
	 * synchronized so that concurrent callers cannot open a second window.
	 */
	public static synchronized GameDriver get() {
		if (instance == null) {
			instance = new GameDriver();
			LwjglApplicationConfiguration config = DesktopLauncher.config();
			new LwjglApplication(instance, config);
			// Blocks until create has installed the proxies, so no caller sees the unwrapped Gdx
			// fields.
			instance.created.acquireUninterruptibly();
		}
		return instance;
	}

	/** A new game as the launcher builds it, started from a clean slate of unlocks. */
	public static GameDriver newGame() {
		GameDriver driver = get();
		driver.onGL(new Callable<Object>() {
			public Object call() {
				// Runs on the render thread; each clear is flushed so that the game created next
				// reads empty unlock lists.
				Gdx.app.getPreferences("unlocked-levels").clear();
				Gdx.app.getPreferences("unlocked-levels").flush();
				Gdx.app.getPreferences("unlocked-chapters").clear();
				Gdx.app.getPreferences("unlocked-chapters").flush();
				return null;
			}
		});
		driver.restartGame();
		return driver;
	}

	/** Starts the game again, keeping what was saved. */
	public void restartGame() {
		// Input is reset before the new game is built, so it does not start with a touch or keys
		// left over from the previous test.
		touched = false;
		keys.clear();
		onGL(new Callable<Object>() {
			public Object call() {
				// Stops the previous game's music, which would otherwise keep playing next to the
				// new game's.
				if (game != null && game.audioManager.music != null)
					game.audioManager.music.stop();
				ads = new AdsStandIn();
				AlleBex started = DesktopLauncher.createGame(ads);
				// create is called by hand because the application listener is this driver, not
				// the game; render then calls game.render.
				started.create();
				// Assigned only after create returns, so a failing create leaves the previous game
				// in place.
				game = started;
				return null;
			}
		});
		// Cleared after the start-up, so exits or sounds requested while the new game starts are
		// not counted by the tests.
		exitRequested = false;
		sounds.clear();
	}

	/**
	 * Must not be called from the render thread: get would wait on a task that only that blocked
	 * thread can run, and it gives up after 30 s. Any failure, including an AssertionError thrown
	 * inside call, comes back as a RuntimeException.
	 */
	public <T> T onGL(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		try {
			return task.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * For each frame, one permit is released and the method waits up to 30 s for render to report
	 * that frame.
	 */
	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			permits.release();
			try {
				if (!rendered.tryAcquire(30, TimeUnit.SECONDS))
					throw new AssertionError("no frame rendered");
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (failure != null)
				throw new RuntimeException(failure);
		}
	}

	/** Renders frames until the state is reached; fails after maxFrames. */
	public void framesUntil(AlleBex.GameState state, int maxFrames) {
		// The state is checked before each frame, so a state that is already reached costs no
		// frames; with maxFrames 0 it is only checked.
		for (int i = 0; i < maxFrames && game.CurrentGameState != state; i++)
			frames(1);
		if (game.CurrentGameState != state)
			throw new AssertionError("expected " + state + " but is " + game.CurrentGameState);
	}

	public void hold(int key, int count) {
		keys.add(key);
		frames(count);
		// The key is released after the last held frame, and no frame is rendered here with it
		// released.
		keys.remove(key);
	}

	public void pointTo(Vector2 world) {
		// WorldToScreen is passed through CameraManager.flipY before the point becomes the x and y
		// that the input proxy returns; the int casts drop any fraction.
		Vector2 screen = CameraManager.flipY(game.cameraManager.WorldToScreen(world));
		x = (int) screen.x;
		y = (int) screen.y;
	}

	/** Presses and releases over the middle of a rectangle given in world coordinates. */
	public void click(Rectangle world) {
		pointTo(world.getCenter(new Vector2()));
		touched = true;
		// Two touched frames: the first reports justTouched and the second only isTouched. The two
		// frames after release let the game see the release.
		frames(2);
		touched = false;
		frames(2);
	}

	/** Starts a level as the level selection does, after the title screen. */
	public void startLevel(final String chapterID, final String levelName) {
		// skipTitle only runs from the title screen; from any other state the level is started
		// directly.
		if (game.CurrentGameState == AlleBex.GameState.TitleScreen)
			skipTitle();
		onGL(new Callable<Object>() {
			public Object call() {
				// The level list is loaded before getChapter so that the chapter lookup reads the
				// current list.
				game.preferencesManager.LoadLevelList();
				game.currentChapter = game.preferencesManager.getChapter(chapterID);
				game.StartLevel(levelName, true, game.currentChapter);
				return null;
			}
		});
	}

	/** Puts the ball at a point given in pixels, at rest. */
	public void moveBall(final float px, final float py) {
		onGL(new Callable<Object>() {
			public Object call() {
				// Pixels are divided by MeterInPixels to get Box2D units. The angle and both
				// velocities are zeroed so the ball starts at rest.
				float meter = game.physicsManager.MeterInPixels();
				game.player.body.setTransform(px / meter, py / meter, 0);
				game.player.body.setLinearVelocity(0, 0);
				game.player.body.setAngularVelocity(0);
				return null;
			}
		});
	}

	public <T> List<T> objects(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Object object : game.level.GameObjectList)
			if (type.isInstance(object))
				found.add(type.cast(object));
		return found;
	}

	public void skipTitle() {
		// ESCAPE is held for three frames, and then up to ten more frames are allowed for the main
		// menu to appear.
		hold(Input.Keys.ESCAPE, 3);
		framesUntil(AlleBex.GameState.MainMenu, 10);
	}

	public com.allebex.gamescreen.MainMenu mainMenu() {
		return game.mainMenu;
	}

	public com.allebex.gamescreen.LevelSelection levelSelection() {
		return game.levelSelection;
	}

	public com.allebex.gamescreen.GameOverScreen gameOverScreen() {
		return game.gameOverScreen;
	}

	/** Reads a field that the game keeps to its own package. */
	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField only searches the object's own class, so a field declared in a
			// superclass fails here with a RuntimeException.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int timesPlayed(String file) {
		int count = 0;
		// Iterates over a copy because the render thread may append to sounds meanwhile.
		for (String sound : new ArrayList<String>(sounds))
			if (sound.equals(file))
				count++;
		return count;
	}

	@Override
	public void create() {
		final Input input = Gdx.input;
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String name = method.getName();
						if (name.equals("isTouched")) return touched;
						// True only on the first frame of a touch, because render sets wasTouched
						// after each game frame.
						if (name.equals("justTouched")) return touched && !wasTouched;
						if (name.equals("getX")) return x;
						if (name.equals("getY")) return y;
						if (name.equals("getDeltaX")) return deltaX;
						if (name.equals("getDeltaY")) return deltaY;
						// args[0] is the boxed key code, matched against the Integer set.
						if (name.equals("isKeyPressed")) return keys.contains(args[0]);
						// Every accelerometer axis reads 0, so no tilt input reaches the game.
						if (name.startsWith("getAccelerometer")) return 0f;
						// Any other Input method is passed on to the real backend input.
						return forward(input, method, args);
					}
				});
		final Application app = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// exit only records the request, so the window and the shared render
						// thread stay alive for later tests.
						if (method.getName().equals("exit")) {
							exitRequested = true;
							return null;
						}
						return forward(app, method, args);
					}
				});
		final Audio audio = Gdx.audio;
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] { Audio.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// The real object is made first. The file name is then taken from args[0]
						// as a FileHandle, and newMusic records it in music.
						final Object made = forward(audio, method, args);
						final String file = ((FileHandle) args[0]).name();
						if (method.getName().equals("newMusic"))
							music = file;
						if (!method.getName().equals("newSound"))
							return made;
						// Sounds are wrapped so that each play or loop call, with any arguments,
						// adds the sound's file name to sounds before the call reaches the real
						// sound.
						return Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] { Sound.class },
								new InvocationHandler() {
									public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
										if (method.getName().equals("play") || method.getName().equals("loop"))
											sounds.add(file);
										return forward(made, method, args);
									}
								});
					}
				});
		final Graphics graphics = Gdx.graphics;
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[] { Graphics.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Both delta-time methods return the fixed frame time instead of the
						// measured one.
						if (method.getName().endsWith("DeltaTime")) return FRAME_TIME;
						return forward(graphics, method, args);
					}
				});
		// Released last, so get returns only after all four proxies are in place.
		created.release();
	}

	/**
	 * InvocationTargetException is unwrapped so that callers and the game see the exception the
	 * real method threw.
	 */
	private static Object forward(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public void render() {
		// Without a permit no game frame runs and no game time passes; posted onGL tasks still run
		// on this thread.
		if (!permits.tryAcquire())
			return;
		try {
			game.render();
		} catch (Throwable t) {
			failure = t;
		}
		wasTouched = touched;
		// The deltas are reset after each frame, so a drag delta set by a test counts for one
		// frame only.
		deltaX = 0;
		deltaY = 0;
		// Released even after a failure, so frames does not wait out its timeout.
		rendered.release();
	}
}
