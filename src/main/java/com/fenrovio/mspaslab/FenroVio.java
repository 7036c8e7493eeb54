package com.fenrovio.mspaslab;

import com.badlogic.gdx.Game;
import com.fenrovio.mspaslab.screens.LoaderScreen;

/**
 * The game. Every screen is handed this instance to switch screens and reach the ad service.
 */
public class FenroVio extends Game {

    private static final String VERSION = "1.0";

    private final AdHandler adHandler;

    public FenroVio(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void create() {
        setScreen(new LoaderScreen(this));
    }

    public AdHandler getAdHandler() {
        return adHandler;
    }

    public String getVersion() {
        return VERSION;
    }
}
