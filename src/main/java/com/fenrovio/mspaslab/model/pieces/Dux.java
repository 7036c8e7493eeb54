/*
 * Dux piece: it picks its colour's texture and moves any distance along the four orthogonal
 * directions.
 */
package com.fenrovio.mspaslab.model.pieces;

import com.badlogic.gdx.math.MathUtils;
import com.fenrovio.mspaslab.model.Move;

public class Dux extends Piece{
    public Dux(int x, int y, boolean isWhite) {
        super(x, y, isWhite);
        textureRegion = isWhite ? assets.getWhiteDux() : assets.getBlackDux();
        validMoves.add(new Move(0, 1, true));
        validMoves.add(new Move(1, 0, true));
        validMoves.add(new Move(0, -1, true));
        validMoves.add(new Move(-1, 0, true));
        // An integer from 0 to 3, used as degrees, so a dux stays almost upright.
        rotate = MathUtils.random(0,3);
    }
}
