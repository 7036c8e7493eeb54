/*
 * Ordinary piece with the same orthogonal sliding moves as the Dux, drawn at a random angle from 0
 * to 360 degrees.
 */
package com.fenrovio.mspaslab.model.pieces;

import com.badlogic.gdx.math.MathUtils;
import com.fenrovio.mspaslab.model.Move;

public class Men extends Piece {
    public Men(int x, int y, boolean isWhite) {
        super(x, y, isWhite);
        textureRegion = isWhite ? assets.getWhiteMen() : assets.getBlackMen();
        validMoves.add(new Move(0, 1, true));
        validMoves.add(new Move(1, 0, true));
        validMoves.add(new Move(0, -1, true));
        validMoves.add(new Move(-1, 0, true));
        rotate = MathUtils.random(0,360);
    }
}
