/*
 * Shows the game rules as a vertically scrolling list of wrapped text and pictures on a paper
 * background, with a back button in the bottom-left corner. The constructor makes sure assets are
 * loaded, and show() then builds the viewport, the stage and the input chain before rebuildStage()
 * lays out the actors. Back navigation, from the on-screen button or the device BACK key, goes
 * through onBackClicked(), which switches the Game to the parent screen and disposes this screen's
 * stage.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.loader.Assets;

public class RulesScreen extends AbstractScreen implements Screen {
    private Assets assets;
    private Stage stage;
    private Viewport viewPort;

    private Game game;
    private Screen parentScreen;

    /**
     * Keeps the Game and the screen to return to, and starts asset loading if needed so that
     * show() and rebuildStage() can read regions, skin and strings.
     */
    public RulesScreen(Game game, Screen parentScreen) {
        this.game = game;
        this.parentScreen = parentScreen;
        if (!Assets.getInstance().isLoaded()) {
            Assets.getInstance().loadGame();
        }
    }

    @Override
    public void show() {
        assets = Assets.getInstance();

        // The screen itself is added before the stage, so keyDown() sees keys first; because
        // keyDown() returns true for every key, the stage never receives key-down events.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Layout below is in fixed world units of Constants.WIDTH by Constants.HEIGHT, which
        // StretchViewport stretches to fill any window.
        viewPort = new StretchViewport(Constants.WIDTH, Constants.HEIGHT);
        stage = new Stage(viewPort);
        inputMultiplexer.addProcessor(stage);

        // Must run after stage and assets are assigned, because rebuildStage() uses both.
        rebuildStage();
        // Catching the back key keeps the system from handling BACK itself, so it reaches
        // keyDown().
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(inputMultiplexer);
        resize(Constants.WIDTH, Constants.HEIGHT);
    }

    @Override
    public void render(float delta) {
        // Clear colour given as 0-255 channel values divided into the 0..1 range OpenGL expects.
        Gdx.gl.glClearColor(42 / 255f, 38 / 255f, 35 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // Passing false leaves the camera where it is instead of re-centring it.
        stage.getViewport().update(width, height, false);
        Gdx.graphics.requestRendering();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The stage is the only resource this screen creates; textures and skin belong to Assets.
        stage.dispose();
    }

    private void rebuildStage() {
        Stack stackOverlay = new Stack();
        stackOverlay.setSize(Constants.WIDTH, Constants.HEIGHT);

        Image background = new Image(Assets.getInstance().getClearPaperRegion());
        // Background fills the full world height, and its width follows the image's aspect ratio,
        // e.g. a 3:4 image at height 800 gets width 600.
        float ratio = background.getWidth() / background.getHeight();
        Table backgroundTable = new Table();
        backgroundTable.add(background).width(Constants.HEIGHT * ratio).height(Constants.HEIGHT);

        // Every rule label shares the "label-rules" style; wrapping only works because each
        // label's cell uses expand().fill() to give it a width.
        Label.LabelStyle labelStyle = assets.getUiSkin().get("label-rules", Label.LabelStyle.class);
        I18NBundle locale = assets.getLocalizationStrings();
        Label lblRule1 = new Label(locale.get("rule_1"), labelStyle);
        lblRule1.setWrap(true);
        Label lblRule2 = new Label(locale.get("rule_2"), labelStyle);
        lblRule2.setWrap(true);
        Label lblRule3 = new Label(locale.get("rule_3"), labelStyle);
        lblRule3.setWrap(true);
        Label lblRule4 = new Label(locale.get("rule_4"), labelStyle);
        lblRule4.setWrap(true);
        Label lblRule5 = new Label(locale.get("rule_5"), labelStyle);
        lblRule5.setWrap(true);

        Table table = new Table();
        Table rulesList = new Table();
        Image[] images = new Image[]{
                new Image(Assets.getInstance().getRules_1()),
                new Image(Assets.getInstance().getRules_2()),
                new Image(Assets.getInstance().getRules_3()),
                new Image(Assets.getInstance().getRules_4()),
        };

        float imgSize = Constants.HEIGHT / 4;
        // Rows alternate label and picture: five rule labels with the four pictures between them,
        // each on its own row.
        rulesList.add(lblRule1).expand().fill();
        rulesList.row();
        rulesList.add(images[0]).width(imgSize).height(imgSize);
        rulesList.row();
        rulesList.add(lblRule2).expand().fill();
        rulesList.row();
        rulesList.add(images[1]).width(imgSize).height(imgSize);
        rulesList.row();
        rulesList.add(lblRule3).expand().fill();
        rulesList.row();
        rulesList.add(images[2]).width(imgSize).height(imgSize);
        rulesList.row();
        rulesList.add(lblRule4).expand().fill();
        rulesList.row();
        rulesList.add(images[3]).width(imgSize).height(imgSize);
        rulesList.row();
        rulesList.add(lblRule5).expand().fill();
        rulesList.row();

        Table tableButtons = new Table();
        tableButtons.pad(Constants.HEIGHT / 48);
        ImageButton buttonBack = new ImageButton(Assets.getInstance().getUiSkin(), "back");
        float buttonRatio = buttonBack.getWidth() / buttonBack.getHeight();
        // The button is pinned bottom-left at a tenth of the world height, and its width keeps the
        // button's own aspect ratio.
        tableButtons.add(buttonBack).expand().bottom().left().height(Constants.HEIGHT / 10).width(Constants.HEIGHT / 10 * buttonRatio);
        // Children of the Stack are drawn and hit-tested in the order added: button table, then
        // background, then rules table.
        stackOverlay.add(tableButtons);
        buttonBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                onBackClicked();
            }
        });

        ScrollPane scrollPane = new ScrollPane(rulesList);
        // Only vertical scrolling is allowed, so wrapped labels stay the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        // The pane is 80% of the background's width and height so the rules sit inside the paper.
        table.add(scrollPane).width(Constants.HEIGHT * ratio * 0.8f).height(Constants.HEIGHT * 0.8f);

        stackOverlay.addActor(backgroundTable);
        stackOverlay.addActor(table);
        // Clearing first stops a repeated rebuild from stacking duplicate actors.
        stage.clear();
        stage.addActor(stackOverlay);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            onBackClicked();
        }
        return true;
    }

    /**
     * After this call the stage is disposed; showing this screen again works only because show()
     * creates a new stage.
     */
    private void onBackClicked() {
        game.setScreen(parentScreen);
        dispose();
    }

}
