/*
 * Stand-in for box2dLight's DirectionalLight (see RayHandler): light from one direction over the whole world.
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;

public class DirectionalLight extends Light {

	public DirectionalLight(RayHandler rayHandler, int rays, Color color, float directionDegree) {
		super(rayHandler, color, Float.POSITIVE_INFINITY, 0, 0, directionDegree);
	}
}
