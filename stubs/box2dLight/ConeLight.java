/*
 * Stand-in for box2dLight's ConeLight (see RayHandler).
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;

public class ConeLight extends Light {

	/**
	 * rays and coneDegree are dropped, unlike box2dLight, which uses them.
	 */
	public ConeLight(RayHandler rayHandler, int rays, Color color, float distance, float x, float y, float directionDegree, float coneDegree) {
		super(rayHandler, color, distance, x, y, directionDegree);
	}
}
