/*
 * Configures an LWJGL3 window at the virtual screen size of 1280 by 720 and runs the game in it
 * with a desktop ad handler.
 */
package com.fenrovio.mspaslab.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.FenroVio;

/**
 * Starts the game in a landscape desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(Constants.WIDTH, Constants.HEIGHT);
        // This handler is the one screens reach through getAdHandler.
        new Lwjgl3Application(new FenroVio(new DesktopAdHandler()), config);
    }
}
