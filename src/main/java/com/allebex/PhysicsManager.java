/*
 * Converts between pixels and Box2D meters, using a fixed 21.333334 pixels per meter, and builds
 * bodies and fixtures from pixel sizes. The constructor registers a contact listener on game.world
 * that routes contacts to the matching entries of game.level.GameObjectList. beginContact calls
 * OnCollision or OnCollisionWithPlayer, pre- and post-solve reach objects only when the player
 * body is in the contact, and endContact clears lastContactWithPlayer on every MysteriousBlock.
 * Static helpers read and set body rotation in degrees. CreateBodyLoader maps an object type to a
 * body-shape file.
 */
package com.allebex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.allebex.bodyloader.BodyEditorLoader;
import com.allebex.gameobject.GameObject;
import com.allebex.gameobject.MysteriousBlock;

/**
 * PhysicsManager provides help methods and converts Pixels to Meters and the other way around
 *
 */
public class PhysicsManager {

    private AlleBex game;
    public ContactListener contactListener;

    public PhysicsManager(AlleBex Game) {

        game = Game;

        contactListener = new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                HandleContacts(contact);
            }

            @Override
            public void endContact(Contact contact) {
                // Runs on any contact ending, not only player contacts, and clears the field on
                // every MysteriousBlock in the level.
                for (GameObject object : game.level.GameObjectList) {
                    if (object.objectType == GameObject.ObjectType.MysteriousBlock) {
                        ((MysteriousBlock) object).lastContactWithPlayer = null;
                    }
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

                // While the player body has no fixtures, contacts are not passed on to any object.
                if (game.player.body.getFixtureList().size > 0) {
                    for (GameObject gameObject : game.level.GameObjectList) {
                        // Matches an object whose body is on either side of the contact, then
                        // forwards it only if the player body is one of the two sides.
                        if (gameObject.body != null && ((gameObject.body == contact.getFixtureA().getBody()) | (gameObject.body == contact.getFixtureB().getBody()))) {
                            if (((contact.getFixtureA().getBody() == game.player.body) | (contact.getFixtureB().getBody() == game.player.body))) {
                                gameObject.preSolveWithPlayer(contact, oldManifold);
                            }
                        }
                    }
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

                if (game.player.body.getFixtureList().size > 0) {
                    for (GameObject gameObject : game.level.GameObjectList) {
                        if (gameObject.body != null && ((gameObject.body == contact.getFixtureA().getBody()) | (gameObject.body == contact.getFixtureB().getBody()))) {
                            if (((contact.getFixtureA().getBody() == game.player.body) | (contact.getFixtureB().getBody() == game.player.body))) {
                                gameObject.postSolveWithPlayer(contact, impulse);
                            }
                        }
                    }
                }
            }
        };
        // A Box2D world holds one contact listener, so this replaces any that was set before.
        game.world.setContactListener(contactListener);
    }

    public float MeterInPixels() {
        // A length in pixels is divided by this to get meters; for example, 64 px is 3 m.
        return 21.333334f;//to convert from meter to pixels
    }

    public Body CreateBody(World world, Vector2 pos, float angle, BodyDef.BodyType bodyType) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = bodyType;
        // Position is given in pixels and converted to meters, but the angle is passed on
        // unchanged, so callers give radians.
        bodyDef.position.set(pos.x / MeterInPixels(), pos.y / MeterInPixels());
        bodyDef.angle = angle;

        return world.createBody(bodyDef);
    }

    public void MakeCircleFixture(float radius, BodyDef.BodyType bodyType, float density, float restitution, Vector2 pos, float angle, Body body, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.shape = new CircleShape();
        fixtureDef.shape.setRadius(radius / MeterInPixels());
        fixtureDef.isSensor = isSensor;

        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the native shape is freed right after
        // the fixture is made.
        fixtureDef.shape.dispose();
    }

    public void MakeCircleFixture(float radius, BodyDef.BodyType bodyType, float density, float restitution, Float friction, Vector2 pos, float angle, Body body, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.shape = new CircleShape();
        fixtureDef.shape.setRadius(radius / MeterInPixels());
        fixtureDef.isSensor = isSensor;
        // friction is a boxed Float, so passing null throws a NullPointerException when it is
        // unboxed here.
        fixtureDef.friction = friction;

        body.createFixture(fixtureDef);
        fixtureDef.shape.dispose();
    }


    /**
     * Builds the box outline as four edge fixtures (left, bottom, top, right) starting at the
     * rectangle's x and y relative to the body origin; the top edge uses fixtureDef2, so it keeps
     * default density and restitution.
     */
    public void MakeBoxFixtureOLD(Rectangle box, float density, float restitution, float angle, Body body) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;

        EdgeShape edge = new EdgeShape();

        edge.set(new Vector2(box.getX() / MeterInPixels(), box.getY() / MeterInPixels()), new Vector2(box.getX() / MeterInPixels(), box.getY() / MeterInPixels() + box.getHeight() / MeterInPixels()));
        fixtureDef.shape = edge;
        body.createFixture(fixtureDef);

        edge = new EdgeShape();
        fixtureDef.shape = new EdgeShape();
        edge.set(new Vector2(box.getX() / MeterInPixels(), box.getY() / MeterInPixels()), new Vector2(box.getX() / MeterInPixels() + box.getWidth() / MeterInPixels(), box.getY() / MeterInPixels()));

        fixtureDef.shape = edge;
        body.createFixture(fixtureDef);


        FixtureDef fixtureDef2 = new FixtureDef();
        edge = new EdgeShape();
        fixtureDef2.shape = new EdgeShape();
        edge.set(new Vector2(box.getX() / MeterInPixels(), box.getY() / MeterInPixels() + box.getHeight() / MeterInPixels()), new Vector2(box.getX() / MeterInPixels() + box.getWidth() / MeterInPixels(), box.getY() / MeterInPixels() + box.getHeight() / MeterInPixels()));
        fixtureDef2.shape = edge;
        body.createFixture(fixtureDef2);

        edge = new EdgeShape();
        fixtureDef.shape = new EdgeShape();
        edge.set(new Vector2(box.getX() / MeterInPixels() + box.getWidth() / MeterInPixels(), box.getY() / MeterInPixels() + box.getHeight() / MeterInPixels()), new Vector2(box.getX() / MeterInPixels() + box.getWidth() / MeterInPixels(), box.getY() / MeterInPixels()));
        fixtureDef.shape = edge;
        body.createFixture(fixtureDef);
    }

    public Fixture MakeBoxFixture(Rectangle box, float density, float restitution, float friction, float angle, Body body, boolean isSensor) {
        PolygonShape poly = new PolygonShape();
        // setAsBox takes half sizes and centers the box on the body origin, so the rectangle's x
        // and y are not used; a 64 by 32 px box gives half sizes of 1.5 m by 0.75 m.
        poly.setAsBox(box.width / MeterInPixels() / 2, box.height / MeterInPixels() / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = poly;
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.isSensor = isSensor;

        Fixture fixture = body.createFixture(fixtureDef);
        poly.dispose();
        return fixture;
    }

    /**
     * Same box, always solid, with the created fixture not returned.
     */
    public void MakeBoxFixture(Rectangle box, float density, float restitution, float friction, float angle, Body body) {
        MakeBoxFixture(box, density, restitution, friction, angle, body, false);
    }

    public BodyEditorLoader CreateBodyLoader(GameObject.ObjectType ObjectType) {
        String bodyPath = "";
        BodyEditorLoader bodyLoader = null;
        // Only Triangle has a shape file; every other type leaves the path empty, and the method
        // returns null.
        switch (ObjectType) {
            case Triangle:
                bodyPath += "bodies.json";
                break;
            default:
                break;
        }
        if (!bodyPath.isEmpty()) {
            // Reads the internal asset data/Bodies/bodies.json.
            bodyLoader = new BodyEditorLoader(Gdx.files.internal("data/Bodies/" + bodyPath));
        }
        return bodyLoader;
    }

    public static float GetRotation(Body body) {
        // A null body reads as 0 degrees; otherwise radians become degrees, so π/2 gives 90.
        return body != null ? body.getAngle() * MathUtils.radiansToDegrees : 0.0f;
    }

    public static void SetRotation(Body body, float angle) {
        // Keeps the body position and sets only the angle, converted from degrees; a null body is
        // ignored.
        if (body != null)
            body.setTransform(body.getTransform().getPosition(), angle * MathUtils.degreesToRadians);
    }

    /**
     * Every listed object whose body is on either side gets a call, so a contact between two
     * listed objects notifies both. OnCollisionWithPlayer is used when the player body is also in
     * the contact, and OnCollision otherwise. Nothing is sent while the player body has no
     * fixtures.
     */
    public void HandleContacts(Contact contact) {
        if (game.player.body.getFixtureList().size > 0) {
            for (GameObject gameObject : game.level.GameObjectList) {
                if (gameObject.body != null && ((gameObject.body == contact.getFixtureA().getBody()) | (gameObject.body == contact.getFixtureB().getBody()))) {
                    if (((contact.getFixtureA().getBody() == game.player.body) | (contact.getFixtureB().getBody() == game.player.body))) {
                        gameObject.OnCollisionWithPlayer(contact);
                    } else {
                        gameObject.OnCollision(contact);
                    }
                }
            }
        }
    }
}
