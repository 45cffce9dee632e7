/*
 * Controls the player's ball, which is a dynamic circle body with a sprite and an attached light.
 * Update runs once per frame. While the player is alive it applies any pending teleport, copies
 * the body's pixel position and rotation onto the sprite, and clears the ground flag once no
 * contacts remain. Jump adds an upward impulse, gated by JumpPossible and a 0.2 second cooldown.
 * Die starts a timed death: the next Update scatters 15 small lit debris bodies, and when the
 * timer runs out or the screen is touched, DieFinally removes them and switches to the game-over
 * screen.
 */
package com.allebex;

import box2dLight.Light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

import java.util.ArrayList;
import java.util.Random;

public class Player {

    /**
     * Plain count of force points; SetForcePoints also raises ForcePoints_Changed.
     */
    int ForcePoints;
    private boolean JumpPossible = true;//Is the player able to jump at the moment 
    public boolean inContactWithGround;//Is the player touching the ground at this moment?

    public boolean IsSelected = false;
    public boolean IsFocused = false;

    /**
     * Starts true and is set again by SetForcePoints; every living Update clears it.
     */
    public boolean ForcePoints_Changed = true;

    boolean hasToTeleport = false;//Is an update pending for Player.Teleport()?
    /**
     * Target in pixels, converted to meters by setPosition when the teleport is applied.
     */
    Vector2 positionToTeleport;

    /**
     * Starts at 1 so the first jump already clears the 0.2 second cooldown.
     */
    public float timeSinceLastJump = 1;

    public boolean isDying = false;
    public float DyingTimeLeft = 0;//Time left before the death screen appears; a touch ends it early
    /**
     * Seconds, because the countdown subtracts frame delta time.
     */
    float DyingTimeMax = 3;
    /**
     * Debris bodies spawned on death, kept index-aligned with deathBodyLights.
     */
    ArrayList<Body> deathBodies = new ArrayList<Body>();
    ArrayList<Light> deathBodyLights = new ArrayList<Light>();
    Sprite sprite;
    AlleBex game;
    public Body body;
    Texture texture, texture_focused, deathBodyTexture;
    /**
     * One sixth of a tile, used as the fixture radius, and doubled to give the drawn size.
     */
    float deathBodyRadius;
    public Light light;
    
    public float maxJumpBoost;

    /**
     * A null Position falls back to the origin.
     */
    public Player(AlleBex Game, Vector2 Position, Texture baseTexture) {
        sprite = new Sprite(baseTexture);
        this.game = Game;
        sprite.setSize(game.level.TileScale(), game.level.TileScale());
        Vector2 _position = Position;
        if (_position == null) {
            _position = new Vector2(0, 0);
        }

        body = game.physicsManager.CreateBody(game.world, new Vector2(_position.x, _position.y), 0, BodyDef.BodyType.DynamicBody);

        // Radius of half a tile, so the circle spans the tile-sized sprite.
        Game.physicsManager.MakeCircleFixture(game.level.TileScale() / 2f, BodyDef.BodyType.DynamicBody, 4, 0.4f, _position, 0, body, false);

        this.texture = baseTexture;
        this.texture_focused = new Texture(Gdx.files.internal("data/Textures/theball_selected.png"));
        deathBodyTexture = new Texture(Gdx.files.internal("data/Textures/deathball.png"));
        deathBodyRadius = game.level.TileScale() / 6f;

	    light = game.lightManager.AddLight(32, new Color(0.95f, 0.95f, 0.95f, 0.95f), 20, body, 0, 0);

        maxJumpBoost = 40f;
    }

    public void AllowJump(){
        JumpPossible = true;
    }
    /**
     * Jump clears JumpPossible, so another jump needs one of these overloads to set it again.
     */
    public void AllowJump(boolean jumpingAllowed){
        JumpPossible = jumpingAllowed;
    }

    public int GetForcePoints(){
        return ForcePoints;
    }

    /**
     * Raises the change flag so the new value is seen before the next Update clears it.
     */
    public void SetForcePoints(int FP){
        ForcePoints = FP;
        ForcePoints_Changed = true;
    }

    /**
     * Divides pixel coordinates by MeterInPixels and keeps the current rotation, e.g. 32 pixels
     * per meter turns (64, 96) into (2, 3).
     */
    public void setPosition(Vector2 position) {
        body.setTransform(new Vector2(position.x / game.physicsManager.MeterInPixels(), position.y / game.physicsManager.MeterInPixels()), body.getTransform().getRotation());
    }

    /**
     * Inverse of setPosition, scaling the body's meter position up to pixels.
     */
    public Vector2 getPosition() {
        return new Vector2(body.getTransform().getPosition().x * game.physicsManager.MeterInPixels(), body.getTransform().getPosition().y * game.physicsManager.MeterInPixels());
    }

    /**
     * Only acts while playing; a 400 upward impulse is applied at the body center. A refused
     * attempt, even during cooldown, still clears JumpPossible.
     */
    public void Jump() {
        if (game.CurrentGameState == AlleBex.GameState.Playing) {
            if (JumpPossible && timeSinceLastJump >= 0.2f) {
                float Impulse = 400f;
                body.applyLinearImpulse(new Vector2(0, Impulse), body.getPosition(), true);

                JumpPossible = false;
                timeSinceLastJump = 0;
            } else {
                JumpPossible = false;
            }
        }
    }

    /**
     * While dying, the ball sprite is hidden and each debris is drawn as a square of side 2r,
     * offset half a tile and back by r from its pixel position.
     */
    public void Draw(SpriteBatch batch) {
        if (!isDying) {
            sprite.draw(batch);
        } else {
            for (Body deathBody : deathBodies) {
                batch.draw(deathBodyTexture,
                        (deathBody.getPosition().x * (game.physicsManager.MeterInPixels())) + (game.level.TileScale() / 2f) - deathBodyRadius,
                        (deathBody.getPosition().y * (game.physicsManager.MeterInPixels())) + (game.level.TileScale() / 2f) - deathBodyRadius,
                        deathBodyRadius * 2, deathBodyRadius * 2);
            }
        }
    }

    public void Update() {
        if (!isDying) {

            // The cooldown only advances while alive.
            timeSinceLastJump += Gdx.graphics.getDeltaTime();

            // The move is deferred from Teleport to here, and the camera is re-centered
            // afterwards.
            if (hasToTeleport) {
                setPosition(positionToTeleport);
                game.cameraManager.SetOnPlayer();
                hasToTeleport = false;
            }

            ForcePoints_Changed = false;
            sprite.setTexture(getCurrentTexture());
            sprite.setSize(game.level.TileScale(), game.level.TileScale());
            sprite.setOrigin(game.level.TileScale() / 2f, game.level.TileScale() / 2f);
            Vector2 position = getPosition();
            sprite.setPosition(position.x, position.y);
            sprite.setRotation(PhysicsManager.GetRotation(body));

            // The ground flag is only cleared here, once no world contact involves the body.
            if (inContactWithGround && getPlayerContacts().size() == 0) {
                inContactWithGround = false;
            }

            game.audioManager.updateRollSound();

        } else {

            // Die sets the timer to exactly DyingTimeMax and the decrement comes after this check,
            // so debris spawns only on the first dying Update.
            if (DyingTimeLeft == DyingTimeMax) {
                body.setActive(false);
                int count = 15;

                Random rnd = new Random();
                for (int i = 0; i < count; i++) {
                    // x spans one sprite width centered on sprite.getX(); the y span also uses the
                    // width.
                    Vector2 deathPosition = new Vector2(sprite.getX() + ((-sprite.getWidth() / 2) + (rnd.nextFloat() * sprite.getWidth())), sprite.getY() - (sprite.getHeight() / 2) + (rnd.nextFloat() * sprite.getWidth()));

                    Body deathBody = game.physicsManager.CreateBody(game.world, deathPosition, 0, BodyDef.BodyType.DynamicBody);

                    float density = 1f;
                    game.physicsManager.MakeCircleFixture(deathBodyRadius, BodyDef.BodyType.DynamicBody, density, 0, 1f, new Vector2(deathPosition.x - (deathBodyRadius / 2), deathPosition.y - (deathBodyRadius / 2)), 0, deathBody, false);

                    Light deathLight = game.lightManager.AddLight(8, new Color(rnd.nextFloat(), rnd.nextFloat(), rnd.nextFloat(), 1f), 4.5f, new Vector2(0, 0));
                    deathBody.setFixedRotation(false);
                    deathLight.attachToBody(deathBody, 0, 0);
                    deathLight.setXray(false);

                    // Debris first inherits the player's velocity as an impulse, then gets a
                    // random spread: with vx = 10 the extra x lies in -10..10, while y gets only
                    // half of vy each way.
                    deathBody.applyLinearImpulse(body.getLinearVelocity(), deathPosition, true);

                    deathBody.applyLinearImpulse(new Vector2(((rnd.nextFloat() - 0.5f) * body.getLinearVelocity().x) * 2, (rnd.nextFloat() - 0.5f) * body.getLinearVelocity().y), deathPosition, true);

                    deathBodies.add(deathBody);
                    deathBodyLights.add(deathLight);
                }
            }

            // A touch ends the countdown early; otherwise DieFinally runs once the time reaches
            // zero or less.
            if (DyingTimeLeft > 0 && !Gdx.input.justTouched()) {
                DyingTimeLeft -= Gdx.graphics.getDeltaTime();

            } else {
                DieFinally();
            }
        }
    }

    /**
     * Only records the target; the move happens on the next alive Update, while the sound plays at
     * once.
     */
    public void Teleport(Vector2 newPosition, AudioManager.SoundEffect tpSound) {
        hasToTeleport = true;
        positionToTeleport = newPosition;

        game.audioManager.PlaySound(tpSound);
    }

    /**
     * The guard keeps repeated calls from restarting the timer; the player light is switched off.
     */
    public void Die() {
        if (!isDying) {
            isDying = true;
            DyingTimeLeft = DyingTimeMax;
            light.setActive(false);
        }
    }
    /**
     * Builds a new list on each call by scanning every world contact for one touching this body;
     * the list is empty when there are none.
     */
    public ArrayList<Contact> getPlayerContacts(){
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        
        for (Contact contact : game.world.getContactList()) {
            if (contact.getFixtureA().getBody() == body | contact.getFixtureB().getBody() == body) {
                contacts.add(contact);
            }
        }
        
        return contacts;
    }
    /**
     * Tears down debris bodies and lights before reporting results, then halves the music volume.
     */
    void DieFinally() {
        for (Body dbody : deathBodies) {
            game.world.destroyBody(dbody);
        }
        deathBodies.clear();
        for (Light dlight : deathBodyLights) {
            dlight.remove();
        }
        deathBodyLights.clear();

        game.audioManager.music.setVolume(0.5f);
        game.audioManager.PlaySound(AudioManager.SoundEffect.die);

        //GooglePlay Achievements
        game.playServicesManager.unlockAchievement("CgkI5L6J_dADEAIQBQ");

        game.playServicesManager.incrementAchievement("CgkI5L6J_dADEAIQBg", 1);
        game.playServicesManager.incrementAchievement("CgkI5L6J_dADEAIQBw", 1);

        // Integer division: 250 collected gives 2, while 99 gives 0 and skips both increments.
        int fpForAchievement = game.level.FPCollected / 100;
        if (fpForAchievement > 0) {
            game.playServicesManager.incrementAchievement("CgkI5L6J_dADEAIQCA", fpForAchievement);
            game.playServicesManager.incrementAchievement("CgkI5L6J_dADEAIQCQ", fpForAchievement);
        }
        game.SetGameState(AlleBex.GameState.GameOverScreen);
    }

    /**
     * Pixel world position mapped through the camera.
     */
    public Vector2 PositionOnScreen(){
        return game.cameraManager.WorldToScreen(getPosition());
    }
    public Texture getCurrentTexture() {
        return (!IsFocused ? texture : texture_focused);
    }
}
