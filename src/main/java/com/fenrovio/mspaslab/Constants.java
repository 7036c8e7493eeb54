package com.fenrovio.mspaslab;

/**
 * Board sizes in tile units and the landscape virtual screen size in pixels.
 */
public class Constants {
    public static final int BOARD_WIDTH = 12;
    public static final int BOARD_HEIGHT = 8;
    /**
     * The board with its border: one unit on each side.
     */
    public static final int FULL_BOARD_WIDTH = BOARD_WIDTH + 2;
    public static final int FULL_BOARD_HEIGHT = BOARD_HEIGHT + 2;

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
}
