/*
 * Holds one shared set of game resources and loads them in two stages through two libGDX
 * AssetManager instances. loadLoader loads only the loader atlas, on its own manager, and blocks
 * until it is ready; loadGame queues every atlas, sound, music track, texture, localisation bundle
 * and particle effect on the main manager and returns at once. Once the main manager has finished
 * loading, configureGameAssets pulls each asset into fields, builds the UI skin, looks up atlas
 * regions and sets texture filtering. Only after that call do the field-backed getters return
 * objects rather than null. disposeGame releases everything the main manager holds.
 */
package com.fenrovio.mspaslab.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

public class Assets {

    /**
     * Kept in a constant because the same path must be used both to queue the texture in loadGame
     * and to fetch it in configureGameAssets.
     */
    public static final String MENU_BACKGROUND = "images/xhdpi/large/menu-background.png";
    /**
     * Referenced by AssetDescriptors, which pairs these paths with the ParticleEffect type.
     */
    public static final String RED_FIRE_EFFECT = "effects/red.p";
    public static final String BLUE_FIRE_EFFECT = "effects/blue.p";

    public static final float SOUND_VOLUME = 0.04f;

    /**
     * Created when the class is initialised, and getInstance always returns this object; Assets
     * has no explicit constructor, so nothing is loaded until loadLoader or loadGame is called.
     */
    private static final Assets ourInstance = new Assets();

    private GameSkin uiSkin;

    private AssetManager mainAssetManager, loadAssetManager;

    /**
     * Set by loadGame as soon as the requests are queued, so it records that queuing happened, not
     * that the manager has finished loading.
     */
    private boolean loaded;

    private TextureAtlas gameAtlas, menuAtlas, commonAtlas, rulesAtlas;

    private TextureRegion
            blackDux, blackMen,
            tile, whiteDux, whiteMen,
            menuTextImage, menuImage,
            dialogBackground, clearPaperRegion,
            marker, mainSelectedTile,
            rules_1, rules_2, rules_3, rules_4;

    /**
     * Four alternative highlight regions, filled by findGameRegions and picked at random by
     * getTileSelectedRegion.
     */
    private TextureRegion[] selections = new TextureRegion[4];

    private Sound btnSound, moveSound,
            captureSound, victorySound,
            defeatSound, drawSound;

    private Texture
            gameBoard, gameBackground,
            menuBackground;

    private Music menuMusic;


    /**
     * AssetManager.load only adds a request and returns, so the assets exist only after the caller
     * drives this manager to completion, for example with update() each frame or finishLoading().
     */
    public void loadGame() {

        mainAssetManager = new AssetManager();

        mainAssetManager.load("images/xhdpi/game/game.atlas", TextureAtlas.class);
        mainAssetManager.load("images/xhdpi/menu/menu.atlas", TextureAtlas.class);
        mainAssetManager.load("images/xhdpi/common/common.atlas", TextureAtlas.class);
        mainAssetManager.load("images/xhdpi/rules/rules.atlas", TextureAtlas.class);

        mainAssetManager.load("skins/game-ui.atlas", TextureAtlas.class);
        mainAssetManager.load("i18n/GameBundle", I18NBundle.class);

        mainAssetManager.load("sounds/move_sound.ogg", Sound.class);
        mainAssetManager.load("sounds/capture_sound.ogg", Sound.class);
        mainAssetManager.load("sounds/victory_sound.ogg", Sound.class);
        mainAssetManager.load("sounds/lose_sound.ogg", Sound.class);
        mainAssetManager.load("sounds/button_sound.ogg", Sound.class);
        mainAssetManager.load("sounds/draw_sound.ogg", Sound.class);

        mainAssetManager.load("music/menu_music.ogg", Music.class);

        mainAssetManager.load("images/xhdpi/large/game-background.png", Texture.class);
        mainAssetManager.load("images/xhdpi/large/game-board.png", Texture.class);
        mainAssetManager.load(MENU_BACKGROUND, Texture.class);

        // Queued through the descriptors so that getBlueFireEffect and getRedFireEffect can fetch
        // them with the same keys.
        mainAssetManager.load(AssetDescriptors.BLUE_FIRE);
        mainAssetManager.load(AssetDescriptors.RED_FIRE);

        loaded = true;

    }

    private void findGameRegions() {

        blackDux = gameAtlas.findRegion("black-dux");
        whiteDux = gameAtlas.findRegion("white-dux");
        blackMen = gameAtlas.findRegion("black-men");
        whiteMen = gameAtlas.findRegion("white-men");
        tile = gameAtlas.findRegion("tile-1");
        mainSelectedTile = gameAtlas.findRegion("main-selected-tile");
        // Index i from 0 to 3 maps to region names ending in 1 to 4; for example selections[2]
        // holds "tile-selected-3".
        for (int i = 0; i < 4; i++) {
            selections[i] = gameAtlas.findRegion("tile-selected-" + (i + 1));
        }

    }

    private void findRulesRegions() {

        rules_1 = rulesAtlas.findRegion("rules-1");
        rules_2 = rulesAtlas.findRegion("rules-2");
        rules_3 = rulesAtlas.findRegion("rules-3");
        rules_4 = rulesAtlas.findRegion("rules-4");

    }

    private void findCommonRegions() {

        dialogBackground = commonAtlas.findRegion("dialog");
        clearPaperRegion = commonAtlas.findRegion("paper_clear");

    }

    private void findMenuRegions() {

        menuImage = menuAtlas.findRegion("menu-main-image");

        // The bundle's "localization" entry picks the language-specific title region: a value of
        // "en" would look up "background-menu-text-en". This needs the bundle already loaded in
        // the main manager.
        String strLang = mainAssetManager.get("i18n/GameBundle", I18NBundle.class).get("localization");
        menuTextImage = menuAtlas.findRegion("background-menu-text-" + strLang);

        marker = menuAtlas.findRegion("marker");

    }

    private void setUpMusicAndSounds() {
        // Volume runs from 0 to 1, so the menu track plays at half volume and restarts when it
        // ends.
        menuMusic.setVolume(0.5f);
        menuMusic.setLooping(true);
    }

    /**
     * Disposing the manager disposes every asset it loaded, so the fields filled by
     * configureGameAssets then refer to disposed objects.
     */
    public void disposeGame() {
        mainAssetManager.dispose();
    }

    public TextureRegion getTileRegion() {
        return tile;
    }

    public TextureRegion getTileSelectedRegion() {

        // MathUtils.random(int, int) includes both bounds, so i is 0 to 3 and covers all four
        // entries of selections.
        int i = MathUtils.random(0, 3);
        return selections[i];

    }

    public TextureRegion getMainSelectedTile() {
        return mainSelectedTile;
    }

    public Texture getGameBoard() {
        return gameBoard;
    }

    public TextureRegion getWhiteDux() {
        return whiteDux;
    }

    public TextureRegion getBlackDux() {
        return blackDux;
    }

    public TextureRegion getWhiteMen() {
        return whiteMen;
    }

    public TextureRegion getBlackMen() {
        return blackMen;
    }

    public Texture getGameBackground() {
        return gameBackground;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Music getMenuMusic() {
        return menuMusic;
    }

    public static Assets getInstance() {
        return ourInstance;
    }

    public TextureRegion getClearPaperRegion() {
        return clearPaperRegion;
    }

    public TextureRegion getRules_1() {
        return rules_1;
    }

    public TextureRegion getRules_2() {
        return rules_2;
    }

    public TextureRegion getRules_3() {
        return rules_3;
    }

    public TextureRegion getRules_4() {
        return rules_4;
    }

    public Texture getMenuBackground() {
        return menuBackground;
    }

    public TextureRegion getMenuImage() {
        return menuImage;
    }

    public TextureRegion getTextImage() {
        return menuTextImage;
    }

    public GameSkin getUiSkin() {
        return uiSkin;
    }

    public TextureRegion getDialogBackground() {
        return dialogBackground;
    }

    /**
     * Fetched from the manager on each call. FontGenerator calls this while GameSkin is being
     * built, so the bundle must be loaded before configureGameAssets runs.
     */
    public I18NBundle getLocalizationStrings() {
        return mainAssetManager.get("i18n/GameBundle", I18NBundle.class);
    }

    /**
     * Uses its own manager and blocks in finishLoading, so the loader atlas can be drawn
     * immediately while the main manager is still loading.
     */
    public void loadLoader() {

        loadAssetManager = new AssetManager();
        loadAssetManager.load("images/xhdpi/loader/loader.atlas", TextureAtlas.class);
        loadAssetManager.finishLoading();

    }

    /**
     * Releases only the loader atlas; the manager object itself stays referenced by
     * loadAssetManager.
     */
    public void unloadLoader() {
        loadAssetManager.unload("images/xhdpi/loader/loader.atlas");
    }

    /**
     * The return type is inferred from the assignment; this works only between loadLoader and
     * unloadLoader.
     */
    public TextureAtlas getLoaderAtlas() {
        return loadAssetManager.get("images/xhdpi/loader/loader.atlas");
    }

    public AssetManager getMainAssetManager() {
        return mainAssetManager;
    }

    public Sound getBtnSound() {
        return btnSound;
    }

    public Sound getMoveSound() {
        return moveSound;
    }

    public Sound getCaptureSound() {
        return captureSound;
    }

    public Sound getVictorySound() {
        return victorySound;
    }

    public Sound getDefeatSound() {
        return defeatSound;
    }

    public Sound getDrawSound() {
        return drawSound;
    }

    public AssetManager getLoadAssetManager() {
        return loadAssetManager;
    }

    /**
     * Precondition: the main manager has finished loading every asset queued by loadGame, because
     * each get here reads an asset that must already be in the manager.
     */
    public void configureGameAssets() {

        gameAtlas = mainAssetManager.get("images/xhdpi/game/game.atlas");
        menuAtlas = mainAssetManager.get("images/xhdpi/menu/menu.atlas");
        commonAtlas = mainAssetManager.get("images/xhdpi/common/common.atlas");
        rulesAtlas = mainAssetManager.get("images/xhdpi/rules/rules.atlas");

        // Building the skin creates a FontGenerator, which reads the localisation bundle through
        // getLocalizationStrings.
        uiSkin = new GameSkin(mainAssetManager.get("skins/game-ui.atlas"));

        menuMusic = mainAssetManager.get("music/menu_music.ogg");

        btnSound = mainAssetManager.get("sounds/button_sound.ogg");
        moveSound = mainAssetManager.get("sounds/move_sound.ogg");
        captureSound = mainAssetManager.get("sounds/capture_sound.ogg");
        victorySound = mainAssetManager.get("sounds/victory_sound.ogg");
        defeatSound = mainAssetManager.get("sounds/lose_sound.ogg");
        drawSound = mainAssetManager.get("sounds/draw_sound.ogg");

        // Must come after menuMusic is assigned above, since it configures that object.
        setUpMusicAndSounds();

        // The region lookups need the atlas fields assigned above, and findMenuRegions also reads
        // the localisation bundle.
        findMenuRegions();
        findCommonRegions();
        findRulesRegions();
        findGameRegions();

        menuBackground = mainAssetManager.get(MENU_BACKGROUND, Texture.class);

        gameBackground = mainAssetManager.get("images/xhdpi/large/game-background.png", Texture.class);
        gameBoard = mainAssetManager.get("images/xhdpi/large/game-board.png", Texture.class);

        // Runs last, over the four atlases assigned at the start, so that their page textures are
        // smoothed when scaled.
        setFilter(gameAtlas);
        setFilter(menuAtlas);
        setFilter(commonAtlas);
        setFilter(rulesAtlas);

    }

    /**
     * Looked up on every call rather than cached; TextureAtlas.findRegion returns null when no
     * region has the name.
     */
    public TextureRegion getPlayerIconRegion() {

        return gameAtlas.findRegion("helmet-player");

    }

    public TextureRegion getAiIconRegion() {

        return gameAtlas.findRegion("helmet-ai");

    }

    public TextureRegion getMarker() {

        return marker;

    }

    /**
     * Regions packed onto the same page share one Texture, so the filter is set on that texture
     * once per region; repeating it gives the same result.
     */
    public void setFilter(TextureAtlas atlas) {

        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();

        for (TextureAtlas.AtlasRegion reg : regions) {
            reg.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        }

    }

    /**
     * AssetManager returns the same managed instance to every caller, so any state changed on the
     * effect is shared.
     */
    public ParticleEffect getBlueFireEffect() {
        return mainAssetManager.get(AssetDescriptors.BLUE_FIRE);
    }
    public ParticleEffect getRedFireEffect() {
        return mainAssetManager.get(AssetDescriptors.RED_FIRE);
    }

}
