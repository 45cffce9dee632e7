/*
 * Shows five centred notice lines at full opacity for four seconds, fades them out over 2.5
 * seconds, then resets the fonts and switches to the main menu. All timing lives in Render, which
 * counts the two timers down with the frame delta; Escape zeroes both to skip ahead.
 */
package com.allebex.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.allebex.FontManager;
import com.allebex.AlleBex;

public class TitleScreen extends GameScreen
{
    String line1 = "Please note: This is an alpha version.";
    String line2 = "Project S.P.H.E.R.E. is currently under active development.";
    String line3 = "The 4th chapter in NormalMode and chapter 2-4 in DarkMode aren't released yet.";
    String line4 = "Levels/Sounds/UI etc. are NOT final!";
    String line5 = "Please report any bugs you find. Suggestions are always welcome.";

    float time1_max = 4;  //How long text appears opaque
    float time1 = time1_max;

    float time2_max = 2.5f;   //How long the text takes to fade out
    float time2 = time2_max;

    float alpha = 1;

    boolean resetOnce = false;

    /**
     * Field initializers run after the superclass constructor, so game is already set when this
     * reads it.
     */
    BitmapFont font = game.fontManager.getFont(FontManager.Font.GNUTypeWriter);

    Vector2 pos_line1;
    Vector2 pos_line2;
    Vector2 pos_line3;
    Vector2 pos_line4;
    Vector2 pos_line5;

    public TitleScreen(AlleBex Game)
    {
        super(Game);
        //Font Scale
        font.setScale(0.75f * Gdx.graphics.getWidth()/1366);

        //Set all the positions according to the font scale
        pos_line1 = new Vector2(Gdx.graphics.getWidth()/2 - font.getBounds(line1).width/2, Gdx.graphics.getHeight()/2);

        pos_line2 = new Vector2();
        pos_line2.x = Gdx.graphics.getWidth()/2 - font.getBounds(line2).width/2;
        pos_line2.y = pos_line1.y - font.getBounds(line2).height*3.5f;

        pos_line3 = new Vector2();
        pos_line3.x = Gdx.graphics.getWidth()/2 - font.getBounds(line3).width/2;
        pos_line3.y = pos_line2.y - font.getBounds(line3).height*1.75f;

        pos_line4 = new Vector2();
        pos_line4.x = Gdx.graphics.getWidth()/2 - font.getBounds(line4).width/2;
        pos_line4.y = pos_line3.y - font.getBounds(line4).height*1.75f;

        pos_line5 = new Vector2();
        pos_line5.x = Gdx.graphics.getWidth()/2 - font.getBounds(line5).width/2;
        pos_line5.y = pos_line4.y - font.getBounds(line5).height*1.75f;
    }

    @Override
    public void Render(SpriteBatch batch)
    {

        //If escape key is pressed skip this screen
        if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
        {
            // With both timers at zero, the else branch below runs in this same frame and the
            // screen is left.
            time1 = 0;
            time2 = 0;
        }

        //Draw the text
        if(time2 > 0)
        {
            font.draw(batch, line1, pos_line1.x, pos_line1.y);
            font.draw(batch, line2, pos_line2.x, pos_line2.y);
            font.draw(batch, line3, pos_line3.x, pos_line3.y);
            font.draw(batch, line4, pos_line4.x, pos_line4.y);
            font.draw(batch, line5, pos_line5.x, pos_line5.y);

            //Make the text appear opaque for time1
            time1 -= Gdx.graphics.getDeltaTime();
            // The fade starts once time1 drops below zero; alpha is the remaining share of time2,
            // so 1.25 seconds into the fade it is 1.25 / 2.5 = 0.5.
            if(time1 < 0)
            {
                time2 -= Gdx.graphics.getDeltaTime();
                //Fade the text out over time2
                alpha = time2/time2_max;
                font.setColor(1,1,1,alpha);
            }
        }
        else
        {
            // The fonts are reset before leaving, since this screen changed the scale and colour
            // of a font taken from the manager.
            game.fontManager.resetFonts();
            game.SetGameState(AlleBex.GameState.MainMenu);
        }

        // On the first frame only, both timers are set back to full after that frame's countdown,
        // so the first delta does not shorten the display.
        if(!resetOnce)
        {
            time1 = time1_max;
            time2 = time2_max;
            resetOnce = true;
        }
    }
}
