/*
 * Turns taps on the board's tiles and pieces into selections and moves for the side whose turn it
 * is, and resolves what each completed move causes: captures, an enclosed Dux, the turn change
 * and, in AI mode, black's reply. A move goes tap, then movePiece, then the board's relocation,
 * which reports back through onPieceMoved; that method applies captures and then schedules the
 * turn switch. Highlight state is shared between highlightedTiles, the tile flags and
 * board.selectedPiece, and selection always clears the old highlights before adding new ones.
 * addGameRenderer must be called before any turn ends, because most paths update the renderer.
 */
package com.fenrovio.mspaslab.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.ai.ArtificialIntelligence;
import com.fenrovio.mspaslab.ai.MovementAI;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.model.Board;
import com.fenrovio.mspaslab.model.Counter;
import com.fenrovio.mspaslab.model.FullBoard;
import com.fenrovio.mspaslab.model.GameMode;
import com.fenrovio.mspaslab.model.GameState;
import com.fenrovio.mspaslab.model.SimpleMovement;
import com.fenrovio.mspaslab.model.Tile;
import com.fenrovio.mspaslab.model.pieces.Dux;
import com.fenrovio.mspaslab.model.pieces.Piece;
import com.fenrovio.mspaslab.model.pieces.Side;
import com.fenrovio.mspaslab.view.GameRenderer;

public class BoardController extends ActorGestureListener {

    /**
     * While true, tap ignores all input; generateAiMovement sets it and the timer task in
     * onPieceMoved clears it.
     */
    public boolean animationActive;
    /**
     * Marks the tiles where the selected piece can move
     */
    private final Array<Tile> highlightedTiles = new Array<Tile>();
    /**
     * Built with this controller as well as the board, so the AI can reach back into the
     * controller.
     */
    private final ArtificialIntelligence ai;
    private final Board board;
    private final Counter counter;
    /**
     * Decides whether black is moved by the AI and which end states a surrounded Dux produces.
     */
    private GameMode gameMode;
    /**
     * The current state of the game
     */
    private GameState gameState;

    /**
     * Null until addGameRenderer runs; changeSide, the turn timer, checkDux, addCapturedPiece and
     * resetGame all dereference it.
     */
    private GameRenderer gameRenderer;
    /**
     * The side that plays
     */
    private Side currentSide;
    /**
     * Number of turns since the last capture.
     */
    private int turnsWithoutCapture;
    /**
     * Static, so every controller instance shares one counter; the constructor and resetGame both
     * put it back to 1.
     */
    private static int turnNumber;

    /**
     * White always moves first, and the game starts in PLAY with no turns counted.
     */
    public BoardController(FullBoard fullBoard, GameMode gameMode) {
        this.board = fullBoard.getBoard();
        this.counter = fullBoard.getCounter();
        this.ai = new ArtificialIntelligence(board, this);
        this.gameState = GameState.PLAY;
        this.currentSide = Side.WHITE;
        turnNumber = 1;
        this.turnsWithoutCapture = 0;
        this.gameMode = gameMode;
    }
    
    /**
     * The event target is the actor that was hit, either a Tile or a Piece; a tap on anything else
     * does nothing.
     */
    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        if (board.selectedPiece != null && !board.selectedPiece.hasParent()) { // Cuando se mata a una pieza
            return; // No selecciona ni mueve
        }

        if (animationActive) {
            return;
        }

        // Actors sit at board coordinates, so truncating the position gives the column and row,
        // e.g. x 3.0 gives column 3.
        final Actor target = event.getTarget();
        int targetTileX = (int) target.getX();
        int targetTileY = (int) target.getY();

        if (target instanceof Tile) {
            // With no piece selected, or on a tile that is not highlighted, movePiece does
            // nothing, so a stray tile tap is harmless.
            movePiece(board.selectedPiece, targetTileX, targetTileY);
        } else if (target instanceof Piece) {
            Piece tappedPiece = (Piece) target;
            // Only pieces of the side to move can be selected; taps on opponent pieces are
            // ignored.
            if (currentSide == Side.WHITE && tappedPiece.isWhite
                    || currentSide == Side.BLACK && !tappedPiece.isWhite) {
                selectPiece(tappedPiece);
            }
        }
    }

    /**
     * The target must already carry isHighlighted, so a move can only land on a tile produced by
     * getValidMoveTiles for the selected piece.
     */
    private void movePiece(Piece selectedPiece, int toX, int toY) {
        if (selectedPiece != null && board.getTileAt(toX, toY).isHighlighted) {
            final int fromX = (int) selectedPiece.getX();
            final int fromY = (int) selectedPiece.getY();

            // Highlights are cleared while the selected piece is still at its origin, so the
            // isSelected flag that gets reset is the one on the tile it is leaving.
            removeMoveHighlights();
            board.relocatePieceAt(fromX, fromY, toX, toY);
        }
    }

    /**
     * Indicates to the controller that the piece actually moved from one
     * position to the other
     */
    public void onPieceMoved(Piece movedPiece, int oldX, int oldY) {
        // We want to stop the sound when we're done with the move.
        Assets.getInstance().getMoveSound().stop();

        // This relies on board.selectedPiece still being set from selectPiece; it is cleared a few
        // lines below.
        board.selectedPiece.moved();

        // Revisa si se come una pieza...
        checkAndCapture(movedPiece, oldX, oldY);

        float delay = 0;
        // The colour is read before selectedPiece is nulled. A white move waits 1 second before
        // the side change and any AI reply; a black move switches at once.
        if (board.selectedPiece.isWhite) {
            delay = 1f;
        }

        // Clearing the selection here means removeMoveHighlights in the next selectPiece finds no
        // old tile to unmark.
        board.selectedPiece = null;

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The label shows the count before this move's increment. Starting at 1, white's
                // move shows "1" and raises the count to 2, and black's reply then shows "2".
                gameRenderer.setTurn(String.valueOf(turnNumber));
                animationActive = false;

                // turnNumber and turnsWithoutCapture only advance after white moves, so one turn is
                // a white move plus a black reply.
                if (currentSide == Side.WHITE) {
                    turnNumber++;
                    turnsWithoutCapture++;
                    Gdx.app.log("Turn", String.valueOf(turnNumber));
                }

                // The side flips after the counters, so the white check above sees the side that
                // has just moved.
                changeSide();

                // Dice si es necesario mover
                if (gameMode == GameMode.AI && gameState == GameState.PLAY && currentSide == Side.BLACK) {
                    // The AI reply is made only while the game is still in PLAY, so a capture or
                    // enclosure that ended the game stops black from answering.
                    generateAiMovement();

                    // turnsWithoutCapture is reset to 0 by addCapturedPiece. Fifteen white moves in
                    // a row without a capture end the game as NEUTRAL. This is only checked in AI
                    // mode, after the AI has been asked to move.
                    if (turnsWithoutCapture >= 15) {
                        gameState = GameState.NEUTRAL;
                        gameRenderer.showDialog(gameState);
                    }
                }
            }
        }, delay);
    }

    /**
     * Check if a movement generates a capture
     */
    private void checkAndCapture(Piece piece, int fromX, int fromY) {
        // Comer izq.
        if (board.getPieceAt(fromX - 1, fromY) != null
                && isEnemy(piece, fromX - 1, fromY) && !isDux(fromX - 1, fromY)) {
            
            // A neighbour is removed only when the square beyond it holds a piece of the mover's
            // colour. For example, with coordinates (3,4), an enemy at (2,4) and a friend at
            // (1,4), the piece at (2,4) is removed. A Dux is never taken this way and is left to
            // checkDux.
            if(board.getPieceAt(fromX - 2, fromY) != null && !isEnemy(piece, fromX - 2, fromY)) {
                board.removePieceAt(fromX - 1, fromY);
            }
            
        }

        // Comer derecha.
        if (board.getPieceAt(fromX + 1, fromY) != null
                && isEnemy(piece, fromX + 1, fromY) && !isDux(fromX + 1, fromY)) {
            
            if (board.getPieceAt(fromX + 2, fromY) != null && !isEnemy(piece, fromX + 2, fromY)) {
                board.removePieceAt(fromX + 1, fromY);
            }
            
        }

        // Comer abajo.
        if (board.getPieceAt(fromX, fromY - 1) != null
                && isEnemy(piece, fromX, fromY - 1) && !isDux(fromX, fromY - 1)) {
            
            if (board.getPieceAt(fromX, fromY - 2) != null && !isEnemy(piece, fromX, fromY - 2)) {
                board.removePieceAt(fromX, fromY - 1);
            }
            
        }

        // Comer arriba.
        if (board.getPieceAt(fromX, fromY + 1) != null
                && isEnemy(piece, fromX, fromY + 1) && !isDux(fromX, fromY + 1)) {
            
            if (board.getPieceAt(fromX, fromY + 2) != null && !isEnemy(piece, fromX, fromY + 2)) {
                board.removePieceAt(fromX, fromY + 1);
            }
            
        }

        // Casos especiales: capturas en las esquinas.
        if (fromX == 0 && fromY == 1)
        {
            // A corner piece has only two neighbours, so it is taken when one flanking square is
            // the given coordinate and the other holds a friend. These corner checks test only for
            // an enemy and have no Dux exclusion.
            if (board.getPieceAt(0, 0) != null && isEnemy(piece, 0, 0)) {
                if (board.getPieceAt(1, 0) != null && !isEnemy(piece, 1, 0)) {
                    board.removePieceAt(0, 0);
                }
            }
            
        }

        if (fromX == 1 && fromY == 0)
        {
            if (board.getPieceAt(0, 0) != null && isEnemy(piece, 0, 0)) {
                
                if (board.getPieceAt(0, 1) != null && !isEnemy(piece, 0, 1)) {
                    board.removePieceAt(0, 0);
                }
            }
            
        }

        // The same corner rule applies to the other three corners; isEnemy and isFriend already
        // return false for empty squares, so no separate null test is needed.
        if (fromX == 0 && fromY == Constants.BOARD_HEIGHT - 2)
        {
            if (isEnemy(piece, 0, Constants.BOARD_HEIGHT - 1)) {
                if (isFriend(piece, 1, Constants.BOARD_HEIGHT - 1)) {
                    board.removePieceAt(0, Constants.BOARD_HEIGHT - 1);
                }
            }
            
        }

        if (fromX == 1 && fromY == Constants.BOARD_HEIGHT - 1)
        {
            if (isEnemy(piece, 0, Constants.BOARD_HEIGHT - 1)) {
                
                if (isFriend(piece, 0, Constants.BOARD_HEIGHT - 2)) {
                    board.removePieceAt(0, Constants.BOARD_HEIGHT - 1);
                }
            }
            
        }

        if (fromX == Constants.BOARD_WIDTH - 2 && fromY == Constants.BOARD_HEIGHT - 1)
        {
            if (isEnemy(piece, Constants.BOARD_WIDTH - 1, Constants.BOARD_HEIGHT - 1)) {
                
                if (isFriend(piece, Constants.BOARD_WIDTH - 1, Constants.BOARD_HEIGHT - 2)) {
                    board.removePieceAt(Constants.BOARD_WIDTH - 1, Constants.BOARD_HEIGHT - 1);
                }
            }
            
        }

        if (fromX == Constants.BOARD_WIDTH - 1 && fromY == Constants.BOARD_HEIGHT - 2)
        {
            if (isEnemy(piece, Constants.BOARD_WIDTH - 1, Constants.BOARD_HEIGHT - 1)) {
                
                if (isFriend(piece, Constants.BOARD_WIDTH - 2, Constants.BOARD_HEIGHT - 1)) {
                    board.removePieceAt(Constants.BOARD_WIDTH - 1, Constants.BOARD_HEIGHT - 1);
                }
            }
            
        }

        if (fromX == Constants.BOARD_WIDTH - 2 && fromY == 0)
        {
            if (isEnemy(piece, Constants.BOARD_WIDTH - 1, 0)) {
                
                if (isFriend(piece, Constants.BOARD_WIDTH - 1, 1)) {
                    board.removePieceAt(Constants.BOARD_WIDTH - 1, 0);
                }
            }
            
        }

        if (fromX == Constants.BOARD_WIDTH - 1 && fromY == 1)
        {
            if (isEnemy(piece, Constants.BOARD_WIDTH - 1, 0)) {
                
                if (isFriend(piece, Constants.BOARD_WIDTH - 2, 0)) {
                    board.removePieceAt(Constants.BOARD_WIDTH - 1, 0);
                }
            }
            
        }

        // Revisa dux
        checkDux(board.getWhiteDux());
        // Both Dux pieces are checked after every capture. If both are enclosed at once, black's
        // result is the state left in gameState and a dialog is shown for each.
        checkDux(board.getBlackDux());
    }

    /**
     * Checks if there is a winning condition
     */
    private void checkDux(Piece dux) {
        // A Dux is enclosed when four sides are blocked, counting a board edge as one blocked side
        // and any adjacent piece of either colour as another.
        int blockedSides = 0;
        int duxX = (int) dux.getX();
        int duxY = (int) dux.getY();
        boolean lockedX = false;
        boolean lockedY = false;
        /*
         * Si lockedX o lockedY son true, el dux está en un borde
         */
        if (duxX - 1 < 0 || duxX + 1 >= Constants.BOARD_WIDTH) {
            // Being on an edge in a direction adds one, whichever edge it is, so a Dux at column 0
            // gets lockedX.
            lockedX = true;
        }

        if (duxY - 1 < 0 || duxY + 1 >= Constants.BOARD_HEIGHT) {
            lockedY = true;
        }
        
        if (lockedX) {
            blockedSides++;
        }
        
        if (lockedY) {
            blockedSides++;
        }
        
        // Pieces of either colour count, so a Dux boxed in by its own side is also enclosed.
        if (board.getPieceAt(duxX + 1, duxY) != null) {
            blockedSides++;
        }
        
        if (board.getPieceAt(duxX - 1, duxY) != null) {
            blockedSides++;
        }
        
        if (board.getPieceAt(duxX, duxY + 1) != null) {
            blockedSides++;
        }
        
        if (board.getPieceAt(duxX, duxY - 1) != null) {
            blockedSides++;
        }
          
        // Example: a Dux at (0,0) gets 2 from the edges plus 2 from pieces at (1,0) and (0,1),
        // which makes 4. A Dux mid-board needs all four neighbours occupied.
        if (blockedSides == 4) {
            // In AI mode the human plays white, so an enclosed white Dux is LOSE and an enclosed
            // black Dux is WIN. In PVP mode the same cases map to DEFENDERS_WIN and ATTACKERS_WIN.
            if (dux.isWhite) {
                if (gameMode == GameMode.AI) {
                    gameState = GameState.LOSE;
                } else if (gameMode == GameMode.PVP) {
                    gameState = GameState.DEFENDERS_WIN;
                }
            } else {
                if (gameMode == GameMode.AI) {
                    gameState = GameState.WIN;
                } else if (gameMode == GameMode.PVP) {
                    gameState = GameState.ATTACKERS_WIN;
                }
            }

            gameRenderer.showDialog(gameState);
        }
    }

    /**
     * An empty square is not a Dux, so a null piece yields false.
     */
    private boolean isDux(int x, int y) {
        return (board.getPieceAt(x, y) instanceof Dux);
    }

    /**
     * Marking the animation active first blocks human taps until the move's timer task finishes.
     */
    private void generateAiMovement() {
        animationActive = true;
        MovementAI movement = ai.createMovement();
        // The AI move goes through the same highlight path as a human one, so a target outside the
        // piece's valid tiles is silently not played.
        selectPiece(movement.getPiece());
        movePiece(board.selectedPiece, movement.getX(), movement.getY());
    }

    /**
     * The renderer is told the new side every time, so its UI follows the turn.
     */
    private void changeSide() {
        switch (currentSide) {
            case WHITE:
                currentSide = Side.BLACK;
                break;
            case BLACK:
                currentSide = Side.WHITE;
                break;
        }

        gameRenderer.updateUI(currentSide);
    }

    /**
     * Select a piece when the player taps one of his/her pieces
     */
    private void selectPiece(Piece selectedPiece) {
        // Order matters: the old highlights are cleared using the previous selection before
        // selectedPiece is replaced.
        removeMoveHighlights();
        board.selectedPiece = selectedPiece;
        addMoveHighlightsForPiece(selectedPiece);
    }

    private void addMoveHighlightsForPiece(Piece piece) {
        // The piece's own tile is flagged as selected, and each valid target is flagged and
        // recorded so it can be unflagged later.
        Array<Tile> validMoves = piece.getValidMoveTiles(board, true);
        board.getTileAt((int) piece.getX(), (int) piece.getY()).isSelected = true;

        // For visual feedback on the selected tiles
        for (Tile move : validMoves) {
            highlightedTiles.add(move);
            move.isHighlighted = true;
        }
    }

    /**
     * Pops every recorded tile, leaving highlightedTiles empty; it is safe to call with nothing
     * highlighted.
     */
    public void removeMoveHighlights() {
        if (board.selectedPiece != null) {
            board.getTileAt((int) board.selectedPiece.getX(), (int) board.selectedPiece.getY()).isSelected = false;
        }

        // For visual feedback on the selected tiles
        while (highlightedTiles.size > 0) {
            highlightedTiles.pop().isHighlighted = false;
        }
    }

    /**
     * Compares a piece with another
     */
    public boolean isEnemy(Piece piece, int x, int y) {
        // An empty square is neither enemy nor friend, so both checks return false for it.
        return board.getPieceAt(x, y) != null
                && board.getPieceAt(x, y).isWhite != piece.isWhite;
    }

    public boolean isFriend(Piece piece, int x, int y) {
        return board.getPieceAt(x, y) != null
                && board.getPieceAt(x, y).isWhite == piece.isWhite;
    }

    /**
     * gameState takes whatever the counter returns, and a dialog is shown only for WIN or LOSE.
     * Any capture resets the fifteen-turn count.
     */
    public void addCapturedPiece(Piece piece) {
        gameState = counter.addCapturedPiece(piece);

        switch (getGameState()) {
            case WIN:
            case LOSE:
                gameRenderer.showDialog(gameState);
                break;
            default:
                break;
        }

        turnsWithoutCapture = 0;
    }

    public GameState getGameState() {
        return gameState;
    }

    /**
     * Make the gameRenderer visible for UI updates
     */
    public void addGameRenderer(GameRenderer gameRenderer) {
        // Pushes the current side to the renderer at once, so the UI is correct before the first
        // move.
        this.gameRenderer = gameRenderer;
        gameRenderer.updateUI(currentSide);
    }

    /**
     * Restores the turn, side, counters and selection to their starting values. The turn label is
     * written directly, because the timer that normally updates it is not involved.
     */
    public void resetGame() {
        removeMoveHighlights();
        gameState = GameState.PLAY;
        turnNumber = 1;
        gameRenderer.setTurn(String.valueOf(1));
        currentSide = Side.WHITE;
        turnsWithoutCapture = 0;
        board.selectedPiece = null;
        gameRenderer.updateUI(currentSide);
    }

    /**
     * Find if a given Dux can be mated in the next move and then return the
     * mating move.
     */
    public SimpleMovement getMatePosition(Dux dux) {
        // Collects the on-board empty orthogonal neighbours of the Dux; exactly one means filling
        // it would enclose the Dux. For example, a Dux at (0,3) with pieces at (0,2) and (1,3)
        // returns (0,4). Off-board squares are never added, which matches checkDux counting edges
        // as blocked.
        SimpleMovement matePosition = null;
        int duxX = (int) dux.getX();
        int duxY = (int) dux.getY();
        Array<SimpleMovement> freeSquares = new Array<SimpleMovement>();
        verify(new SimpleMovement(duxX - 1, duxY), freeSquares);
        verify(new SimpleMovement(duxX + 1, duxY), freeSquares);
        verify(new SimpleMovement(duxX, duxY - 1), freeSquares);
        verify(new SimpleMovement(duxX, duxY + 1), freeSquares);
        if (freeSquares.size == 1) {
            matePosition = freeSquares.get(0);
        }
        return matePosition;
    }

    private void verify(SimpleMovement movement, Array<SimpleMovement> freeSquares) {
        // A square is kept only when it lies on the board and holds no piece.
        if (movement.isOnBoard() && board.getPieceAt(movement.getX(), movement.getY()) == null) {
            freeSquares.add(movement);
        }
    }

}
