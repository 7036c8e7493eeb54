package com.fenrovio.mspaslab;

/**
 * Ad service of the platform the game runs on. The launcher hands it to FenroVio.
 */
public interface AdHandler {
    void showAds(boolean show);

    void showAdsPager(boolean show);
}
