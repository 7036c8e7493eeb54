/*
 * The two piece colours; pieces themselves store colour as the boolean isWhite.
 */
package com.fenrovio.mspaslab.model.pieces;

public enum Side {
    WHITE, BLACK
}
