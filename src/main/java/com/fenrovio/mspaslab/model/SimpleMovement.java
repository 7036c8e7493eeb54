/*
 * An immutable square that can check whether it lies on the playing board.
 */
package com.fenrovio.mspaslab.model;

import com.fenrovio.mspaslab.Constants;

/**
 * A board square, given in tile units.
 */
public class SimpleMovement {
    private final int x;
    private final int y;

    public SimpleMovement(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * The border is excluded, so valid x is 0 to 11 and y is 0 to 7; (12, 0) is off the board.
     */
    public boolean isOnBoard() {
        return x >= 0 && x < Constants.BOARD_WIDTH && y >= 0 && y < Constants.BOARD_HEIGHT;
    }
}
