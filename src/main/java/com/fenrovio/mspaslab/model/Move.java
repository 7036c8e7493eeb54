package com.fenrovio.mspaslab.model;

/**
 * One direction a piece may move in, as an offset from white's side. A continuous move repeats
 * the step until something stops it.
 */
public class Move {
    private final int xOffset;
    private final int yOffset;
    private final boolean continuous;

    public Move(int xOffset, int yOffset, boolean continuous) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.continuous = continuous;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public boolean isContinuous() {
        return continuous;
    }
}
