/*
 * Assembles the board, its border and the capture counter into one group and resets them together.
 * Actors added later draw on top, so the counter lies over the board. The offsets place the board
 * one cell right of the border and one cell up.
 */
package com.fenrovio.mspaslab.model;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.fenrovio.mspaslab.Constants;

public class FullBoard extends WidgetGroup {
    private Board board;
    private BoardBorder border;
    private Counter counter;

    public FullBoard() {
        initGame();
    }

    private void initGame() {
        board = new Board();
        board.populate();
        border = new BoardBorder(0, 0, Constants.FULL_BOARD_WIDTH, Constants.FULL_BOARD_HEIGHT);
        counter = new Counter(0, 0, Constants.FULL_BOARD_WIDTH + 4, Constants.FULL_BOARD_HEIGHT);
        addActor(border);
        addActor(board);
        addActor(counter);
        board.setPosition(3f, 1f);
        border.setPosition(2f, 0f);
        setPosition(0, 0.5f);
    }

    public Board getBoard() {
        return board;
    }

    public Counter getCounter() {
        return counter;
    }

    public void resetGame() {
        // The board reset runs first, and it also calls the controller's resetGame before the
        // counter is cleared.
        board.resetAll();
        counter.resetGame();
    }
}
