package com.fenrovio.mspaslab.ai;

import com.badlogic.gdx.utils.Array;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.controller.BoardController;
import com.fenrovio.mspaslab.model.Board;
import com.fenrovio.mspaslab.model.SimpleMovement;
import com.fenrovio.mspaslab.model.Tile;
import com.fenrovio.mspaslab.model.pieces.Men;
import com.fenrovio.mspaslab.model.pieces.Piece;

/**
 * Chooses black's reply. It hems in the white dux when one move does it, else it captures a white
 * man, else it plays a random legal move.
 */
public class ArtificialIntelligence {
    private final Board board;
    private final BoardController controller;

    public ArtificialIntelligence(Board board, BoardController controller) {
        this.board = board;
        this.controller = controller;
    }

    /**
     * Returns null when black has no legal move.
     */
    public MovementAI createMovement() {
        Array<MovementAI> movements = new Array<>();
        for (Piece[] column : board.getPieces()) {
            for (Piece piece : column) {
                if (piece != null && !piece.isWhite) {
                    for (Tile tile : piece.getValidMoveTiles(board, true)) {
                        movements.add(new MovementAI(piece, (int) tile.getX(), (int) tile.getY()));
                    }
                }
            }
        }

        SimpleMovement matePosition = controller.getMatePosition(board.getWhiteDux());
        if (matePosition != null) {
            for (MovementAI movement : movements) {
                if (movement.getX() == matePosition.getX() && movement.getY() == matePosition.getY()) {
                    return movement;
                }
            }
        }

        // Each move is tried on a copy, so the live board and its controller are left alone.
        Board trial = board.clone(board);
        Piece[][] pieces = trial.getPieces();
        for (MovementAI movement : movements) {
            int fromX = (int) movement.getPiece().getX();
            int fromY = (int) movement.getPiece().getY();
            pieces[movement.getX()][movement.getY()] = pieces[fromX][fromY];
            pieces[fromX][fromY] = null;
            boolean captures = capturesWhiteMen(trial, movement.getX(), movement.getY());
            pieces[fromX][fromY] = pieces[movement.getX()][movement.getY()];
            pieces[movement.getX()][movement.getY()] = null;
            if (captures) {
                return movement;
            }
        }

        return movements.random();
    }

    /**
     * The rule of BoardController.checkAndCapture, for a black piece that has just reached (x, y):
     * a white man between it and another black piece in a line, or a white man on a corner with
     * black pieces on both squares beside that corner.
     */
    private boolean capturesWhiteMen(Board trial, int x, int y) {
        int[][] directions = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        for (int[] direction : directions) {
            if (isWhiteMen(trial, x + direction[0], y + direction[1])
                    && isBlack(trial, x + 2 * direction[0], y + 2 * direction[1])) {
                return true;
            }
        }

        for (int cornerX : new int[]{0, Constants.BOARD_WIDTH - 1}) {
            for (int cornerY : new int[]{0, Constants.BOARD_HEIGHT - 1}) {
                int besideX = cornerX == 0 ? 1 : cornerX - 1;
                int besideY = cornerY == 0 ? 1 : cornerY - 1;
                if (isWhiteMen(trial, cornerX, cornerY)
                        && (x == besideX && y == cornerY && isBlack(trial, cornerX, besideY)
                        || x == cornerX && y == besideY && isBlack(trial, besideX, cornerY))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isWhiteMen(Board trial, int x, int y) {
        Piece piece = trial.getPieceAt(x, y);
        return piece instanceof Men && piece.isWhite;
    }

    private boolean isBlack(Board trial, int x, int y) {
        Piece piece = trial.getPieceAt(x, y);
        return piece != null && !piece.isWhite;
    }
}
