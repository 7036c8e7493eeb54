/*
 * Lays out captured pieces beside the board and decides the game from how many of each colour have
 * been taken. Each captured piece is moved into this table, given a random tilt, and placed in a
 * column of eight. The counts in the two lists drive the result returned to the caller.
 */
package com.fenrovio.mspaslab.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fenrovio.mspaslab.model.pieces.Piece;

import java.util.ArrayList;
import java.util.List;

public class Counter extends Table {
    private List<Piece> capturedPiecesWhite;
    private List<Piece> capturedPiecesBlack;

    public Counter(int posX, int posY, int width, int height) {
        setBounds(posX, posY, width, height);
        capturedPiecesWhite = new ArrayList<>();
        capturedPiecesBlack = new ArrayList<>();
    }

    /**
     * Example: the ninth white capture finds 8 pieces already listed, so x = 1 + 16 = 17 and y = 8
     * % 8 = 0, starting a second column; black pieces use x = 1 for the first eight, then x = 0.
     */
    public GameState addCapturedPiece(Piece piece) {
        addActor(piece);
        int xPos = 0;
        piece.setRotation(MathUtils.random(0,360));
        piece.setOriginX(0.45f + MathUtils.random(0, 0.1f));
        if(piece.isWhite) {
            if (capturedPiecesWhite.size() >= 8) xPos++;
            xPos += 16;
            piece.setX(xPos);
            piece.setY(capturedPiecesWhite.size()%8);
            capturedPiecesWhite.add(piece);
        } else {
            if (capturedPiecesBlack.size() >= 8) xPos--;
            xPos += 1;
            piece.setX(xPos);
            piece.setY(capturedPiecesBlack.size()%8);
            capturedPiecesBlack.add(piece);
        }

        // The check uses ==, so only the capture that makes a list reach exactly 12 returns LOSE
        // or WIN; white is checked first.
        if (capturedPiecesWhite.size() == 12) {
            return GameState.LOSE;
        } else if (capturedPiecesBlack.size() == 12) {
            return GameState.WIN;
        }
        return GameState.PLAY;
    }

    public void resetGame() {
        for (Piece piece : capturedPiecesWhite) {
            piece.remove();
        }
        for (Piece piece : capturedPiecesBlack) {
            piece.remove();
        }
        capturedPiecesWhite.clear();
        capturedPiecesBlack.clear();
    }
}
