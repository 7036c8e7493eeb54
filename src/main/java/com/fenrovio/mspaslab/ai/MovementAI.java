package com.fenrovio.mspaslab.ai;

import com.fenrovio.mspaslab.model.pieces.Piece;

/**
 * A move chosen by the computer: the piece and the square it goes to.
 */
public class MovementAI {
    private final Piece piece;
    private final int x;
    private final int y;

    public MovementAI(Piece piece, int x, int y) {
        this.piece = piece;
        this.x = x;
        this.y = y;
    }

    public Piece getPiece() {
        return piece;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
