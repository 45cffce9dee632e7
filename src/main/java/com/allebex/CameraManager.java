/*
 * Maps points between world and screen space through the game's camera and flips y values against
 * the screen height. It zooms only within limits set relative to a baseline zoom, which lets a
 * 720-pixel-high view fit the screen. After each accepted zoom it recentres the camera on the
 * player.
 */
package com.allebex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraManager {
	
	AlleBex game;

	
	
	public CameraManager(AlleBex Game){
		game = Game;
		
		
	}
	
	/**
	 * Returns a new vector, so on a 720-pixel-high screen y = 100 becomes 620, and the argument
	 * stays unchanged.
	 */
	public static Vector2 flipY(Vector2 vector){
		return new Vector2(vector.x, Gdx.graphics.getHeight() - vector.y);
	}
	
	public float flip(float value){
		return Gdx.graphics.getHeight() - value;
	}
	
	public Vector2 WorldToScreen(Vector2 vector)
	{
		Vector3 newVector = new Vector3(vector.x, vector.y,0);
		game.camera.project(newVector);
		return new Vector2(newVector.x,newVector.y);
	}
	
	public Vector2 ScreenToWorld(Vector2 vector)
	{
		Vector3 newVector = new Vector3(vector.x, vector.y,0);
		game.camera.unproject(newVector);
		return new Vector2(newVector.x,newVector.y);
		
	}
	
	/**
	 * Both bounds are exclusive and out-of-range values are silently ignored. On a 1440-pixel-high
	 * screen initialZoom is 0.5, so values strictly between 0.4 and 2.5 are accepted.
	 */
	public void Zoom(float newZoomFactor){
		if(newZoomFactor > 0.8f * initialZoom() && newZoomFactor < 5f * initialZoom()){
			game.camera.zoom = newZoomFactor;
			SetOnPlayer();
		}
	}
	
	public void SetOnPlayer(){
		game.camera.position.set(new Vector3(game.player.getPosition().x,game.player.getPosition().y,0));
		// update() recomputes the camera matrices, so later project/unproject calls use the new
		// position.
		game.camera.update();
	}
	
	/**
	 * Equals 1 on a 720-pixel-high screen and 0.5 on a 1440-pixel-high one.
	 */
	public static float initialZoom(){
		return 720f / Gdx.graphics.getHeight();
	}
}
