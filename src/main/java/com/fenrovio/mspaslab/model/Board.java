/*
 * Holds the playing grid as a scene2d Table: one Tile actor and at most one Piece per cell, with
 * pieces indexed [x][y] in board units where each cell is 1×1. populate lays out the starting
 * position, and relocatePieceAt and removePieceAt change it. Both report back through the
 * BoardController attached with addController, so a controller must be set before any move,
 * capture or reset. The pieces array is updated at once, while the on-screen actor catches up
 * through an animation.
 */
package com.fenrovio.mspaslab.model;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.controller.BoardController;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.model.pieces.Dux;
import com.fenrovio.mspaslab.model.pieces.Men;
import com.fenrovio.mspaslab.model.pieces.Piece;

public class Board extends Table {

    /**
     * Indexed [x][y]; both arrays are sized once from Constants and never resized.
     */
    private final Tile[][] tiles;
    private final Piece[][] pieces;
    public Piece selectedPiece;
    private Dux whiteDux;
    private Dux blackDux;
    public BoardController controller;

    public Board() {
        tiles = new Tile[Constants.BOARD_WIDTH][Constants.BOARD_HEIGHT];
        pieces = new Piece[Constants.BOARD_WIDTH][Constants.BOARD_HEIGHT];
        setBounds(0,0, Constants.BOARD_WIDTH, Constants.BOARD_HEIGHT);
        for(int x = 0; x < Constants.BOARD_WIDTH; x++) {
            for (int y = 0; y < Constants.BOARD_HEIGHT; y++) {
                tiles[x][y] = new Tile(x,y);
                addActor(tiles[x][y]);
            }
        }
    }

    /**
     * There is no bounds check here, unlike getPieceAt, so out-of-range coordinates throw
     * ArrayIndexOutOfBoundsException.
     */
    public Tile getTileAt(int x, int y) { return tiles[x][y]; }

    public Piece getPieceAt(int x, int y) {
        // Off-board coordinates read as an empty cell, so callers can probe past the edge without
        // checking first.
        if (x < 0 || x >= Constants.BOARD_WIDTH || y < 0 || y >= Constants.BOARD_HEIGHT) return null;
        return pieces[x][y];
    }

    /**
     * White men fill row 0 and black men fill the top row, one per column; each Dux stands one row
     * inside its side, white at column 6 and black at column 5.
     */
    public void populate() {
        whiteDux = new Dux(6, 1, true);
        blackDux = new Dux(5, Constants.BOARD_HEIGHT - 2, false);
        for (int w = 0; w < Constants.BOARD_WIDTH; w++) {
            addPiece(new Men(w, 0, true));
            addPiece(new Men(w, Constants.BOARD_HEIGHT-1, false));
        }
        addPiece(whiteDux);
        addPiece(blackDux);
    }

    public void addPiece(Piece piece) {
        addActor(piece);
        // The slot comes from the actor's truncated position, so the piece must already sit on
        // whole-number coordinates.
        pieces[(int) piece.getX()][(int) piece.getY()] = piece;
    }

    public void relocatePieceAt(int initialX, int initialY, int finalX, int finalY) {
        // The array is updated before the animation runs, so game logic sees the new position at
        // once while the actor still shows the old one; onPieceMoved fires only after the slide
        // ends.
        controller.animationActive = true;
        Assets.getInstance().getMoveSound().play(Assets.SOUND_VOLUME);
        Piece piece = pieces[initialX][initialY];
        pieces[finalX][finalY] = piece;
        pieces[initialX][initialY] = null;

        Action runnable = new Action() {
            @Override
            public boolean act(float delta) {
                controller.onPieceMoved(piece, finalX, finalY);
                // Returning true completes the action, so the callback runs once.
                return true;
            }
        };
        SequenceAction sequenceAction = new SequenceAction();
        MoveToAction moveToAction = new MoveToAction();
        // The slide lasts 0.15 s per tile of Manhattan distance: moving from (2,3) to (2,7) takes
        // 4 × 0.15 = 0.6 s.
        moveToAction.setDuration((Math.abs(initialX - finalX) + Math.abs(initialY - finalY)) * 0.15f);
        moveToAction.setPosition(finalX, finalY);
        sequenceAction.addAction(moveToAction);
        sequenceAction.addAction(runnable);
        piece.addAction(sequenceAction);
    }

    public void removePieceAt(int posX, int posY) {
        Piece piece = pieces[posX][posY];
        // An empty cell does nothing, and the controller is not called.
        if (piece != null) {
            piece.remove();
            pieces[posX][posY] = null;

            controller.addCapturedPiece(piece);
        }

    }

    public void addController(BoardController listener) {
        this.controller = listener;
        addListener(listener);
    }

    /**
     * Clears every tile flag and piece, repopulates the start position, then tells the controller;
     * captured pieces held outside the board are not touched here.
     */
    public void resetAll() {
        for (int x = 0; x < Constants.BOARD_WIDTH; x++) {
            for (int y = 0; y < Constants.BOARD_HEIGHT; y++) {
                tiles[x][y].isSelected = false;
                tiles[x][y].isHighlighted = false;
                if (pieces[x][y] != null) {
                    pieces[x][y].remove();
                    pieces[x][y] = null;
                }
            }
        }
        populate();
        controller.resetGame();
    }

    public Dux getWhiteDux() {
        return whiteDux;
    }

    public Dux getBlackDux() {
        return blackDux;
    }

    /**
     * Builds a fresh Board from the pieces of the argument, not of this instance. Only Men and Dux
     * are copied, as new actors at the same cells, and the copy's dux fields point at the new
     * duxes. No controller is attached to the copy.
     */
    public Board clone(Board board) {
        Board copy = new Board();
        for (int x = 0; x < Constants.BOARD_WIDTH; x++) {
            for (int y = 0; y < Constants.BOARD_HEIGHT; y++) {
                Piece piece = board.getPieceAt(x, y);
                if (piece instanceof Men) {
                    copy.addPiece(new Men((int) piece.getX(), (int) piece.getY(), piece.isWhite));
                } else if (piece instanceof Dux) {
                    if (piece.isWhite) {
                        copy.addPiece(copy.whiteDux = new Dux((int) piece.getX(), (int) piece.getY(), piece.isWhite));
                    } else {
                        copy.addPiece(copy.blackDux = new Dux((int) piece.getX(), (int) piece.getY(), piece.isWhite));
                    }
                }
            }
        }
        return copy;
    }

    /**
     * Returns the live array, so writes through it change this board.
     */
    public Piece[][] getPieces() {
        return pieces;
    }

    public Tile[][] getTiles() {
        return tiles;
    }
}
