/*
 * Loads the typewriter bitmap font at construction and draws strings with it, or with a
 * caller-supplied font, in a given colour at a given position. Colour and scale changes persist on
 * the shared font object until resetFonts puts them back to scale 1 and white.
 */
package com.allebex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    public enum Font {
            GNUTypeWriter
    }

    private Map<Font, BitmapFont> Fonts = new HashMap<Font, BitmapFont>();

    public FontManager(AlleBex Game) {

        LoadFonts();
    }

    private void LoadFonts() {
        // The false flip argument keeps the font's y axis pointing up, matching an unflipped
        // camera.
        Fonts.put(Font.GNUTypeWriter, new BitmapFont(Gdx.files.internal("data/Fonts/gnutypewriter.fnt"), Gdx.files
                .internal("data/Fonts/gnutypewriter.png"), false));
    }

    /**
     * The colour is set on the shared font and stays set for any later draw that uses it.
     */
    public void DrawString(String string, Font fontname, Color color, SpriteBatch batch, Vector2 position) {
        BitmapFont font = Fonts.get(fontname);
        font.setColor(color);
        font.draw(batch, string, position.x, position.y);
    }
    public void DrawString(String string, BitmapFont font, Color color, SpriteBatch batch, Vector2 position) {
        font.setColor(color);
        font.draw(batch, string, position.x, position.y);
    }

    public BitmapFont getFont(Font font) {
        return Fonts.get(font);
    }

    public void resetFonts() {
        Fonts.get(Font.GNUTypeWriter).setScale(1);
        Fonts.get(Font.GNUTypeWriter).setColor(Color.WHITE);
    }
}
