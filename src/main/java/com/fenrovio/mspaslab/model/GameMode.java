/*
 * Ways a game can be played: AI, PVP or ONLINE.
 */
package com.fenrovio.mspaslab.model;

public enum GameMode {
    AI, PVP, ONLINE
}
