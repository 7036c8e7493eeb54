/*
 * Shows a credits page over a paper background, with a back button that returns to the screen that
 * opened it. The constructor only makes sure game assets are loaded. show creates a fresh stage,
 * routes input through a multiplexer with the screen ahead of the stage, and builds the layout in
 * rebuildStage. The on-screen back button and the device back key both end in onBackClicked, which
 * hands control to the stored parent screen; leaving calls hide, which frees the stage that show
 * built.
 */
package com.fenrovio.mspaslab.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.loader.Assets;

public class AuthorsScreen extends AbstractScreen implements Screen {

    private Stage stage;
    private Viewport viewPort;
    private Game game;
    private Screen parentScreen;

    public AuthorsScreen(Game game, Screen parentScreen) {
        this.game = game;
        this.parentScreen = parentScreen;
        // Assets is shared by all screens; loadGame runs only when nothing has loaded it yet, and
        // rebuildStage needs it because it reads the paper region, skin and localized strings from
        // there.
        if (!Assets.getInstance().isLoaded()) {
            Assets.getInstance().loadGame();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.16470589f,
                0.14901961f,
                0.13725491f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

        // The false argument keeps the camera where it is rather than recentering it;
        // requestRendering then asks for a frame so the new size appears even when continuous
        // rendering is off.
        stage.getViewport().update(width, height, false);

        Gdx.graphics.requestRendering();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void show() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The screen goes in before the stage, and keyDown returns true for every key, so key-down
        // events stop here and never reach the stage.
        multiplexer.addProcessor(this);
        viewPort = new ScreenViewport();
        stage = new Stage(viewPort);
        multiplexer.addProcessor(stage);

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(multiplexer);

        rebuildStage();
        // Sizes the viewport to the fixed design size before the first frame; Game.setScreen calls
        // resize again with the real window size right after show.
        resize(Constants.WIDTH, Constants.HEIGHT);
    }

    @Override
    public void hide() {
        // show() builds a new stage, so the old one is freed when the screen is left or the game quits.
        stage.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    private void rebuildStage() {
        Stack stack = new Stack();
        stack.setSize(Constants.WIDTH, Constants.HEIGHT);
        stage.clear();

        // Background Layer
        Table layout = new Table();
        Image background = new Image(Assets.getInstance().getClearPaperRegion());
        // The background keeps its aspect ratio at full design height: a 1024 by 768 region gives
        // a ratio of about 1.33, so with a height of 720 it is drawn 960 wide.
        float ratio = background.getWidth() / background.getHeight();
        layout.add(background).width(Constants.HEIGHT * ratio).height(Constants.HEIGHT);
        stack.add(layout);

        // Navigation Layer
        Table navigationLayer = new Table();
        navigationLayer.pad(Constants.HEIGHT / 48);
        final ImageButton buttonBack =
                new ImageButton(Assets.getInstance().getUiSkin(), "back");

        // The width comes from the skin button's preferred size, so the icon keeps its shape at a
        // tenth of the design height; expand lets bottom().left() pin it to that corner.
        float buttonRatio = buttonBack.getWidth() / buttonBack.getHeight();
        navigationLayer.add(buttonBack).expand().bottom().left().
                height(Constants.HEIGHT / 10).
                width(Constants.HEIGHT / 10 * buttonRatio);
        stack.add(navigationLayer);

        Table authorsLayer = new Table();
        Label.LabelStyle boldLabelStyle = Assets.getInstance().getUiSkin().get("label-rules-very-large", Label.LabelStyle.class);
        Label.LabelStyle largeLabelStyle = Assets.getInstance().getUiSkin().get("label-rules-large", Label.LabelStyle.class);
        I18NBundle textsBundle = Assets.getInstance().getLocalizationStrings();

        Label spaskiy = new Label(textsBundle.get("spaskiy"), boldLabelStyle);
        authorsLayer.add(spaskiy).center();
        authorsLayer.row();
        Label code = new Label(textsBundle.get("code_design"), largeLabelStyle);
        // The role line is right-aligned and padded on the left by half the width of the name
        // above it, which shifts it to the right of the centred name in this single-column table.
        // The following names get extra top padding to separate the pairs.
        authorsLayer.add(code).right().padLeft(spaskiy.getWidth()/2);
        authorsLayer.row();
        Label spaskanv = new Label(textsBundle.get("spaskayanv"), boldLabelStyle);
        authorsLayer.add(spaskanv).center().padTop(Constants.HEIGHT/20);
        authorsLayer.row();
        authorsLayer.add(new Label(textsBundle.get("modeling"), largeLabelStyle)).right().padLeft(spaskanv.getWidth()/2);
        authorsLayer.row();
        Label spaskaam = new Label(textsBundle.get("spaskayaam"), boldLabelStyle);
        authorsLayer.add(spaskaam).center().padTop(Constants.HEIGHT/20);
        authorsLayer.row();
        authorsLayer.add(new Label(textsBundle.get("testing"), largeLabelStyle)).right().padLeft(spaskaam.getWidth()/2);
        stack.add(authorsLayer);

        //Add layers to stage
        stage.addActor(stack);

        buttonBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBackClicked();
            }
        });
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            onBackClicked();
        }

        return true;
    }
    private void onBackClicked() {
        game.setScreen(parentScreen);
    }
}
