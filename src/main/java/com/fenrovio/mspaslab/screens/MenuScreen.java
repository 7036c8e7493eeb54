/*
 * Builds the main menu once, in the constructor, and keeps that stage for the screen's lifetime,
 * so returning from a sub-screen shows it again. The stage stacks a background, a faint marker
 * with particle circles, the title images and mode buttons, and an exit button with version text.
 * Buttons go through switchScreen, which fades the whole stage out before handing the game a new
 * GameScreen, RulesScreen or AuthorsScreen with this menu as parent. show undoes that fade,
 * restarts music and input, and picks the banner mode. The back key and the exit button both open
 * an exit dialog.
 */
package com.fenrovio.mspaslab.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.FenroVio;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.model.GameMode;
import com.fenrovio.mspaslab.screens.dialogs.DialogScreen;
import com.fenrovio.mspaslab.screens.dialogs.DialogScreenExit;
import com.fenrovio.mspaslab.screens.effect.Circle;

public class MenuScreen extends AbstractScreen {
    private FenroVio game;
    private DialogScreen dialogScreen;
    private Viewport viewPort;
    private Stage stage;
    private InputMultiplexer multiplexer;

    private Preferences prefs =
            Gdx.app.getPreferences("fenrovio_preferences");

    public MenuScreen(FenroVio game) {
        this.game = game;
        // A StretchViewport keeps a fixed design-size world and stretches it to the window, so all
        // sizes below are in design units.
        viewPort = new StretchViewport(Constants.WIDTH, Constants.HEIGHT);
        this.stage = new Stage(viewPort);
        this.dialogScreen = new DialogScreenExit();


        // The menu itself comes first in the multiplexer and keyDown consumes every key, so
        // key-down events do not reach the stage.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(multiplexer);

        rebuildStage();
    }

    @Override
    public void show() {
        // switchScreen fades the root to transparent before leaving; without resetting alpha here,
        // the menu would come back invisible.
        stage.getRoot().getColor().a = 1;

        // The play buttons stop the music before a match, while rules and authors leave it
        // playing, so it is restarted only when it has stopped.
        if (!Assets.getInstance().getMenuMusic().isPlaying()) {
            Assets.getInstance().getMenuMusic().play();
        }

        // Screens such as AuthorsScreen install their own input processor, so this one must be set
        // again each time the menu returns.
        Gdx.input.setInputProcessor(multiplexer);

        // Init Banner
        Integer counter = prefs.getInteger("session_counter");
        // LoaderScreen adds one to this counter each time it is constructed, storing 1 the first
        // time, so banners are shown once the count passes 3.
        if (counter > 3) {
            game.getAdHandler().showAds(true);
        } else {
            game.getAdHandler().showAds(false);
        }

        resize(Constants.WIDTH, Constants.HEIGHT);
    }

    /**
     * Stack children draw in the order they are added, so the background sits at the bottom and
     * the tools layer with the exit button is on top.
     */
    private void rebuildStage () {
        Stack stack = new Stack();
        stack.setSize(Constants.WIDTH, Constants.HEIGHT);

        Table backgroundLayer = buildLayoutBackground();
        Table uiLayer = buildLayoutUI();
        Table toolsLayer = buildToolsLayer();

        Stack particles = buildEffectsLayer();

        stack.add(backgroundLayer);
        stack.add(particles);
        stack.add(uiLayer);
        stack.add(toolsLayer);

        stage.addActor(stack);
    }
    private Stack buildEffectsLayer() {
        Stack particles = new Stack();
        Table markerLayer = new Table();
        Image marker = new Image(Assets.getInstance().getMarker());
        // The marker is drawn at 10 percent opacity in the bottom-right corner. It is a third of
        // the design height tall, with its width kept to its aspect ratio.
        marker.getColor().a = 0.1f;
        float ratio = marker.getWidth() / marker.getHeight();
        markerLayer.add(marker).expand().bottom().right().
                height(Constants.HEIGHT / 3).
                width(Constants.HEIGHT / 3 * ratio);
        particles.add(markerLayer);


        particles.setSize(Constants.WIDTH, Constants.HEIGHT);
        // Thirty Circle actors share the particles stack, which is sized to the design area before
        // they are added.
        for (int i = 0; i < 30; i++) {
            particles.addActor(new Circle());
        }

        return particles;
    }

    private Table buildToolsLayer() {
        Table uiLayer = new Table();
        uiLayer.pad(Constants.HEIGHT / 48);

        ImageButton buttonExit =
                new ImageButton(Assets.getInstance().getUiSkin(), "exit");

        // As on the authors screen, the exit icon keeps its aspect ratio at a tenth of the design
        // height, pinned to the bottom-left corner.
        float buttonRatio = buttonExit.getWidth() / buttonExit.getHeight();
        uiLayer.add(buttonExit).expand().bottom().left().
                height(Constants.HEIGHT / 10).
                width(Constants.HEIGHT / 10 * buttonRatio);


        Label.LabelStyle style = Assets.getInstance().getUiSkin().get("label", Label.LabelStyle.class);
        I18NBundle textsBundle = Assets.getInstance().getLocalizationStrings();
        // The label reads the localized version word, then a colon and space, then the value from
        // game.getVersion.
        String text = textsBundle.get("version").concat(": ").concat(game.getVersion());
        Label versionLabel = new Label(text, style);
        uiLayer.add(versionLabel).right().top().expand();

        buttonExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onExitClicked();
            }
        });

        return uiLayer;
    }
    private Table buildLayoutBackground() {
        Table backgroundLayer = new Table();
        Image background = new Image(Assets.getInstance().getMenuBackground());
        backgroundLayer.add(background);

        return backgroundLayer;
    }
    private Table buildLayoutUI() {
        Table uiLayer = new Table().top();

        Image image = new Image(Assets.getInstance().getMenuImage());
        float imageRatio = image.getWidth() / image.getHeight();
        // The cast wraps the whole product because dividing by 2.5 yields a double, which height
        // and width do not take. The picture is two-fifths of the design height tall.
        uiLayer.add(image).height((float)(Constants.HEIGHT / 2.5)).width((float)(Constants.HEIGHT / 2.5 * imageRatio));

        uiLayer.row();

        Image imageText = new Image(Assets.getInstance().getTextImage());
        float textRatio = imageText.getWidth() / imageText.getHeight();
        uiLayer.add(imageText).height(Constants.HEIGHT/6).
                width(Constants.HEIGHT/6 * textRatio);

        uiLayer.row();

        I18NBundle textsBundle = Assets.getInstance().getLocalizationStrings();

        final ImageTextButton buttonPlay =
                new ImageTextButton(textsBundle.get("play"), Assets.getInstance().getUiSkin(), "play");
        final ImageTextButton buttonPlayPvp =
                new ImageTextButton(textsBundle.get("pvp"), Assets.getInstance().getUiSkin(), "play");
        final ImageTextButton buttonPlayOnline =
                new ImageTextButton(textsBundle.get("online"), Assets.getInstance().getUiSkin(), "play");

        // One ratio, taken from the play button, sizes every button. All buttons therefore share
        // one width, a twelfth of the design height times that ratio, and are drawn a tenth of the
        // height high.
        float buttonRatio = buttonPlay.getWidth() / buttonPlay.getHeight();
        setUpPadding(buttonPlay);
        uiLayer.add(buttonPlay).
                height(Constants.HEIGHT/10).
                width(Constants.HEIGHT/12 * buttonRatio).
                padBottom(Constants.HEIGHT/100).
                padTop(Constants.HEIGHT/100);
        uiLayer.row();
        
        setUpPadding(buttonPlayPvp);
        uiLayer.add(buttonPlayPvp).
                height(Constants.HEIGHT/10).
                width(Constants.HEIGHT/12 * buttonRatio).
                padBottom(Constants.HEIGHT/100);
        uiLayer.row();

        final ImageTextButton buttonRule = new ImageTextButton(textsBundle.get("rules"),
                Assets.getInstance().getUiSkin(), "rules");
        setUpPadding(buttonRule);
        uiLayer.add(buttonRule).height(Constants.HEIGHT/10).
                width(Constants.HEIGHT/12 * buttonRatio).
                padBottom(Constants.HEIGHT/100);
        uiLayer.row();


        final ImageTextButton buttonAuthors = new ImageTextButton(textsBundle.get("authors"),
                Assets.getInstance().getUiSkin(), "authors");
        setUpPadding(buttonAuthors);
        uiLayer.add(buttonAuthors).height(Constants.HEIGHT/10).
                width(Constants.HEIGHT/12 * buttonRatio);

        // Listeners

        buttonPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Assets.getInstance().getMenuMusic().stop();
                // MenuScreen.this is passed as the parent, so the new screen can come back to this
                // instance with its stage intact.
                switchScreen(game, new GameScreen(game, GameMode.AI, MenuScreen.this));
            }
        });

        buttonPlayPvp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Assets.getInstance().getMenuMusic().stop();
                switchScreen(game, new GameScreen(game, GameMode.PVP, MenuScreen.this));
            }
        });
        buttonPlayOnline.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Assets.getInstance().getMenuMusic().stop();
                switchScreen(game, new GameScreen(game, GameMode.ONLINE, MenuScreen.this));
            }
        });
        buttonRule.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                switchScreen(game, new RulesScreen(game, MenuScreen.this));
            }
        });
        buttonAuthors.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                switchScreen(game, new AuthorsScreen(game, MenuScreen.this));
            }
        });

        return uiLayer;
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
        // Only the viewport is updated, without recentering the camera; the StretchViewport maps
        // the fixed design size onto the new window.
        stage.getViewport().update(width, height, false);
    }

    /**
     * Aligns the button contents left and sizes the icon cell from the button's own preferred
     * ratio. A 300 by 100 button (ratio 3) with a design height of 720 gets an icon of about 42 by
     * 42 with about 13 units of left padding.
     */
    public void setUpPadding(ImageTextButton button) {
        button.align(Align.left);

        float ratio = button.getWidth() / button.getHeight();
        button.getImageCell().
                padLeft(Constants.HEIGHT / 17 * ratio / 10f).
                height(Constants.HEIGHT/17).
                width(Constants.HEIGHT / 17 * ratio / 3f);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Because the back key is caught in the constructor, pressing it opens the exit dialog
        // instead of leaving; returning true marks every key as handled.
        if (keycode == Input.Keys.BACK) {
            onExitClicked();
        }

        return true;
    }

    private void onExitClicked() {
        dialogScreen.show(stage, "");
    }

    private void switchScreen(final Game game, final Screen newScreen) {
        // Alpha is forced to 1 so the fade always starts from fully visible. The run action fires
        // from stage.act inside render after 0.5 seconds, and only then is the new screen set.
        stage.getRoot().getColor().a = 1;
        SequenceAction action = new SequenceAction();
        action.addAction(Actions.fadeOut(0.5f));
        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreen(newScreen);
            }
        }));
        stage.getRoot().addAction(action);
    }
}
