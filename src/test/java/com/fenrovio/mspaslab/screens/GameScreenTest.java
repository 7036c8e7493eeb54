/*
 * Plays whole games through a GameScreen in the shared headless application. Each test builds a
 * fresh game and screen and takes the FullBoard as the first actor of the first input stage. It
 * then rearranges pieces straight in the board's array, taps pieces and squares through the input
 * processor, and renders frames until the controller's animation flag drops. Checks read the board
 * array, the game state, the counter group and the labels found on the stages.
 */
package com.fenrovio.mspaslab.screens;

import static com.fenrovio.mspaslab.GdxTestSupport.find;
import static com.fenrovio.mspaslab.GdxTestSupport.findLabel;
import static com.fenrovio.mspaslab.GdxTestSupport.onGdx;
import static com.fenrovio.mspaslab.GdxTestSupport.renderUntil;
import static com.fenrovio.mspaslab.GdxTestSupport.stages;
import static com.fenrovio.mspaslab.GdxTestSupport.tap;
import static com.fenrovio.mspaslab.GdxTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fenrovio.mspaslab.AdHandler;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.FenroVio;
import com.fenrovio.mspaslab.GdxTestSupport;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.model.Board;
import com.fenrovio.mspaslab.model.FullBoard;
import com.fenrovio.mspaslab.model.GameMode;
import com.fenrovio.mspaslab.model.GameState;
import com.fenrovio.mspaslab.model.Tile;
import com.fenrovio.mspaslab.model.pieces.Men;
import com.fenrovio.mspaslab.model.pieces.Piece;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.mockito.ArgumentCaptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Games played by taps on a GameScreen, which joins the board, its controller and the renderer.
 */
class GameScreenTest {

    /**
     * A Mockito mock, so the ad calls made when dialogs close can be counted while doing nothing
     * else.
     */
    private final AdHandler ads = mock(AdHandler.class);
    private FenroVio game;
    private MenuScreen menu;
    private FullBoard fullBoard;
    private Board board;

    @BeforeAll
    static void startGdx() {
        // Only the first call sets up the application; later calls return at once.
        GdxTestSupport.start();
    }

    /**
     * The menu is kept so the back dialog can be checked to return to this same instance; the
     * board is read after setScreen, once the screen has built its stages.
     */
    private void startGame(GameMode mode) {
        onGdx(() -> {
            game = new FenroVio(ads);
            menu = new MenuScreen(game);
            game.setScreen(new GameScreen(game, mode, menu));
            fullBoard = (FullBoard) stages().first().getActors().first();
            board = fullBoard.getBoard();
        });
    }

    /**
     * Sets the piece on the square, taking off whatever stood there.
     */
    private Piece put(Piece piece, int x, int y) {
        onGdx(() -> {
            Piece[][] pieces = board.getPieces();
            // The old square is cleared only when it really holds this piece; a man just made with
            // new Men carries its target square but is not in the array yet, and clearing that
            // slot would drop the occupant without taking its actor off the stage.
            if (pieces[(int) piece.getX()][(int) piece.getY()] == piece) {
                pieces[(int) piece.getX()][(int) piece.getY()] = null;
            }
            if (pieces[x][y] != null) {
                pieces[x][y].remove();
            }
            // addPiece receives only the piece, so the square must be set on the piece first.
            piece.setPosition(x, y);
            board.addPiece(piece);
        });
        return piece;
    }

    private Piece men(int x, int y, boolean white) {
        return put(onGdx(() -> new Men(x, y, white)), x, y);
    }

    /**
     * Captures every piece of the row but the one in column keptX, as the game captures them.
     */
    private void captureRowBut(int y, int keptX) {
        onGdx(() -> {
            for (int x = 0; x < Constants.BOARD_WIDTH; x++) {
                if (x != keptX) {
                    board.removePieceAt(x, y);
                }
            }
        });
    }

    /**
     * Taps the piece and then the square, and plays on until the move, and any answer to it,
     * is over.
     */
    private void move(int fromX, int fromY, int toX, int toY) {
        tap(board.getPieceAt(fromX, fromY));
        tap(board.getTileAt(toX, toY));
        renderUntil(game, () -> !board.controller.animationActive);
    }

    private TextButton dialogButton(String key) {
        // Searches the first stage for a button whose text is the localized string of the key, and
        // gives null when none matches.
        return find(stages().first().getRoot(), TextButton.class, button -> button.getText().toString().equals(text(key)));
    }

    /**
     * Taps the dialog's button and plays on until the dialog has faded out.
     */
    private void closeDialog(String key) {
        tap(dialogButton(key));
        renderUntil(game, () -> find(stages().get(2).getRoot(), Dialog.class, dialog -> true) == null);
    }

    private void tapBackButton() {
        tap(find(stages().get(2).getRoot(), ImageButton.class, button -> true));
    }

    @Test
    void twoPlayersMoveByTapsInTurn() {
        startGame(GameMode.PVP);
        Piece white = board.getPieceAt(3, 0);

        tap(white);
        assertSame(white, board.selectedPiece);
        // A mock batch records what the selected tile draws: two draws, the last being the
        // selected-tile region.
        Batch batch = mock(Batch.class);
        onGdx(() -> board.getTileAt(3, 0).draw(batch, 1));
        ArgumentCaptor<TextureRegion> drawn = ArgumentCaptor.forClass(TextureRegion.class);
        verify(batch, times(2)).draw(drawn.capture(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        assertSame(Assets.getInstance().getMainSelectedTile(), drawn.getValue());
        // Column 3 is free from (3,1) to (3,6), while (3,7) holds a black man, so the highlighted
        // run ends at (3,6); (2,1) is off the line.
        for (int y = 1; y < Constants.BOARD_HEIGHT - 1; y++) {
            assertTrue(board.getTileAt(3, y).isHighlighted);
        }
        assertFalse(board.getTileAt(3, Constants.BOARD_HEIGHT - 1).isHighlighted);
        assertFalse(board.getTileAt(2, 1).isHighlighted);

        tap(board.getTileAt(3, 3));
        renderUntil(game, () -> !board.controller.animationActive);
        assertSame(white, board.getPieceAt(3, 3));
        assertNull(board.getPieceAt(3, 0));
        // The highlights from the selection are gone once the move is made.
        assertFalse(board.getTileAt(3, 5).isHighlighted);

        // It is now black's turn, so tapping a white piece selects nothing.
        tap(board.getPieceAt(4, 0));
        assertNull(board.selectedPiece);
        Piece black = board.getPieceAt(4, 7);
        move(4, 7, 4, 4);
        assertSame(black, board.getPieceAt(4, 4));

        tap(board.getPieceAt(4, 0));
        assertNotNull(board.selectedPiece);
    }

    @Test
    void computerAnswersAWhiteMoveWithALegalMove() {
        startGame(GameMode.AI);
        // Each black piece's square is recorded first, so the reply shows up as the one black
        // piece whose position changed.
        Map<Piece, Vector2> blackSquares = onGdx(() -> {
            Map<Piece, Vector2> squares = new HashMap<>();
            for (Piece[] column : board.getPieces()) {
                for (Piece piece : column) {
                    if (piece != null && !piece.isWhite) {
                        squares.put(piece, new Vector2(piece.getX(), piece.getY()));
                    }
                }
            }
            return squares;
        });

        move(3, 0, 3, 3);

        Piece moved = null;
        for (Map.Entry<Piece, Vector2> square : blackSquares.entrySet()) {
            if (!square.getValue().epsilonEquals(square.getKey().getX(), square.getKey().getY())) {
                assertNull(moved, "only one black piece moves");
                moved = square.getKey();
            }
        }
        assertNotNull(moved);
        Vector2 from = blackSquares.get(moved);
        int toX = (int) moved.getX();
        int toY = (int) moved.getY();
        assertSame(moved, board.getPieceAt(toX, toY));
        // The reply may be chosen at random, so only its legality is checked: a straight line with
        // nothing on the squares it passes over.
        assertTrue(from.x == toX || from.y == toY, "moves in a straight line");
        int stepX = Integer.signum(toX - (int) from.x);
        int stepY = Integer.signum(toY - (int) from.y);
        for (int x = (int) from.x + stepX, y = (int) from.y + stepY; x != toX || y != toY; x += stepX, y += stepY) {
            assertNull(board.getPieceAt(x, y), "jumps over nothing");
        }

        tap(board.getPieceAt(4, 0));
        assertNotNull(board.selectedPiece);
    }

    @Test
    void custodianCaptureTakesAManButNotADux() {
        startGame(GameMode.PVP);
        Piece taken = men(3, 3, false);
        men(2, 3, true);
        Piece dux = put(board.getBlackDux(), 5, 3);
        men(6, 3, true);

        // White's man from (4,0) lands on (4,3). The black man on (3,3), between it and (2,3), is
        // taken, while the black dux on (5,3) stays.
        move(4, 0, 4, 3);

        assertSame(fullBoard.getCounter(), taken.getParent());
        assertNull(board.getPieceAt(3, 3));
        assertSame(dux, board.getPieceAt(5, 3));
    }

    @Test
    void cornerCaptureTakesThePieceOnTheCorner() {
        startGame(GameMode.PVP);
        // This replaces the starting white man on the corner; the starting white man on (1,0)
        // stays.
        Piece taken = men(0, 0, false);
        men(0, 4, true);

        // Landing on (0,1) puts white men on both squares beside the corner (0,0), so the black
        // man there is taken and moved under the counter.
        move(0, 4, 0, 1);

        assertSame(fullBoard.getCounter(), taken.getParent());
        assertNull(board.getPieceAt(0, 0));
    }

    @ParameterizedTest
    @CsvSource({"AI, true, LOSE", "AI, false, WIN", "PVP, true, DEFENDERS_WIN", "PVP, false, ATTACKERS_WIN"})
    void duxHemmedInOnFourSidesEndsTheGame(GameMode mode, boolean whiteDux, GameState result) {
        startGame(mode);
        if (whiteDux) {
            men(5, 1, true);
            men(7, 1, true);
            men(6, 4, true);
            move(6, 4, 6, 2);
        } else {
            men(4, 6, false);
            men(6, 6, false);
            men(5, 3, true);
            move(5, 3, 5, 5);
        }

        assertEquals(result, board.controller.getGameState());
        // The end label's key is the state's name in lower case, so DEFENDERS_WIN looks for the
        // text of defenders_win.
        renderUntil(game, () -> findLabel(stages().first(), text(result.name().toLowerCase())) != null);
    }

    @Test
    void twelfthLostManLosesTheGame() {
        startGame(GameMode.PVP);
        // Eleven white men of row 0 are taken away, leaving (3,0), and a black man placed on (4,0)
        // then flanks it.
        captureRowBut(0, 3);
        men(4, 0, false);
        men(2, 5, false);

        move(6, 1, 6, 2);
        assertEquals(GameState.PLAY, board.controller.getGameState());
        // Black lands on (2,0) and takes the white man on (3,0) between it and (4,0); the eleven
        // removed plus this one make the twelfth loss.
        move(2, 5, 2, 0);

        assertEquals(GameState.LOSE, board.controller.getGameState());
        renderUntil(game, () -> findLabel(stages().first(), text("lose")) != null);
    }

    @Test
    void fifteenTurnsWithoutACaptureDrawAgainstTheComputer() {
        startGame(GameMode.AI);
        // With the duxes alone on the board nothing can be captured or hemmed in.
        onGdx(() -> {
            for (Piece[] column : board.getPieces()) {
                for (int y = 0; y < column.length; y++) {
                    if (column[y] instanceof Men) {
                        // Both steps are needed: remove takes the actor off the stage, and the
                        // null takes the piece out of the array that getPieceAt and the computer
                        // read.
                        column[y].remove();
                        column[y] = null;
                    }
                }
            }
        });

        // Each pass moves the white dux to the first highlighted square in column order and waits
        // out the computer's reply; the game must still be in play before each of the fifteen
        // moves.
        for (int turn = 1; turn <= 15; turn++) {
            assertEquals(GameState.PLAY, board.controller.getGameState());
            tap(board.getWhiteDux());
            tap(onGdx(() -> {
                for (Tile[] column : board.getTiles()) {
                    for (Tile tile : column) {
                        if (tile.isHighlighted) {
                            return tile;
                        }
                    }
                }
                return null;
            }));
            renderUntil(game, () -> !board.controller.animationActive);
        }

        assertEquals(GameState.NEUTRAL, board.controller.getGameState());
        renderUntil(game, () -> findLabel(stages().first(), text("draw")) != null);
    }

    @Test
    void againAfterAWinResetsBoardCounterTurnAndSide() {
        startGame(GameMode.PVP);
        // Eleven black men of row 7 go, leaving (3,7), which the white man placed on (4,7) flanks.
        captureRowBut(Constants.BOARD_HEIGHT - 1, 3);
        men(4, 7, true);
        men(2, 4, true);
        // The two dux moves hand the turn back to white; then the white man from (2,4) lands on
        // (2,7) and takes (3,7), black's twelfth loss.
        move(6, 1, 6, 2);
        move(5, 6, 5, 5);
        move(2, 4, 2, 7);
        assertEquals(GameState.WIN, board.controller.getGameState());
        renderUntil(game, () -> findLabel(stages().first(), text("win")) != null);

        // The checks below read the board taken at the start, so again must reset that board in
        // place.
        tap(dialogButton("again"));

        assertEquals(GameState.PLAY, board.controller.getGameState());
        assertFalse(fullBoard.getCounter().hasChildren());
        int pieces = 0;
        for (Piece[] column : board.getPieces()) {
            for (Piece piece : column) {
                pieces += piece != null ? 1 : 0;
            }
        }
        // Twelve men per side plus the two duxes make 26 pieces.
        assertEquals(2 * Constants.BOARD_WIDTH + 2, pieces);
        for (int x = 0; x < Constants.BOARD_WIDTH; x++) {
            assertInstanceOf(Men.class, board.getPieceAt(x, 0));
            assertTrue(board.getPieceAt(x, 0).isWhite);
            assertFalse(board.getPieceAt(x, Constants.BOARD_HEIGHT - 1).isWhite);
        }
        assertSame(board.getWhiteDux(), board.getPieceAt(6, 1));
        assertSame(board.getBlackDux(), board.getPieceAt(5, 6));
        // The turn label lives in the third stage and reads the turn text followed by " :1".
        renderUntil(game, () -> findLabel(stages().get(2), text("turn") + " :1") != null);
        // White moves first again, so a white man can be selected.
        tap(board.getPieceAt(0, 0));
        assertNotNull(board.selectedPiece);
    }

    @Test
    void backDialogCancelsOrReturnsToTheSameMenu() {
        startGame(GameMode.AI);

        tapBackButton();
        assertNotNull(findLabel(stages().first(), text("back") + "?"));
        closeDialog("cancel");
        tap(board.getPieceAt(3, 0));
        assertNotNull(board.selectedPiece);

        tapBackButton();
        // back_to_menu switches to the MenuScreen given to the GameScreen, not to a new one.
        tap(dialogButton("back_to_menu"));
        assertSame(menu, game.getScreen());
    }

    @Test
    void closingADialogHidesTheBannerAndSometimesAsksForThePager() {
        startGame(GameMode.AI);

        // Seeded so that MathUtils.random(0, 1) draws 0 on the first close and 1 on the second.
        for (long seed : new long[]{0, 1}) {
            tapBackButton();
            MathUtils.random.setSeed(seed);
            closeDialog("cancel");
        }

        // Each close hides the banner, and one of the two draws asks for the pager, so
        // showAdsPager(false) is expected once.
        verify(ads, times(2)).showAds(false);
        verify(ads, times(1)).showAdsPager(false);
    }
}
