/*
 * Builds the game-over screen once from the current screen size: a full-screen backdrop, a title
 * image two thirds of the screen wide, and two buttons side by side near the bottom. Each Update
 * first checks both buttons for a click, then lets each button update itself. A click either
 * restarts the level, or stops the music and returns to the main menu. Render draws backdrop,
 * title and buttons in that order, so later items sit on top.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.allebex.FontManager;
import com.allebex.AlleBex;
import com.allebex.uielements.Button;

public class GameOverScreen extends GameScreen
{
    Sprite background;
    Sprite gameOver;

    Sprite tryAgain;
    Button b_tryAgain;

    Sprite mainMenu;
    Button b_mainMenu;

    public GameOverScreen(AlleBex Game)
    {
        super(Game);

        font = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);

        // The layout below is computed from raw screen sizes with the camera centred on the screen
        // at zoom 1, and the button sizes read this zoom back.
        game.camera.zoom = 1;
        game.camera.position.set(new Vector3(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2, 0));

        background = new Sprite(new Texture(Gdx.files.internal("data/Textures/line_black.png")));
        background.setBounds(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

        Texture b_normal = new Texture(Gdx.files.internal("data/Interface/Button_normal.png"));
        Texture b_selected = new Texture(Gdx.files.internal("data/Interface/Button_pressed.png"));

        gameOver = new Sprite(new Texture(Gdx.files.internal("data/Interface/gameover.png")));
        float gameOver_width = Gdx.graphics.getWidth() * 2/3f;

        // The height keeps the image's aspect ratio: on an 800-pixel-wide screen the width is
        // 533.3, so a 400 by 100 texture gets height 133.3. Its bottom edge sits three heights
        // below the screen top.
        float gameOver_height = (gameOver.getHeight()/gameOver.getWidth())* gameOver_width;
        gameOver.setPosition(Gdx.graphics.getWidth()/2 - gameOver_width/2, Gdx.graphics.getHeight() - 3*gameOver_height);
        gameOver.setSize(gameOver_width, gameOver_height);

        // Integer division runs before the zoom multiply: an 800-wide screen gives buttons 200 by
        // 80.
        int width = (int)(Gdx.graphics.getWidth()/4 * game.camera.zoom);
        int height = (int)(Gdx.graphics.getWidth()/10 * game.camera.zoom);

        tryAgain = new Sprite(b_normal);
        // Try again starts half a button right of centre and Main Menu ends half a button left of
        // it, leaving a one-button gap. At 800 wide they span 500–700 and 100–300, both one button
        // height above the bottom.
        Vector2 pos_tryAgain = new Vector2(Gdx.graphics.getWidth()/2 + width/2, height);
        tryAgain.setBounds(pos_tryAgain.x, pos_tryAgain.y, width, height);
        b_tryAgain = new Button(game, tryAgain, font, "Try again", b_selected);

        mainMenu = new Sprite(b_normal);
        Vector2 pos_mainMenu = new Vector2(Gdx.graphics.getWidth()/2 - width * 3/2f, height);
        mainMenu.setBounds(pos_mainMenu.x, pos_mainMenu.y, width, height);
        b_mainMenu = new Button(game, mainMenu, font, "Main Menu", b_selected);
    }

    @Override
    public void Update()
    {
        if(b_tryAgain.IsClicked())
            game.RestartLevel();

        if(b_mainMenu.IsClicked())
        {
            game.audioManager.music.setVolume(1);
            game.audioManager.StopMusic();
            game.SetGameState(AlleBex.GameState.MainMenu);
        }


        // Buttons update only after this frame's click checks have run.
        b_mainMenu.Update();
        b_tryAgain.Update();
    }

    @Override
    public void Render(SpriteBatch batch)
    {
        background.draw(batch);
        gameOver.draw(batch);
        b_mainMenu.Render(batch);
        b_tryAgain.Render(batch);
    }
}
