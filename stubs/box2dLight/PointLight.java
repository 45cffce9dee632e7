/*
 * Stand-in for box2dLight's PointLight (see RayHandler).
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;

public class PointLight extends Light {

	public PointLight(RayHandler rayHandler, int rays, Color color, float distance, float x, float y) {
		super(rayHandler, color, distance, x, y, 0);
	}
}
