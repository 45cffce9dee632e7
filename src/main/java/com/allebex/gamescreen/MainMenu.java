/*
 * Main menu with a logo, Start and Exit buttons, and a small bottom-right button that opens the
 * achievements view, all sized from the screen. The three buttons go into the inherited element
 * list, which the overridden Update and Render walk after their own work. Each Update keeps an
 * optional background aligned to the camera and plays a sound when Start or Exit gains focus. It
 * also acts on clicks: Start moves to difficulty selection and Exit closes the application. Music
 * starts only when nothing is already playing.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.allebex.AudioManager;
import com.allebex.FontManager;
import com.allebex.AlleBex;
import com.allebex.uielements.Button;
import com.allebex.uielements.UIElement;

public class MainMenu extends GameScreen
{
	Button achievementButton;
	public Sprite background;
	
	Button exitButton;
    Button startButton;

    Sprite AlleBexLogo;
	
	Texture tex_button_pressed;

    com.badlogic.gdx.scenes.scene2d.ui.Button testbutton;

    /**
     * Hides the base class's font; the buttons built here take this one.
     */
    BitmapFont font;

    public MainMenu(AlleBex Game)
	{
        super(Game);

        font = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);
        // The font scale grows with width: 0.75 at 800 pixels, 1.5 at 1600. The change is made on
        // the object the font manager returned.
        font.setScale(0.75f * Gdx.graphics.getWidth()/800);

        tex_button_pressed = new Texture(Gdx.files.internal("data/Interface/Button_MainMenu_pressed.png"));

        CreateButtons();

        AlleBexLogo = new Sprite(new Texture(Gdx.files.internal("data/Interface/allebex_logo_transparent.png")));
        // The logo is 7/8 of its texture size at a 720-pixel screen height and grows in proportion
        // to height; it is then centred on x = width / 3.5, with its top 64 pixels below the
        // screen top.
        AlleBexLogo.setSize((AlleBexLogo.getWidth() * Gdx.graphics.getHeight() / 720) * (7 / 8f), (AlleBexLogo.getHeight() * (7 / 8f) * Gdx.graphics.getHeight()/720));
        AlleBexLogo.setBounds(Gdx.graphics.getWidth()  / 3.5f - AlleBexLogo.getWidth() /2, Gdx.graphics.getHeight() - AlleBexLogo.getHeight() - 64, AlleBexLogo.getWidth(), AlleBexLogo.getHeight());

        if(!Game.audioManager.PlaysMusic())
            game.audioManager.ChangeMusic("MainTheme.mp3");
	}
	
	void CreateButtons()
	{
        Sprite startButtonSprite = new Sprite(new Texture(Gdx.files.internal("data/Interface/Button_MainMenu_normal.png")));
        // An x of width/3.5 − width/9 with a width of width/4.5 centres the button on the same
        // vertical line as the logo; Exit copies it a third of the screen height lower.
        startButtonSprite.setBounds(Gdx.graphics.getWidth()  / 3.5f - Gdx.graphics.getWidth() / 9f, Gdx.graphics.getHeight() / 2.75f, Gdx.graphics.getWidth()/4.5f, Gdx.graphics.getHeight()/9);
        startButton = new Button(game, startButtonSprite, font, "Start Game", tex_button_pressed);

        Sprite exitButtonSprite = new Sprite(startButtonSprite);
        exitButtonSprite.setBounds(startButtonSprite.getX(), startButtonSprite.getY() - Gdx.graphics.getHeight()/3, startButtonSprite.getWidth(), startButtonSprite.getHeight());
        exitButton = new Button(game, exitButtonSprite, font, "Exit", tex_button_pressed);

        uiElements.add(startButton);
        uiElements.add(exitButton);

        Sprite achievementSprite = new Sprite(new Texture(Gdx.files.internal("data/Textures/theball.png")));
        // Uses its own texture as the pressed image; the bounds are set on the button's sprite
        // after construction, as a 64-pixel square in the bottom-right corner.
        achievementButton = new Button(game, achievementSprite, font, "", achievementSprite.getTexture());
        achievementButton.sprite.setBounds(Gdx.graphics.getWidth() - 64, 0, 64, 64);
        uiElements.add(achievementButton);
    }

    @Override
    public void Update()
    {
        if(background != null)
        {
            Vector2 position = new Vector2(game.camera.position.x - Gdx.graphics.getWidth()/2, game.camera.position.y - Gdx.graphics.getHeight()/2);
            background.setPosition(position.x, position.y);
        }

        // The sound plays only on the frame a button gains focus; the single | evaluates both
        // sides.
        if((startButton.IsFocused() && !startButton.IsFocused_old) | (exitButton.IsFocused() && !exitButton.IsFocused_old))
        {
            game.audioManager.PlaySound(AudioManager.SoundEffect.button);
        }

        if(startButton.IsClicked())
        {
            game.SetGameState(AlleBex.GameState.DifficultySelection);
            game.audioManager.PlaySound(AudioManager.SoundEffect.button);
        }

        if(exitButton.IsClicked())
        {
            Gdx.app.exit();
            game.audioManager.PlaySound(AudioManager.SoundEffect.button);
        }

        if(achievementButton.IsClicked())
        {
            game.playServicesManager.showAchievements();
        }

        // Elements update after the click checks, in the order they were added.
        for(UIElement element : uiElements)
            element.Update();
    }

    @Override
    public void Render(SpriteBatch batch)
    {
        if(background != null)
            background.draw(batch);

        AlleBexLogo.draw(batch);

        for(UIElement element : uiElements)
            element.Render(batch);
    }
}
