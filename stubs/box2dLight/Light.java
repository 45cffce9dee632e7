/*
 * Stand-in for box2dLight's Light (see RayHandler): keeps a light's state and follows its body.
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public abstract class Light {

	public final RayHandler rayHandler;
	public final Color color = new Color();
	public final Vector2 position = new Vector2();
	public float distance;
	public float direction;
	public boolean active = true;
	public boolean xray;
	public boolean staticLight;
	public Body body;
	final Vector2 bodyOffset = new Vector2();

	Light(RayHandler rayHandler, Color color, float distance, float x, float y, float direction) {
		this.rayHandler = rayHandler;
		this.color.set(color);
		this.distance = distance;
		this.direction = direction;
		position.set(x, y);
		rayHandler.lights.add(this);
	}

	public void attachToBody(Body body, float offsetX, float offsetY) {
		this.body = body;
		bodyOffset.set(offsetX, offsetY);
		update();
	}

	/**
	 * Only moves the light to its body plus the offset; box2dLight also recasts its rays here.
	 */
	void update() {
		if (body != null)
			position.set(body.getPosition()).add(bodyOffset);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setXray(boolean xray) {
		this.xray = xray;
	}

	public void setStaticLight(boolean staticLight) {
		this.staticLight = staticLight;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void remove() {
		rayHandler.lights.remove(this);
	}
}
