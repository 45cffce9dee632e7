/*
 * Stand-in for the box2dLight light renderer (the served box2dlights needs libGDX 1.x).
 * It keeps the lights and their settings and moves attached lights with their bodies; it draws nothing.
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class RayHandler {

	public final ArrayList<Light> lights = new ArrayList<Light>();
	public final Color ambientLight = new Color();

	public RayHandler(World world) {
	}

	/** Nothing is drawn, so the blur and the view matrix are not kept. */
	public void setBlur(boolean blur) {
	}

	public void setBlurNum(int blurNum) {
	}

	public void setAmbientLight(float r, float g, float b, float a) {
		ambientLight.set(r, g, b, a);
	}

	public void setCombinedMatrix(Matrix4 combined) {
	}

	public void setCombinedMatrix(Matrix4 combined, float x, float y, float viewPortWidth, float viewPortHeight) {
	}

	/** Moves every light that is attached to a body to that body; nothing is drawn. */
	public void updateAndRender() {
		for (Light light : lights)
			light.update();
	}

	public void dispose() {
		lights.clear();
	}
}
