/*
 * Adds men to a freshly set up board with addPiece and checks which move createMovement picks,
 * running all libGDX work on the application thread through onGdx.
 */
package com.fenrovio.mspaslab.ai;

import static com.fenrovio.mspaslab.GdxTestSupport.onGdx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrovio.mspaslab.GdxTestSupport;
import com.fenrovio.mspaslab.controller.BoardController;
import com.fenrovio.mspaslab.model.Board;
import com.fenrovio.mspaslab.model.FullBoard;
import com.fenrovio.mspaslab.model.GameMode;
import com.fenrovio.mspaslab.model.pieces.Men;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArtificialIntelligenceTest {

    private Board board;
    private ArtificialIntelligence ai;

    @BeforeEach
    void setUp() {
        GdxTestSupport.start();
        onGdx(() -> {
            FullBoard fullBoard = new FullBoard();
            board = fullBoard.getBoard();
            ai = new ArtificialIntelligence(board, new BoardController(fullBoard, GameMode.AI));
        });
    }

    private Men men(int x, int y, boolean white) {
        return onGdx(() -> {
            Men men = new Men(x, y, white);
            board.addPiece(men);
            return men;
        });
    }

    private void assertChooses(Men piece, int x, int y) {
        MovementAI movement = onGdx(ai::createMovement);
        assertSame(piece, movement.getPiece());
        assertEquals(x, movement.getX());
        assertEquals(y, movement.getY());
    }

    @Test
    void fillsTheLastFreeSquareBesideTheWhiteDux() {
        // White men on (5,1) and (7,1) flank the white dux at (6,1), and the black man on (6,4) is
        // expected to close (6,2).
        men(5, 1, true);
        men(7, 1, true);
        Men closer = men(6, 4, false);

        assertChooses(closer, 6, 2);
    }

    @Test
    void capturesAWhiteManWhenItCannotHemInTheDux() {
        // From (0,2) the black man slides along the empty row to (3,2), where the white man on
        // (3,3) lies between it and the black man on (3,4).
        men(3, 3, true);
        men(3, 4, false);
        Men capturer = men(0, 2, false);

        assertChooses(capturer, 3, 2);
        // The move is only tried on a copy, so the live board still has the capturer on (0,2).
        assertSame(capturer, board.getPieceAt(0, 2));
    }
}
