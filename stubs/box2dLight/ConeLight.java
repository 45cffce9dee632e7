/*
 * Stand-in for box2dLight's ConeLight (see RayHandler).
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;

public class ConeLight extends Light {

	public final float coneDegree;

	public ConeLight(RayHandler rayHandler, int rays, Color color, float distance, float x, float y, float directionDegree, float coneDegree) {
		super(rayHandler, rays, color, distance, x, y, directionDegree);
		this.coneDegree = coneDegree;
	}
}
