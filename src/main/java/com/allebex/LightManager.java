/*
 * Wraps a box2dLight RayHandler bound to game.world and builds point, cone and directional lights
 * for it. The constructor sets ray count, cone reach and ambient light per platform, and each
 * factory scales the requested rays by that platform factor. Cone lights attached to bodies are
 * also kept in a map keyed by body. Each frame, updateAndRender moves a separate meter-based
 * camera to follow the game camera before drawing the lights, and dispose frees the handler.
 */
package com.allebex;

import box2dLight.ConeLight;
import box2dLight.DirectionalLight;
import box2dLight.Light;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.HashMap;
import java.util.Map;

/**
 * LightManager controls the lights in the world.
 *
 */
public class LightManager {

    private AlleBex game;
    private OrthographicCamera lightCamera;
    private RayHandler rayHandler;
    /**
     * Only AttachConeLightToBody fills this map, and since it is keyed by body, a second cone on
     * the same body replaces the first entry.
     */
    private Map<Body, ConeLight> attachedConeLights = new HashMap<Body, ConeLight>();
    private int RayMultiplier;
    private float distanceMultiplier;

    public LightManager(final AlleBex Game) {
        this.game = Game;
        lightCamera = new OrthographicCamera();
        // Lights work in physics meters, so the viewport is the game viewport divided by pixels
        // per meter; for example, 800 px wide / 21.333334 is 37.5 m.
        lightCamera.setToOrtho(false, game.camera.viewportWidth / game.physicsManager.MeterInPixels(), game.camera.viewportHeight / game.physicsManager.MeterInPixels());
        lightCamera.update();

        // Desktop gets ten times the requested rays, cone reach cut to 0.75 and ambient alpha
        // 0.035; other platforms get three times the rays, full reach, explicit blur and ambient
        // alpha 0.125.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            rayHandler = new RayHandler(game.world);
            RayMultiplier = 10;
            distanceMultiplier = 0.75f;
            rayHandler.setBlurNum(1);
            rayHandler.setAmbientLight(0.25f, 0.25f, 0.25f, 0.035f);
        } else {
            rayHandler = new RayHandler(game.world);
            RayMultiplier = 3;
            distanceMultiplier = 1.0f;
            rayHandler.setBlur(true);
            rayHandler.setBlurNum(1);
            rayHandler.setAmbientLight(0.25f, 0.25f, 0.25f, 0.125f);
        }
        rayHandler.setCombinedMatrix(lightCamera.combined);
    }

    public Map<Body, ConeLight> getAttachedConeLights() {
        return attachedConeLights;
    }

    public RayHandler getRayHandler() {
        return rayHandler;
    }

    public Light AddLight(int rays, Color color, float distance, Body body, float OffsetX, float OffsetY) {
        // Rays are scaled by the platform factor (8 requested becomes 80 on desktop); the light
        // starts at the body position and then follows the body at the given offset, with distance
        // not scaled.
        Light light = new PointLight(rayHandler, RayMultiplier * rays, color, distance, body.getPosition().x, body.getPosition().y);
        light.attachToBody(body, OffsetX, OffsetY);
        return light;
    }

    public Light AddLight(int rays, Color color, float distance, Vector2 Position) {
        return new PointLight(rayHandler, RayMultiplier * rays, color, distance, Position.x, Position.y);
    }

    public ConeLight AttachConeLightToBody(int rays, Color color, float distance, float directionDegree, float coneDegree, Body body, float OffsetX, float OffsetY) {
        // Unlike point lights, cone reach is scaled, so a distance of 10 becomes 7.5 on desktop.
        ConeLight coneLight = new ConeLight(rayHandler, RayMultiplier * rays, color, distance * distanceMultiplier, body.getPosition().x, body.getPosition().y, directionDegree, coneDegree);
        coneLight.attachToBody(body, OffsetX, OffsetY);
        attachedConeLights.put(body, coneLight);
        return coneLight;
    }

    public ConeLight AddConeLight(int rays, Color color, float distance, float directionDegree, float coneDegree, float PosX, float PosY) {
        return new ConeLight(rayHandler, RayMultiplier * rays, color, distance * distanceMultiplier, PosX, PosY, directionDegree, coneDegree);
    }

    public DirectionalLight AddDirectionalLight(int rays, Color color, float directionDegree, float PosX, float PosY) {
        return new DirectionalLight(rayHandler, RayMultiplier * rays, color, directionDegree);
    }

    public void updateAndRender() {

        // Converts the game camera position to meters after subtracting half a tile; for example,
        // x 400 with TileScale 32 gives (400 - 16) / 21.333334 = 18 m.
        lightCamera.position.set((game.camera.position.x - (game.level.TileScale() * 0.5f)) / game.physicsManager.MeterInPixels(), (game.camera.position.y - (game.level.TileScale() * 0.5f)) / game.physicsManager.MeterInPixels(), 0f);
        // Copying the zoom keeps the lit area the same size as what the game camera shows.
        lightCamera.zoom = game.camera.zoom;
        lightCamera.update();
        rayHandler.setCombinedMatrix(lightCamera.combined, lightCamera.position.x, lightCamera.position.y, lightCamera.viewportWidth * lightCamera.zoom, lightCamera.viewportHeight * lightCamera.zoom);
        rayHandler.setCombinedMatrix(lightCamera.combined);
        // Runs after the matrix is set so that the lights are drawn with this frame's camera.
        rayHandler.updateAndRender();
    }

    public DirectionalLight AddDirectionalLight(int rays, Color color, float distance, float directionDegree) {
        return new DirectionalLight(rayHandler, RayMultiplier * rays, color, directionDegree);
    }

    /**
     * Lights made through this handler belong to it, so none of them should be used after this
     * call.
     */
    public void dispose() {
        rayHandler.dispose();
    }
}
