package com.allebex.bodyloader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads named body shapes from a JSON file: {"rigidBodies":[{"name":..,"polygons":[[{"x":..,"y":..},..]]}]}.
 * Vertices are in units of one tile (0 to 1) and are scaled when a fixture is attached.
 */
public class BodyEditorLoader {

	private JsonValue rigidBodies;

	public BodyEditorLoader(FileHandle file) {
		rigidBodies = new JsonReader().parse(file).get("rigidBodies");
	}

	/**
	 * Adds one polygon fixture per polygon of the named body, made with fd and the polygon's
	 * vertices times scale.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		for (JsonValue rigidBody : rigidBodies) {
			if (name.equals(rigidBody.getString("name"))) {
				for (JsonValue polygon : rigidBody.get("polygons")) {
					Vector2[] vertices = new Vector2[polygon.size()];
					for (int i = 0; i < vertices.length; i++) {
						vertices[i] = new Vector2(polygon.get(i).getFloat("x") * scale, polygon.get(i).getFloat("y") * scale);
					}
					PolygonShape shape = new PolygonShape();
					shape.set(vertices);
					fd.shape = shape;
					body.createFixture(fd);
					shape.dispose();
				}
				return;
			}
		}
		throw new GdxRuntimeException("Body '" + name + "' was not found.");
	}
}
