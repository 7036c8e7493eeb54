/*
 * A game screen that draws three stages each frame: a stretched background image, the board in a
 * fit viewport, and a stretched UI layer with the turn label, side names and icons, fire
 * indicators and a back button. Input goes through a multiplexer over all three stages and this
 * screen. Opening a dialog narrows input to the UI stage, and onCloseDialog restores the
 * multiplexer before it resets the game or returns to the parent screen. Game code drives the
 * screen through setTurn, updateUI and showDialog.
 */
package com.fenrovio.mspaslab.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.FenroVio;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.loader.GameSkin;
import com.fenrovio.mspaslab.model.FullBoard;
import com.fenrovio.mspaslab.model.GameMode;
import com.fenrovio.mspaslab.model.GameState;
import com.fenrovio.mspaslab.model.ParticleEffectActor;
import com.fenrovio.mspaslab.model.Tile;
import com.fenrovio.mspaslab.model.pieces.Side;
import com.fenrovio.mspaslab.screens.AbstractScreen;
import com.fenrovio.mspaslab.screens.dialogs.DialogClose;
import com.fenrovio.mspaslab.screens.dialogs.DialogCommand;
import com.fenrovio.mspaslab.screens.dialogs.DialogScreen;
import com.fenrovio.mspaslab.screens.dialogs.DialogScreenAgain;
import com.fenrovio.mspaslab.screens.dialogs.DialogScreenBack;

public class GameRenderer extends AbstractScreen implements DialogClose {
    private final FitViewport viewport;
    private final StretchViewport backViewport;
    private final StretchViewport uiViewport;

    private final Stage stage;
    private final Stage backStage;
    private final Stage uiStage;

    private FullBoard fullBoard;

    private DialogScreen dialogScreenAgain;
    private DialogScreen dialogScreenBack;

    private FenroVio game;
    private GameMode gameMode;

    private Screen parentScreen;

    private Label lblTurn;
    private String turn = "1";

    private ParticleEffectActor redFireEffect;
    private ParticleEffectActor blueFireEffect;

    private int gamesCount = 0;

    private InputMultiplexer multiplexer;

    public GameRenderer(FullBoard fullBoard, FenroVio game, Screen screen, GameMode gameMode) {
        // The board's virtual size is the full board plus 4 units of width and 1 unit of height.
        // FitViewport keeps that aspect ratio and letterboxes the rest.
        this.viewport = new FitViewport(Constants.FULL_BOARD_WIDTH + 4, Constants.FULL_BOARD_HEIGHT + 1);
        this.backViewport = new StretchViewport(Constants.WIDTH, Constants.HEIGHT);
        this.uiViewport = new StretchViewport(Constants.WIDTH, Constants.HEIGHT);

        this.stage = new Stage(viewport);
        this.backStage = new Stage(backViewport);
        this.uiStage = new Stage(uiViewport);

        this.fullBoard = fullBoard;
        this.game = game;
        this.parentScreen = screen;
        this.gameMode = gameMode;

        final Image bg = new Image(Assets.getInstance().getGameBackground());
        bg.setFillParent(true);
        backStage.addActor(bg);

        // Input routing is installed during construction, so the stages take input as soon as the
        // screen exists.
        configureMultiplexer(new InputMultiplexer());

        stage.addActor(fullBoard);

        initUi();
    }

    private void initUi() {
        lblTurn = new Label("", Assets.getInstance().getUiSkin(), GameSkin.FONT_MIDDLE, Color.WHITE);
        // The text is the localized "turn" string, then " :", then the turn value, e.g. "Turn :1".
        // renderGui rebuilds it every frame.
        lblTurn.setText(Assets.getInstance().getLocalizationStrings().get("turn").concat(" :").concat(turn));

        final Stack stack = new Stack();
        stack.setFillParent(true);

        Table turnTable = new Table();
        turnTable.setFillParent(true);
        turnTable.add(lblTurn).expand().bottom().right().pad(Constants.WIDTH / 100);

        Table fireTable = new Table();
        fireTable.setFillParent(true);

        String whiteSide = null;
        String blackSide = null;
        // Only AI and PVP assign side names; any other mode leaves both null.
        switch (gameMode) {
            case AI:
                whiteSide = Assets.getInstance().getLocalizationStrings().get("player");
                blackSide = Assets.getInstance().getLocalizationStrings().get("ai");
                break;
            case PVP:
                whiteSide = Assets.getInstance().getLocalizationStrings().get("attackers");
                blackSide = Assets.getInstance().getLocalizationStrings().get("defenders");
                break;
        }

        final Label whiteSideLabel = new Label(whiteSide, Assets.getInstance().getUiSkin(), GameSkin.FONT_LARGE, Color.WHITE);
        final Label blackSideLabel = new Label(blackSide, Assets.getInstance().getUiSkin(), GameSkin.FONT_LARGE, Color.WHITE);

        Table sideLabelTable = new Table();
        sideLabelTable.setFillParent(true);

        // The player and AI icons are used in both modes; only the label text depends on the mode.
        final Image whitePlayerImg = new Image(Assets.getInstance().getPlayerIconRegion());
        final Image blackPlayerImg = new Image(Assets.getInstance().getAiIconRegion());

        // Each fire cell is a twelfth of the width, and each effect is placed at half that, the
        // centre of its cell. If WIDTH were 1200, the cell would be 100 units and the effect would
        // sit at (50, 50).
        int fireSize = Constants.WIDTH / 12;
        redFireEffect = new ParticleEffectActor(Assets.getInstance().getRedFireEffect(), fireSize / 2, fireSize / 2);
        redFireEffect.setVisible(false);
        // Both effects start running but hidden; updateUI decides which one shows.
        redFireEffect.start();

        blueFireEffect = new ParticleEffectActor(Assets.getInstance().getBlueFireEffect(), fireSize / 2, fireSize / 2);
        blueFireEffect.setVisible(false);
        blueFireEffect.start();

        final Group whiteSideGroup = new Group();
        // The fire is added before the icon, so the Group draws it behind the icon.
        whiteSideGroup.addActor(redFireEffect);
        whiteSideGroup.addActor(whitePlayerImg);

        final Group blackSideGroup = new Group();
        blackSideGroup.addActor(blueFireEffect);
        blackSideGroup.addActor(blackPlayerImg);

        // The white side's group and name go top-left in fireTable, and the black side's go
        // top-right in sideLabelTable.
        fireTable.add(whiteSideGroup).expandX().top().left().pad(Constants.WIDTH / 100).size(fireSize, fireSize);
        fireTable.row();
        fireTable.add(whiteSideLabel).padLeft(Constants.WIDTH / 100).expand().left().top();
        sideLabelTable.add(blackSideGroup).expandX().top().right().pad(Constants.WIDTH / 100).size(fireSize, fireSize);
        sideLabelTable.row();
        sideLabelTable.add(blackSideLabel).padRight(Constants.WIDTH / 100).expandY().right().top();

        Table backButtonTable = new Table();
        backButtonTable.pad(Constants.HEIGHT / 48);
        final ImageButton backButton = new ImageButton(Assets.getInstance().getUiSkin(), "back");
        // The width comes from the skin image's aspect ratio, so scaling the button to HEIGHT/10
        // high keeps its proportions.
        float aspectRatio = backButton.getWidth() / backButton.getHeight();
        backButtonTable.add(backButton).expand().bottom().left().height(Constants.HEIGHT / 10).width(Constants.HEIGHT / 10 * aspectRatio);

        // As the Stack's first child, the back-button table is drawn beneath the other tables.
        stack.add(backButtonTable);

        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBackClicked();
            }
        });

        stack.add(fireTable);
        stack.add(sideLabelTable);
        stack.add(turnTable);

        uiStage.addActor(stack);

        // Both dialogs get this screen as their DialogClose, so closing either one calls
        // onCloseDialog.
        dialogScreenAgain = new DialogScreenAgain(this);
        dialogScreenBack = new DialogScreenBack(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.4f, 1);
        // The frame is cleared and then the layers are drawn background, board, UI, so each layer
        // overlaps the one before.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        renderBackground();
        renderBoard();
        renderGui();
    }

    private void renderBoard() {
        // The three stages share one GL viewport, so each viewport must be applied before its
        // stage draws. Otherwise the stage would draw with whichever viewport was applied last.
        viewport.apply();

        // The no-argument act() takes its delta from the frame time, not from render's delta.
        stage.act();
        stage.draw();
    }

    private void renderBackground() {
        backViewport.apply();

        backStage.act();
        backStage.draw();
    }

    private void renderGui() {
        // The label is rebuilt every frame, so a value passed to setTurn shows on the next frame.
        lblTurn.setText(Assets.getInstance().getLocalizationStrings().get("turn").concat(" :").concat(turn));

        uiViewport.apply();
        uiStage.act();
        uiStage.draw();
    }


    public void setSize (int w, int h) {
        // Only the board and background viewports are updated here. The true flag recentres the
        // background camera, while the board camera keeps its position.
        stage.getViewport().update(w, h, false);
        backStage.getViewport().update(w, h, true);
    }

    @Override
    public void dispose () {
        stage.dispose();
        backStage.dispose();
        uiStage.dispose();
    }

    @Override
    public void onCloseDialog(DialogCommand dialogCommand) {
        // The full multiplexer is restored first, because opening a dialog had narrowed input to
        // uiStage alone.
        Gdx.input.setInputProcessor(multiplexer);
        switch (dialogCommand) {
            case RESET_GAME:
                fullBoard.resetGame();
                break;
            case RETURN_TO_MENU:
                game.setScreen(parentScreen);
                break;
        }

        gamesCount++;
        if(gamesCount >= 0) {
            game.getAdHandler().showAds(false);
        }

        // MathUtils.random(0, 1) is inclusive, so this branch runs on about half of closes.
        if (MathUtils.random(0, 1) == 0) {
            game.getAdHandler().showAdsPager(false);
        }
    }

    public void showDialog(final GameState gameState) {
        // Selection and highlight flags are cleared on every tile so the board behind the dialog
        // shows no leftover marks. The loops assume the tile array is at least BOARD_WIDTH by
        // BOARD_HEIGHT.
        final Tile[][] tiles = fullBoard.getBoard().getTiles();

        fullBoard.getBoard().controller.removeMoveHighlights();

        for(int x = 0 ; x < Constants.BOARD_WIDTH; x++) {
            for(int y = 0 ; y < Constants.BOARD_HEIGHT; y++) {

                tiles[x][y].isSelected = false;
                tiles[x][y].isHighlighted = false;
            }
        }

        // The dialog appears after one second; until then, input still goes to the full
        // multiplexer.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Each case first routes input to uiStage so only the dialog responds, then picks
                // a sound and a message key. LOSE plays the defeat sound, NEUTRAL plays the draw
                // sound, and the win states play victory. The default case shows "draw" with no
                // sound.
                switch(gameState) {
                    case LOSE:
                        Gdx.input.setInputProcessor(uiStage);
                        Assets.getInstance().getDefeatSound().play();
                        dialogScreenAgain.show(uiStage, "lose");
                        break;
                    case WIN:
                        Gdx.input.setInputProcessor(uiStage);
                        Assets.getInstance().getVictorySound().play();
                        dialogScreenAgain.show(uiStage, "win");
                        break;
                    case NEUTRAL:
                        Gdx.input.setInputProcessor(uiStage);
                        Assets.getInstance().getDrawSound().play();
                        dialogScreenAgain.show(uiStage, "draw");
                        break;
                    case ATTACKERS_WIN:
                        Gdx.input.setInputProcessor(uiStage);
                        Assets.getInstance().getVictorySound().play();
                        dialogScreenAgain.show(uiStage, "attackers_win");
                        break;
                    case DEFENDERS_WIN:
                        Gdx.input.setInputProcessor(uiStage);
                        Assets.getInstance().getVictorySound().play();
                        dialogScreenAgain.show(uiStage, "defenders_win");
                        break;
                    default:
                        Gdx.input.setInputProcessor(uiStage);
                        dialogScreenAgain.show(uiStage, "draw");
                        break;
                }
            }
        }, 1);
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    public void configureMultiplexer(InputMultiplexer im) {
        // The multiplexer offers events in this order: board stage, background, UI, then this
        // screen. Keys the stages leave unhandled reach keyDown here.
        im.addProcessor(stage);
        im.addProcessor(backStage);
        im.addProcessor(uiStage);
        im.addProcessor(this);

        // Catching the back key sends the Android back button to keyDown instead of leaving the
        // app.
        Gdx.input.setCatchBackKey(true);

        Gdx.input.setInputProcessor(im);
        multiplexer = im;
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.BACK){
            onBackClicked();
        }
        // Every key is reported as handled, not only BACK.
        return true;
    }

    private void onBackClicked() {
        // Input is narrowed to the UI stage so the board ignores touches while the back dialog is
        // open; onCloseDialog restores the multiplexer.
        Gdx.input.setInputProcessor(uiStage);
        dialogScreenBack.show(uiStage, "back");
    }

    public void updateUI(Side side) {
        // WHITE shows the red fire next to the left-hand group; any other side shows the blue
        // fire. Exactly one effect is visible after each call.
        if (side == Side.WHITE) {
            redFireEffect.setVisible(true);
            blueFireEffect.setVisible(false);
        } else {
            blueFireEffect.setVisible(true);
            redFireEffect.setVisible(false);
        }
    }
}
