/*
 * Makes a gesture detector the input processor and stops the back key from reaching the system. Of
 * the gestures, only zoom acts; it pauses play and changes the camera zoom. ScreenRegionTouched
 * polls the current touch against screen thirds and halves, so callers ask it directly each frame
 * rather than through events.
 */
package com.allebex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class InputManager {
    AlleBex game;

    public InputManager(AlleBex Game) {
        game = Game;
        // Must run before the detector is built, since the detector takes the listener this call
        // assigns.
        CreateGestureListener();
        gestureDetector = new GestureDetector(gestureListener);
        // Replaces any input processor set earlier, so only gesture events reach the game.
        Gdx.input.setInputProcessor(gestureDetector);
        // With the back key caught, it is not passed to the system to close the activity, so the
        // game must handle it.
        Gdx.input.setCatchBackKey(true);
    }

    GestureDetector gestureDetector;
    GestureDetector.GestureListener gestureListener;
    int numberOfFingers = 0;
    float lastDistance = 0;
    Vector3 fingerOne = new Vector3();
    Vector3 fingerTwo = new Vector3();
    int fingerOnePointer, fingerTwoPointer;

    public enum ScreenRegion {
        left,
        middle,
        right,
        top,
        bottom;
    }

    /**
     * Uses integer division of the screen size. On a 900-pixel-wide screen left means x < 300,
     * middle 300 < x < 600 and right x > 600, so x of exactly 300 or 600 matches no column. Touch
     * y counts down from the top, so top means the upper half, and the exact midline matches
     * neither.
     */
    public boolean ScreenRegionTouched(ScreenRegion region) {
        boolean touched = false;
        switch (region) {
            case left:
                touched = (Gdx.input.isTouched() && Gdx.input.getX() < Gdx.graphics.getWidth() / 3);
                break;
            case middle:
                touched = (Gdx.input.isTouched() && Gdx.input.getX() < Gdx.graphics.getWidth() - Gdx.graphics.getWidth()
                        / 3 && Gdx.input.getX() > Gdx.graphics.getWidth() / 3);
                break;
            case right:
                touched = (Gdx.input.isTouched() && Gdx.input.getX() > Gdx.graphics.getWidth() - Gdx.graphics.getWidth() / 3);
                break;
            case top:
                touched = (Gdx.input.isTouched() && Gdx.input.getY() < Gdx.graphics.getHeight() / 2);
                break;
            case bottom:
                touched = (Gdx.input.isTouched() && Gdx.input.getY() > Gdx.graphics.getHeight() / 2);
                break;

        }
        return touched;
    }

    public void CreateGestureListener() {
        gestureListener = new GestureDetector.GestureListener() {

            // The overridden methods that return false leave those gestures unhandled.
            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean zoom(float originalDistance, float currentDistance) {
                // Zooming pauses the game and rescales the camera by the pinch distance
                if (game.CurrentGameState == AlleBex.GameState.Playing | game.CurrentGameState == AlleBex.GameState.Paused) {
                    game.CurrentGameState = AlleBex.GameState.Paused;
                    game.Line.setBounds(0, 0, 0, 0);
                    // Shrinking the pinch raises the zoom value, which shows more of the world.
                    // Original 400 and current 200 add 0.01 per event, and since each event builds
                    // on the current zoom, the steps add up during one pinch.
                    float zoomFactor = game.camera.zoom + (originalDistance - currentDistance) / 20000f;
                    game.cameraManager.Zoom(zoomFactor);
                }
                // The event is consumed even when the state is neither Playing nor Paused.
                return true;
            }

            @Override
            public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer,
                                 Vector2 firstPointer, Vector2 secondPointer) {

                return false;
            }
        };

    }
}
