/*
 * Plays a splash animation while assets load in two stages, then opens the menu. The constructor
 * bumps a session counter kept in preferences, which the menu later reads to choose the banner
 * mode. show loads the loader atlas and builds a growing logo with a spinning gear. Each render
 * polls the loader asset manager and queues the main game load once that finishes; when the main
 * manager also finishes, it configures the game assets and switches to a new MenuScreen.
 */
package com.fenrovio.mspaslab.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.FenroVio;
import com.fenrovio.mspaslab.loader.Assets;

public class LoaderScreen extends ScreenAdapter {

    private float timer;
    private FenroVio game;
    private Stage stage;
    private Image logo;
    private Image gear;
    private boolean startLoading;

    private Viewport viewPort;

    private Preferences prefs =
            Gdx.app.getPreferences("fenrovio_preferences");

    public LoaderScreen(FenroVio game) {
        this.game = game;
        timer = 0;

        // getInteger yields 0 for a missing key, so the first run stores 1 and each later
        // construction adds one; flush writes the value out at once.
        Integer counter = prefs.getInteger("session_counter");
        int value = counter != null ? counter + 1 : 0;
        prefs.putInteger("session_counter", value);
        prefs.flush();
    }

    @Override
    public void show() {
        Assets.getInstance().loadLoader();
        //Init Viewport
        viewPort = new ScreenViewport();
        stage = new Stage(viewPort);

        //Loader assets
        TextureAtlas loaderAtlas = Assets.getInstance().getLoaderAtlas();

        logo = new Image(loaderAtlas.findRegion("loader-logo"));
        gear = new Image(loaderAtlas.findRegion("loader-gear"));
        gear.setSize(Constants.HEIGHT / 10, Constants.HEIGHT / 10);
        gear.setOrigin(Align.center);

        Stack layer = new Stack();
        layer.setFillParent(true);

        Table gearLayer = new Table();
        gearLayer.add(gear).expand().width(Constants.HEIGHT / 10).
                height(Constants.HEIGHT / 10).
                pad(Constants.HEIGHT / 20).
                top().right();
        // Linear filtering on the gear's texture smooths its edges while it turns.
        loaderAtlas.findRegion("loader-gear").getTexture().
                setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // One full turn every 3 seconds, repeated for as long as the actor lives.
        RotateByAction rotate = Actions.rotateBy(360f, 3f);
        RepeatAction repeatRotation = new RepeatAction();
        repeatRotation.setCount(RepeatAction.FOREVER);
        repeatRotation.setAction(rotate);
        gear.addAction(repeatRotation);

        Table logoLayer = new Table();

        logo.setOrigin(Align.center);
        // The scale is derived from the design height: a 400-pixel-tall logo with a height of 800
        // starts at 0.5, a quarter of the height. It then grows over 10 seconds to about 0.67, a
        // third, around its centre.
        logo.setScale(Constants.HEIGHT / logo.getHeight() / 4f);
        ScaleToAction scale = new ScaleToAction();
        scale.setScale(Constants.HEIGHT / logo.getHeight() / 3f);
        scale.setDuration(10f);
        logo.addAction(scale);
        logoLayer.add(logo);

        // The gear layer is added last so it draws over the logo.
        layer.add(logoLayer);
        layer.add(gearLayer);

        stage.addActor(layer);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.9411765f,
                0.9411765f,
                0.9411765f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        timer = timer - delta;

        // AssetManager.update returns true once its queue is empty. The main load is queued only
        // after the loader assets finish, and startLoading keeps loadGame from being queued again
        // on later frames.
        if (Assets.getInstance().getLoadAssetManager().update()) {
            if (!startLoading) {
                Assets.getInstance().loadGame();
                startLoading = true;
            }
            // Task was finished? - Go to next screen
            if (Assets.getInstance().getMainAssetManager().update() && timer <= 0) {
                // configureGameAssets must run before MenuScreen is built, because the menu's
                // constructor reads regions, skin and strings from Assets straight away.
                Assets.getInstance().configureGameAssets();
                game.setScreen(new MenuScreen(game));
            }
        }

        stage.act(delta);
        stage.draw();

    }

    @Override
    public void hide() {
        Assets.getInstance().unloadLoader();
        // render still draws the stage after setScreen, so it is disposed once this frame is over.
        Gdx.app.postRunnable(stage::dispose);
    }
}
