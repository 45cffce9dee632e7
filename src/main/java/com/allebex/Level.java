/*
 * Builds one playable level from a Tiled map file, turning tile properties and object-layer
 * entries into physics bodies, game objects and lights, then applies map-wide settings such as
 * music, ambient light and gravity. The constructor loads textures and calls LoadLevel, which
 * scans the tile layer first and then LoadObjects scans the object layer, both appending to
 * GameObjectList and the game's BodyList. During play, removals are queued with RemoveObject and
 * applied in RemoveOldObjects. RestartLevel puts the player back at PlayerStart and resets every
 * listed object, while Win unlocks progress and starts the next level.
 */
package com.allebex;

import box2dLight.ConeLight;
import box2dLight.Light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.allebex.AudioManager.SoundEffect;
import com.allebex.bodyloader.BodyEditorLoader;
import com.allebex.gameobject.ForceBall;
import com.allebex.gameobject.GameObject;
import com.allebex.gameobject.GameObject.ObjectType;
import com.allebex.gameobject.LevelGoal;
import com.allebex.gameobject.Magnet;
import com.allebex.gameobject.MysteriousBlock;
import com.allebex.gameobject.Portal;
import com.allebex.gameobject.SolidBlock;
import com.allebex.gameobject.SpikesBlock;
import com.allebex.gameobject.SpikesBlock.SpikesDirection;
import com.allebex.gameobject.StringObject;
import com.allebex.gameobject.Triangle;

import java.util.ArrayList;

public class Level
{
	/**
	 * Pixel position of the tile marked PlayerStart; stays null if the map has no such tile.
	 */
	public Vector2 PlayerStart;
	public OrthogonalTiledMapRenderer renderer;
	/**
	 * Every object created while loading, in scan order; removed objects stay here so RestartLevel
	 * can reset them.
	 */
	public ArrayList<GameObject> GameObjectList = new ArrayList<GameObject>();
	/**
	 * Objects queued by RemoveObject and not yet deactivated; emptied by each RemoveOldObjects
	 * call.
	 */
	ArrayList<GameObject> removeObjectList = new ArrayList<GameObject>();
	/**
	 * Objects already deactivated since the last load or restart; both of those replace it with a
	 * new empty list.
	 */
	ArrayList<GameObject> removedObjects = new ArrayList<GameObject>(); 
	TiledMapTileLayer tileLayer;
	public TiledMap tileMap;
	
	/**
	 * Force points gathered in this attempt; zeroed on load and restart, and Win divides it by 100
	 * for achievement progress.
	 */
	public int FPCollected = 0;
	
	/**
	 * Default track, replaced by the map's BackgroundMusic property during LoadLevel before the
	 * constructor plays it.
	 */
	public String musicName = "music1.mp3";
	public String chapterName = "";
	public String LevelName;
	public Chapter currentChapter;
	
	public AlleBex game;
	
	Texture texture_ForceBall;
	Texture texture_magnet;
	Texture texture_box;
	
	/**
	 * Same as the four-argument constructor with playNewMusic set to true.
	 */
	public Level(AlleBex Game,final String levelname,Chapter CurrentChapter)
	{
		this(Game,levelname,true,CurrentChapter);
	}
	public Level (AlleBex Game,final String levelname,boolean playNewMusic,Chapter CurrentChapter)
	{
		LevelName = levelname;
		currentChapter = CurrentChapter;
		
		game=Game;
		// The textures must exist before LoadLevel, because ForceBall tiles and Magnet and Box
		// objects build sprites from them.
		texture_ForceBall = new Texture(Gdx.files.internal("data/Textures/forceball.png"));
		texture_magnet   = new Texture(Gdx.files.internal("data/Textures/magnet.png"));
		texture_box      = new Texture(Gdx.files.internal("data/Textures/PhysicsBox.png"));
		
		LoadLevel();
		
		// Runs after LoadLevel so a BackgroundMusic property in the map has already replaced
		// musicName.
		if (playNewMusic)
		{game.audioManager.ChangeMusic(musicName);}
		
	}
	/**
	 * Width in pixels of one tile in the chosen tile layer; only valid once LoadLevel has set
	 * tileLayer.
	 */
	public float TileScale()
	{
		return tileLayer.getTileWidth();
	}
	/**
	 * Scales a 64-pixel tile to the screen height, taking 720 pixels as the reference; on a
	 * 1080-pixel-high screen it returns 64*1080/720 = 96.
	 */
	public static float StandardTileScale()
	{
		return 64*Gdx.graphics.getHeight()/720f;
	}
	
	/**
	 * Steps run in this order: reset per-level state, load the map, build objects from tiles, then
	 * from the object layer, then apply map properties.
	 */
	public void LoadLevel()
	{
		FPCollected=0;
		
		removedObjects = new ArrayList<GameObject>();
		
		// The previous light manager is disposed and a fresh one created before any tile or object
		// adds lights, so lights from an earlier load are not kept.
		if (game.lightManager != null)
		{
			game.lightManager.dispose();
		}
		game.lightManager = new LightManager(game);
		
		TmxMapLoader loader = new TmxMapLoader();
		
		String filename = "data/Levels/"+currentChapter.levelPath+"/"+LevelName+".tmx";
		
		tileMap = loader.load(filename);
		
		renderer = new OrthogonalTiledMapRenderer(tileMap, 1, game.batch);
		
		renderer.setView(game.camera);
		
		// The tile layer is taken from index 0 unless that layer is not a tile layer, in which
		// case index 1 is cast to one; maps need a tile layer in one of those two slots.
		if (!(tileMap.getLayers().get(0) instanceof TiledMapTileLayer))
		{
			tileLayer = (TiledMapTileLayer)tileMap.getLayers().get(1);
		}
		else
		{
			tileLayer = (TiledMapTileLayer)tileMap.getLayers().get(0);
		}
		for (int CurrentTileWidth=0; CurrentTileWidth < tileLayer.getWidth();++CurrentTileWidth)
		{
			
			// Rows run from getHeight() down to 0; the first index is one past the top row, where
			// getCell returns null and the cell is skipped.
			for (int CurrentTileHeight=tileLayer.getHeight(); CurrentTileHeight>=0;--CurrentTileHeight)
			{
				if (tileMap!=null)
				{
					
					Cell cell = tileLayer.getCell(CurrentTileWidth, CurrentTileHeight);
					if (cell != null){
						
						TiledMapTile tile = cell.getTile();
						
						String property = (String) tile.getProperties().get("ObjectType");
						String restitutionString = (String) tile.getProperties().get("Restitution");
						// Tiles with no Restitution property get 0; a value that is not a number
						// makes Float.parseFloat throw.
						float restitution;
						if (restitutionString != null)
							restitution = Float.parseFloat(restitutionString);
						else
							restitution = 0f;
						if (property != null)
						{
							// Pixel position from the grid index: with 64-pixel tiles, column 3
							// and row 2 give (192, 128).
							Vector2 TilePos = new Vector2(CurrentTileWidth*tileLayer.getTileWidth(),(tileLayer.getTileHeight()*CurrentTileHeight));
							
							if (property.equals("SolidBlock"))
							{
								Body BlockBody=game.physicsManager.CreateBody(game.world, TilePos, 0, BodyType.StaticBody);
								game.physicsManager.MakeBoxFixture(new Rectangle(TilePos.x,TilePos.y,tileLayer.getTileWidth(),tileLayer.getTileHeight()), 0.5f,restitution,0.5f,0,BlockBody);
								
								game.BodyList.add(BlockBody);
								
								GameObjectList.add(new SolidBlock(BlockBody,TilePos, game));
							}
							else if (property.equals("PlayerStart"))
							{
								PlayerStart = TilePos;
							}
							else if (property.equals("SpikesBlock"))
							{
								// Spikes point up unless the tile names another SpikesDirection
								// constant; an unknown name makes valueOf throw
								// IllegalArgumentException.
								SpikesDirection direction = SpikesDirection.Top;
								String directionString = (String) tile.getProperties().get("SpikesDirection");
								if (directionString != null)
									direction = SpikesDirection.valueOf(directionString);
								
								
								Body BlockBody=game.physicsManager.CreateBody(game.world, TilePos, 0, BodyType.StaticBody);
								// The collision box is the tile size with 10 pixels removed from
								// its height, so a 64-pixel tile gets a 64 by 54 box.
								game.physicsManager.MakeBoxFixture(new Rectangle(TilePos.x,TilePos.y,tileLayer.getTileWidth(),tileLayer.getTileHeight()-10), 0.5f,restitution,0.5f,0,BlockBody);
								
								game.BodyList.add(BlockBody);
								
								GameObjectList.add(new SpikesBlock(BlockBody,TilePos, game,direction));
							}
							else if (property.equals("Triangle"))
							{
								String TriangleType = (String) tile.getProperties().get("TriangleType");
								FixtureDef fixtureDef = new FixtureDef();
								
								// The body sits half a tile left of and below TilePos; the fixture
								// shape comes from the body editor data named Triangle_ plus the
								// tile's TriangleType, scaled by tile width over MeterInPixels.
								Vector2 pos = new Vector2(TilePos.x - tileLayer.getTileWidth()/2f, TilePos.y - tileLayer.getTileHeight()/2f);
								
								Body TriangleBody=game.physicsManager.CreateBody(game.world, pos, 0, BodyType.StaticBody);
								 
								BodyEditorLoader bodyLoader = game.physicsManager.CreateBodyLoader(ObjectType.Triangle);
								String bodyName = "Triangle_"+TriangleType;
								bodyLoader.attachFixture(TriangleBody, bodyName, fixtureDef, TileScale()/game.physicsManager.MeterInPixels());
								
								game.BodyList.add(TriangleBody);
								
								GameObjectList.add(new Triangle(TriangleBody,TilePos, game));
							}
							else if (property.equals("ForceBall"))
							{
								Body body=game.physicsManager.CreateBody(game.world, TilePos, 0, BodyType.StaticBody);
								// Circle radius is a third of the tile width, 64/3 ≈ 21.3 pixels
								// for 64-pixel tiles.
								game.physicsManager.MakeCircleFixture(TileScale()/3f, BodyType.StaticBody, 1f, 0f, new Vector2(TilePos.x,TilePos.y), 0, body, true);
								game.BodyList.add(body);
								
								// Every ForceBall tile needs a ForcePoints property holding an
								// integer; without it parseInt receives null and throws
								// NumberFormatException.
								ForceBall ball = new ForceBall(body,TilePos,game,new Sprite(texture_ForceBall), Integer.parseInt((String) tile.getProperties().get("ForcePoints")));
								GameObjectList.add(ball);
								
								// The light is tied to the ball's body and stored on the ball, so
								// the ball holds a reference to its own light.
								Light light = game.lightManager.AddLight(5,new Color(0.2f,0.2f,0.8f,1f),5f,body, 0f, 0f);
								ball.attachedLights.add(light);
								
								light.setXray(true);
								light.setStaticLight(true);
							}
						}
					}
				}
			}
		}
		// The order matters. TileScale() in LoadObjects needs tileLayer, so objects load after
		// tiles. This map's standardtpSound is applied first, so portals created in LoadObjects
		// without a tpSound use it; the other map properties are read afterwards.
		if (tileMap.getProperties().containsKey("standardtpSound"))
		{
			game.audioManager.standardtpSound =  SoundEffect.valueOf((String)tileMap.getProperties().get("standardtpSound"));
		}
		LoadObjects();
		if (tileMap.getProperties().containsKey("BackgroundMusic"))
		{
			musicName = (String) tileMap.getProperties().get("BackgroundMusic");
		}
		if (tileMap.getProperties().containsKey("NewChapterName"))
		{
			this.chapterName = (String) tileMap.getProperties().get("NewChapterName");
			if (game.gameInterface != null)
			{
				game.gameInterface.ShowChapterName();
			}
		}
		if (tileMap.getProperties().containsKey("NewChapterID"))
		{
			String id = (String) tileMap.getProperties().get("NewChapterID");
			game.preferencesManager.UnlockChapter(id);
			game.currentChapter = game.preferencesManager.getChapter(id);
		}
		if (tileMap.getProperties().containsKey("AmbientLight"))
		{
			// Expects four comma-separated numbers passed as red, green, blue and alpha, such as
			// "0.1,0.1,0.2,1"; fewer parts throw ArrayIndexOutOfBoundsException.
			String ambiStr = (String) tileMap.getProperties().get("AmbientLight");
			String[] ambiStrArr = ambiStr.split(",");
			
			game.lightManager.getRayHandler().setAmbientLight(Float.parseFloat(ambiStrArr[0]), Float.parseFloat(ambiStrArr[1]), Float.parseFloat(ambiStrArr[2]), Float.parseFloat(ambiStrArr[3]));
			
		}
		if (tileMap.getProperties().containsKey("GravityX"))
		{
			// Each gravity property changes only its own axis and keeps the other axis as the
			// world currently has it.
			float gravityX = Float.parseFloat((String)tileMap.getProperties().get("GravityX"));
			game.world.setGravity(new Vector2(gravityX,game.world.getGravity().y));
		}
		if (tileMap.getProperties().containsKey("GravityY"))
		{
			float gravityY = Float.parseFloat((String)tileMap.getProperties().get("GravityY"));
			game.world.setGravity(new Vector2(game.world.getGravity().x, gravityY));
		}
	}
	
	/**
	 * Each object's type property selects one branch; values that match no branch are skipped, and
	 * an object with no type makes equals throw NullPointerException.
	 */
	void LoadObjects()
	{
		MapLayer objectLayer;
		// Takes index 1 as the object layer unless it is a tile layer, in which case index 0 is
		// used, which mirrors the tile-layer choice in LoadLevel.
		if (!(tileMap.getLayers().get(1) instanceof TiledMapTileLayer))
		{
			objectLayer = tileMap.getLayers().get(1);
		}
		else
		{
			objectLayer = tileMap.getLayers().get(0);
		}
		for (MapObject mapObject: objectLayer.getObjects())
		{
			// Every object on this layer must be a rectangle; any other map object shape makes
			// this cast throw ClassCastException.
			RectangleMapObject object = (RectangleMapObject)mapObject;
			Vector2 center = new Vector2();
			object.getRectangle().getCenter(center);
			// The rectangle's centre is moved back by half a tile: a 64 by 64 rectangle at (128,
			// 64) has centre (160, 96), giving (128, 64) with 64-pixel tiles.
			Vector2 position = new Vector2(center.x-TileScale()/2f, center.y-TileScale()/2f);
			Vector2 widthHeight = new Vector2(object.getRectangle().getWidth(),object.getRectangle().getHeight());
			// Same point in physics units, used only by the cone and directional lights, which
			// take a position instead of a body.
			Vector2 position_world = new Vector2(position.x / game.physicsManager.MeterInPixels(),position.y / game.physicsManager.MeterInPixels());
			if (object.getProperties().get("type").equals("Portal"))
			{
				boolean resetFP = false;
				
				Body body = game.physicsManager.CreateBody(game.world, position, 0, BodyType.KinematicBody);
				// Circle radius is half the rectangle width, so a 64-pixel-wide portal gets a
				// 32-pixel radius.
				game.physicsManager.MakeCircleFixture(object.getRectangle().width/2, BodyType.StaticBody, 0f, 0f, position, 0f, body, true);
				game.BodyList.add(body);		
				
				SoundEffect tpSound = game.audioManager.standardtpSound;
				if (object.getProperties().containsKey("tpSound"))
				{
					tpSound =  SoundEffect.valueOf((String)object.getProperties().get("tpSound"));
				}
				if (object.getProperties().containsKey("resetFP"))
				{
					resetFP = Boolean.parseBoolean((String)object.getProperties().get("resetFP"));
				}
				GameObjectList.add(new Portal(body,position,game, Integer.parseInt((String)object.getProperties().get("PortalID")), 
						Integer.parseInt((String)object.getProperties().get("dstPortalID")),tpSound,resetFP));
				
				// Portals that reset force points glow red; all others glow magenta.
				Color color = Color.MAGENTA;
				if (resetFP)
				{
					color = Color.RED;
				}
				game.lightManager.AddLight(15,color,15f,body,0f,0f);
			}
			if (object.getProperties().get("type").equals("LevelGoal"))
			{
				
				Body body = game.physicsManager.CreateBody(game.world, position, 0, BodyType.KinematicBody);
				game.physicsManager.MakeCircleFixture(object.getRectangle().width/2, BodyType.StaticBody, 0f, 0f, position, 0f, body, true);
				game.BodyList.add(body);		
				
				// Without NextChapterID the goal leads to a level in the current chapter.
				Chapter nextChapter = currentChapter;
				if (object.getProperties().containsKey("NextChapterID"))
				{
					nextChapter = game.preferencesManager.getChapter((String)object.getProperties().get("NextChapterID"));
				}
				
				LevelGoal goal = new LevelGoal(body,position,game,(String)object.getProperties().get("NextLevel"),nextChapter);
				if (object.getProperties().containsKey("unlockAchievement"))
				{
					goal.unlockAchievementID = (String)object.getProperties().get("unlockAchievement");
				}
				GameObjectList.add(goal);
				
				Light light = game.lightManager.AddLight(20,new Color(1f,1f,1f,1f),20f,body, 0f, 0f);
				light.setXray(false);
			}
			if (object.getProperties().get("type").equals("PointLight"))
			{
		    	// A body is created only to carry the light at this position; no fixture is added
		    	// and it is not put into BodyList or GameObjectList.
		    	Body body = game.physicsManager.CreateBody(game.world, new Vector2(position.x,position.y), 0, BodyType.KinematicBody);
		    	Color color = new Color(Float.parseFloat((String)object.getProperties().get("r")),Float.parseFloat((String)object.getProperties().get("g")),Float.parseFloat((String)object.getProperties().get("b")),Float.parseFloat((String)object.getProperties().get("a")));
				int rays = Integer.parseInt((String)object.getProperties().get("rays"));
		    	Light light = game.lightManager.AddLight(rays,color,Float.parseFloat((String)object.getProperties().get("distance")),body,0f,0f);
		    	light.setXray(Boolean.parseBoolean((String)object.getProperties().get("XRay")));
		    	if (object.getProperties().containsKey("isStatic"))
		    	{
		    		light.setStaticLight(Boolean.parseBoolean((String)object.getProperties().get("isStatic")));
		    	}
			}
			if (object.getProperties().get("type").equals("ConeLight"))
			{
		    	Color color = new Color(Float.parseFloat((String)object.getProperties().get("r")),Float.parseFloat((String)object.getProperties().get("g")),Float.parseFloat((String)object.getProperties().get("b")),Float.parseFloat((String)object.getProperties().get("a")));
				int rays = Integer.parseInt((String)object.getProperties().get("rays"));
		    	// Direction and cone come straight from the object's properties; the light is
		    	// placed at position_world and is non-static unless isStatic says otherwise.
		    	Light light = game.lightManager.AddConeLight(rays,color,Float.parseFloat((String)object.getProperties().get("distance")),Float.parseFloat((String)object.getProperties().get("direction")),Float.parseFloat((String)object.getProperties().get("cone")),position_world.x,position_world.y);
		    	light.setXray(Boolean.parseBoolean((String)object.getProperties().get("XRay")));
		    	boolean isStatic = false;
		    	if (object.getProperties().containsKey("isStatic"))
		    	{
		    		isStatic = Boolean.parseBoolean((String)object.getProperties().get("isStatic"));
		    	}
		    	light.setStaticLight(isStatic);
			}
			if (object.getProperties().get("type").equals("DirectionalLight"))
			{
		    	Color color = new Color(Float.parseFloat((String)object.getProperties().get("r")),Float.parseFloat((String)object.getProperties().get("g")),Float.parseFloat((String)object.getProperties().get("b")),Float.parseFloat((String)object.getProperties().get("a")));
				int rays = Integer.parseInt((String)object.getProperties().get("rays"));
		    	// Lights of this type are also non-static by default, and isStatic alone can turn
		    	// that on.
		    	Light light = game.lightManager.AddDirectionalLight(rays,color,Float.parseFloat((String)object.getProperties().get("direction")),position_world.x,position_world.y);
		    	light.setXray(Boolean.parseBoolean((String)object.getProperties().get("XRay")));
		    	boolean isStatic = false;
		    	if (object.getProperties().containsKey("isStatic"))
		    	{
		    		isStatic = Boolean.parseBoolean((String)object.getProperties().get("isStatic"));
		    	}
		    	light.setStaticLight(isStatic);
			}
			if (object.getProperties().get("type").equals("Magnet"))
			{
				Body body = game.physicsManager.CreateBody(game.world, position, 0, BodyType.KinematicBody);
				// The magnet's box is one tile in size, whatever size the map rectangle has.
				game.physicsManager.MakeBoxFixture(new Rectangle(position.x, position.y, tileLayer.getTileWidth(), tileLayer.getTileHeight()), 0.5f, 0.1f, 0.5f, 0f, body, true);
		    	game.BodyList.add(body);
		    			    	
		    	float maxRadius = Float.parseFloat((String)object.getProperties().get("maxRadius"));
				// Cone light from the body position, pointing at 90 degrees with a 30-degree cone
				// and reach equal to maxRadius; the Magnet receives it together with strength and
				// both radii.
				ConeLight light = new ConeLight(game.lightManager.getRayHandler(),25,Color.LIGHT_GRAY, maxRadius,body.getPosition().x, body.getPosition().y,90f,30f);
				GameObjectList.add(new Magnet(body,position, game,new Sprite(texture_magnet),Float.parseFloat((String)object.getProperties().get("strength")), maxRadius,Float.parseFloat((String)object.getProperties().get("minRadius")), light));
				
				light.setXray(true);
				
			}
			if (object.getProperties().get("type").equals("Box"))
			{
				// All five numeric properties are required; a missing one makes parseFloat throw.
				float restitution = Float.parseFloat((String)object.getProperties().get("restitution"));
				float friction = Float.parseFloat((String)object.getProperties().get("friction"));
				float density = Float.parseFloat((String)object.getProperties().get("density"));
				float boostX = Float.parseFloat((String)object.getProperties().get("PlayerBoostX"));
				float boostY = Float.parseFloat((String)object.getProperties().get("PlayerBoostY"));
				boolean isStatic;
				// Boxes are static when isStatic is absent; only an explicit false makes them
				// dynamic bodies.
				if (object.getProperties().containsKey("isStatic"))
				{
					isStatic = Boolean.parseBoolean((String)object.getProperties().get("isStatic"));
				}
				else
				{
					isStatic = true;
				}
				BodyType type =  BodyType.StaticBody;
				if (!isStatic)
					type = BodyType.DynamicBody;
				
				Body body = game.physicsManager.CreateBody(game.world, new Vector2(position.x,position.y), 0, type);
				// Unlike tile blocks, the box keeps the rectangle's own width and height.
				game.physicsManager.MakeBoxFixture(new Rectangle(position.x,position.y,widthHeight.x,widthHeight.y), density, restitution, friction, 0f, body,false);
				game.BodyList.add(body);
				Sprite sprite = new Sprite(texture_box);
				sprite.setPosition(position.x,position.y);
				GameObjectList.add(new MysteriousBlock(body,new Vector2(position.x,position.y),game, sprite, widthHeight.x,widthHeight.y,boostX,boostY));
				
				// PLightA alone switches the light on, after which PLightR, G, B, Rays and Dst
				// must all be present.
				if (object.getProperties().containsKey("PLightA"))
				{
					float A = Float.parseFloat((String)object.getProperties().get("PLightA"));
					float R = Float.parseFloat((String)object.getProperties().get("PLightR"));
					float G = Float.parseFloat((String)object.getProperties().get("PLightG"));
					float B = Float.parseFloat((String)object.getProperties().get("PLightB"));
					int rays = Integer.parseInt((String)object.getProperties().get("PLightRays"));
					float dst = Float.parseFloat((String)object.getProperties().get("PLightDst"));
			    	game.lightManager.AddLight(rays,new Color(R,G,B,A),dst,body,0f,0f);
				}
			}
			if (object.getProperties().get("type").equals("StringObject"))
			{
			    // Every text object needs id, string and time properties; zoomModifier is
			    // optional.
			    StringObject stringObject = new StringObject(new Rectangle(position.x,position.y,object.getRectangle().width,object.getRectangle().height), game, Integer.parseInt((String)object.getProperties().get("id")),(String)object.getProperties().get("string"), Float.parseFloat((String)object.getProperties().get("time")));
			    if (object.getProperties().containsKey("zoomModifier"))
			    {
			    	stringObject.zoomModifier = Float.parseFloat((String)object.getProperties().get("zoomModifier"));
			    }
			    GameObjectList.add(stringObject);
			}
		}
		
	}
	
	/**
	 * Queues the object only; nothing changes until RemoveOldObjects runs.
	 */
	public void RemoveObject(GameObject object)
	{
		removeObjectList.add(object);
	}
	
	/**
	 * Deactivates each queued object's body when it has one and marks the object inactive, then
	 * empties the queue so no object is handled twice.
	 */
	public void RemoveOldObjects()
	{
		
		for(GameObject object : removeObjectList)
		{
			removedObjects.add(object);
			
			if (object.body != null)
			{
				object.body.setActive(false);
			}
			object.isActive = false;
		}
		removeObjectList.clear();
	}
	
	
	/**
	 * Unlocks the next level and its chapter before starting it, so the progress is stored even if
	 * loading the next level fails.
	 */
	public void Win(String NextLevel, Chapter nextChapter)
	{
		game.preferencesManager.UnlockLevel(NextLevel);
		game.preferencesManager.UnlockChapter(nextChapter.chapterID);
		{
			// Integer division counts only whole hundreds: 250 points give 2 and 99 give 0.
			int fpForAchievement = FPCollected/100;
			game.playServicesManager.incrementAchievement("YOUR_ACHIEVEMENT_ID_1", fpForAchievement);
			game.playServicesManager.incrementAchievement("YOUR_ACHIEVEMENT_ID_2", fpForAchievement);
		}
		game.camera.update();
		game.gameInterface.ShowCheckpointReached();
		game.StartLevel(NextLevel,false,nextChapter);
	}
	
	/**
	 * Re-enables the player's body and light, clears jumping and dying, and resets each object in
	 * GameObjectList, including those removed during the attempt.
	 */
	public void RestartLevel()
	{
		game.player.AllowJump(false);
		game.player.isDying = false;
		game.player.body.setActive(true);
		game.player.light.setActive(true);
		game.player.light.setXray(false);
		FPCollected=0;
		for(GameObject element : GameObjectList)
		{
			element.Reset();
		}
		
		removedObjects = new ArrayList<GameObject>();
		
		// Teleport moves the player first; the next steps keep that position but set rotation,
		// spin and velocity to zero so no motion carries over.
		game.player.Teleport(PlayerStart,game.audioManager.standardtpSound);
		
		game.player.body.setTransform(game.player.body.getPosition(), 0);
		game.player.body.setAngularVelocity(0);
		game.player.body.setLinearVelocity(0f, 0f);
		game.player.SetForcePoints(0);
		
		// Volume goes back to full in case it was lowered during the previous attempt.
		game.audioManager.music.setVolume(1);
	}
}
