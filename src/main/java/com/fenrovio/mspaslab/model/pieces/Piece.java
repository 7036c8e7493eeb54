/*
 * Base actor for game pieces: subclasses fill validMoves and textureRegion, and getValidMoveTiles
 * turns those offsets into reachable tiles on a Board. A random scale and pivot give each piece a
 * slightly different look when drawn.
 */
package com.fenrovio.mspaslab.model.pieces;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.model.Board;
import com.fenrovio.mspaslab.model.Move;
import com.fenrovio.mspaslab.model.Tile;

public class Piece extends Actor {
    protected TextureRegion textureRegion;
    protected Assets assets;
    protected Array<Move> validMoves;
    public boolean isWhite;
    protected float rotate;
    protected float scale;
    protected float center;

    private boolean canCaptureWithMove = false;

    public Piece(int x, int y, boolean isWhite) {
        setBounds(x, y, 1, 1);
        assets = Assets.getInstance();
        this.validMoves = new Array<>();
        this.isWhite = isWhite;
        // Scale from 0.9 to 1 and a pivot from 0.45 to 0.55 are fixed for each piece when it is
        // created.
        this.scale = MathUtils.random(0.9f, 1);
        this.center = 0.45f + MathUtils.random(0, 0.1f);
    }

    /**
     * Casts a ray for each move from the piece's current cell. The scan reads the actor position,
     * so it should run only while the piece is at rest on a cell. Example: a white piece at (2,0)
     * with Move(0,1,true) checks (2,1), (2,2) and onward, adding empty tiles until it reaches a
     * piece or the edge.
     */
    public Array<Tile> getValidMoveTiles(Board board, boolean onlyCaptures) {
        Array<Tile> tiles = new Array<>();

        final int initX = (int) getX();
        final int initY = (int) getY();


        for (Move move : validMoves) {
            boolean searching = true;
            int distance = 1;

            while (searching) {
                int movePosX = initX + move.getxOffset() * distance;
                // Y offsets are mirrored for black, so forward means up for white and down for
                // black.
                int movePosY = initY + (isWhite ? move.getyOffset() : -move.getyOffset()) * distance;
                if (movePosX >= 0 && movePosX < Constants.BOARD_WIDTH &&
                        movePosY >= 0 && movePosY < Constants.BOARD_HEIGHT
                ) {
                    Tile tempTile = board.getTileAt(movePosX, movePosY);
                    final Piece tempPiece = board.getPieceAt(movePosX, movePosY);
                    if (tempPiece != null) {
                        // An occupied tile ends the ray and is added only when canCaptureWithMove
                        // is true and, if onlyCaptures is requested, the tile holds the other
                        // colour; empty tiles are added whatever onlyCaptures is.
                        if ((!onlyCaptures || tempPiece.isWhite != isWhite) && canCaptureWithMove) {
                            tiles.add(tempTile);
                        }
                        searching = false;
                    } else {
                        tiles.add(tempTile);
                    }
                } else { // Fuera del tablero
                    searching = false;
                }

                // A non-continuous move checks distance 1 only.
                if (!move.isContinuous()) {
                    searching = false;
                }
                distance++;
            }
        }

        return tiles;
    }

    public void moved() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(textureRegion, getX(), getY(), center, center, 1, 1,
                scale,scale, rotate);
    }
}
