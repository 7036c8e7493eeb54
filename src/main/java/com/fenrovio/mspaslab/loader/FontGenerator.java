/*
 * Rasterises one bundled TrueType font into four BitmapFont sizes proportional to the screen
 * height. When the localisation bundle's "characters" entry is non-empty, only those glyphs are
 * generated. It reads the bundle through Assets, so the main asset manager must already hold it
 * when an instance is built.
 */
package com.fenrovio.mspaslab.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.fenrovio.mspaslab.Constants;

public class FontGenerator {

    final BitmapFont small, middle, large, veryLarge;

    public FontGenerator() {

        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/MSpasAncient.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        if (Assets.getInstance().getLocalizationStrings().get("characters").length() > 0) {
            parameter.characters = Assets.getInstance().getLocalizationStrings().get("characters");
        }

        // Sizes are integer divisions of Constants.HEIGHT; a height of 1200 gives 30, 40, 54 and
        // 80 pixels.
        parameter.size = Constants.HEIGHT / 40;
        small = fontGenerator.generateFont(parameter);

        parameter.size = Constants.HEIGHT / 30;
        middle = fontGenerator.generateFont(parameter);

        parameter.size = Constants.HEIGHT / 22;
        large = fontGenerator.generateFont(parameter);

        parameter.size = Constants.HEIGHT / 15;
        veryLarge = fontGenerator.generateFont(parameter);

        // The generated fonts keep their own glyph textures, so the generator can be disposed once
        // all four exist.
        fontGenerator.dispose();

    }

    public BitmapFont getSmall() {
        return small;
    }

    public BitmapFont getMiddle() {
        return middle;
    }

    public BitmapFont getLarge() {
        return large;
    }

    public BitmapFont getVeryLarge() {
        return veryLarge;
    }
}
