/*
 * Builds the scene2d skin for the UI on top of the UI texture atlas: it generates fonts, registers
 * them under the FONT_* names, and then registers label, window and button styles that use those
 * fonts and atlas drawables. Widgets find these styles by name, and "default" is used where no
 * name is given. The styles must be added after the fonts, because each getFont call looks up a
 * font already stored in the skin.
 */
package com.fenrovio.mspaslab.loader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class GameSkin extends Skin {

    public static final String FONT_SMALL = "game-font-small", FONT_MIDDLE = "game-font-middle", FONT_LARGE = "game-font-large", FONT_VERY_LARGE = "game-font-veryLarge";
    /**
     * Parsed once from hex and shared by the three rules label styles.
     */
    public static final Color COLOR_BROWN = Color.valueOf("#491d0d");

    /**
     * Skin stores entries by name and by type, so this one name holds both the window style and
     * the text-button style without one replacing the other.
     */
    private static final String DEFAULT_STYLE_NAME = "default";

    /**
     * Field initialisers run after super(atlas) returns but before the constructor body, so the
     * fonts exist by the time init() uses them; building it reads the localisation bundle through
     * Assets.
     */
    private final FontGenerator fontGenerator = new FontGenerator();

    public GameSkin(TextureAtlas atlas) {
        super(atlas);

        init();

    }

    private void init() {

        // Registered first because every style below looks up its font by these names, and
        // Skin.getFont throws when a name is not registered.
        add(FONT_SMALL, fontGenerator.getSmall());
        add(FONT_MIDDLE, fontGenerator.getMiddle());
        add(FONT_LARGE, fontGenerator.getLarge());
        add(FONT_VERY_LARGE, fontGenerator.getVeryLarge());

        Label.LabelStyle largeLabelStyle = new Label.LabelStyle();
        largeLabelStyle.font = getFont(FONT_LARGE);
        add("label-large", largeLabelStyle);

        // The three rules label styles share the brown colour and differ only in font size.
        Label.LabelStyle labelRulesVeryLarge = new Label.LabelStyle();
        labelRulesVeryLarge.font = getFont(FONT_VERY_LARGE);
        labelRulesVeryLarge.fontColor = COLOR_BROWN;
        add("label-rules-very-large", labelRulesVeryLarge);

        Label.LabelStyle labelRulesLarge = new Label.LabelStyle();
        labelRulesLarge.font = getFont(FONT_LARGE);
        labelRulesLarge.fontColor = COLOR_BROWN;
        add("label-rules-large", labelRulesLarge);

        Label.LabelStyle labelRules = new Label.LabelStyle();
        labelRules.font = getFont(FONT_MIDDLE);
        labelRules.fontColor = COLOR_BROWN;
        add("label-rules", labelRules);

        Label.LabelStyle label = new Label.LabelStyle();
        label.font = getFont(FONT_SMALL);
        add("label", label);

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = getFont(FONT_LARGE);
        add(DEFAULT_STYLE_NAME, windowStyle);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = getFont(FONT_LARGE);
        // newDrawable builds a drawable from the atlas region with this name and throws if the
        // atlas has no such region.
        textButtonStyle.up = newDrawable("btn");
        add(DEFAULT_STYLE_NAME, textButtonStyle);

        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.imageUp = newDrawable("button-exit");
        add("exit", imageButtonStyle);

        // The music-on and music-off styles differ only in their icon region.
        ImageButton.ImageButtonStyle imageButtonStyleMusicOn = new ImageButton.ImageButtonStyle();
        imageButtonStyleMusicOn.imageUp = newDrawable("button-music-on");
        add("music-on", imageButtonStyleMusicOn);

        ImageButton.ImageButtonStyle imageButtonStyleMusicOff = new ImageButton.ImageButtonStyle();
        imageButtonStyleMusicOff.imageUp = newDrawable("button-music-off");
        add("music-off", imageButtonStyleMusicOff);

        ImageButton.ImageButtonStyle imageButtonStyleReturn = new ImageButton.ImageButtonStyle();
        imageButtonStyleReturn.imageUp = newDrawable("button-return");
        add("back", imageButtonStyleReturn);

        // The play, rules and authors styles share the "button" background, the large font and
        // white text, and differ only in their icon.
        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle.imageUp = newDrawable("swords");
        imageTextButtonStyle.up = newDrawable("button");
        imageTextButtonStyle.font = getFont(FONT_LARGE);
        imageTextButtonStyle.fontColor = Color.WHITE;
        add("play", imageTextButtonStyle);

        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle2 = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle2.imageUp = newDrawable("scroll");
        imageTextButtonStyle2.up = newDrawable("button");
        imageTextButtonStyle2.font = getFont(FONT_LARGE);
        imageTextButtonStyle2.fontColor = Color.WHITE;
        add("rules", imageTextButtonStyle2);

        ImageTextButton.ImageTextButtonStyle imageTextButtonStyle3 = new ImageTextButton.ImageTextButtonStyle();
        imageTextButtonStyle3.imageUp = newDrawable("pen");
        imageTextButtonStyle3.up = newDrawable("button");
        imageTextButtonStyle3.font = getFont(FONT_LARGE);
        imageTextButtonStyle3.fontColor = Color.WHITE;
        add("authors", imageTextButtonStyle3);

    }

}
