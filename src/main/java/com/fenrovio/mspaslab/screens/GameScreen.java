/*
 * Runs one match in the mode chosen on the menu by wiring a fresh board, controller and renderer
 * together each time the screen is shown, then forwarding frames and size changes to the renderer.
 * The board is given the controller, the controller is given the renderer, and the renderer
 * receives the game and the parent screen.
 */
package com.fenrovio.mspaslab.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.FenroVio;
import com.fenrovio.mspaslab.controller.BoardController;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.model.FullBoard;
import com.fenrovio.mspaslab.model.GameMode;
import com.fenrovio.mspaslab.view.GameRenderer;

public class GameScreen extends ScreenAdapter {

    private GameRenderer renderer;
    private FenroVio game;
    private Screen parentScreen;
    private GameMode gameMode;

    public GameScreen(FenroVio game, GameMode mode, Screen parentScreen) {
        this.game = game;
        this.parentScreen = parentScreen;
        this.gameMode = mode;
    }

    @Override
    public void render(float delta) {
        // The renderer exists only after show. Game.setScreen calls show before any resize or
        // render, so this order holds.
        renderer.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        renderer.setSize(width, height);
    }

    @Override
    public void show() {
        if (!Assets.getInstance().isLoaded()) {
            Assets.getInstance().loadGame();
        }
        FullBoard board = new FullBoard();
        BoardController controller = new BoardController(board, gameMode);
        board.getBoard().addController(controller);
        renderer = new GameRenderer(board, game, parentScreen, gameMode);
        renderer.setSize(Constants.WIDTH, Constants.HEIGHT);

        controller.addGameRenderer(renderer);
    }

    @Override
    public void dispose() {
        Assets.getInstance().disposeGame();
        renderer.dispose();
    }
}
