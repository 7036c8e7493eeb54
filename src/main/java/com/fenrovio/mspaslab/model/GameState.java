/*
 * Game outcomes; Counter reports PLAY, WIN or LOSE from capture counts.
 */
package com.fenrovio.mspaslab.model;

public enum GameState {
    PLAY, WIN, ATTACKERS_WIN, DEFENDERS_WIN, LOSE, NEUTRAL
}
