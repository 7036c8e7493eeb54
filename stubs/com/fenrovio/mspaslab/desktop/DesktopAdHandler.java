// Stand-in for the ad service, which is not rebuilt here: it shows no ads and only logs each call.
package com.fenrovio.mspaslab.desktop;

import com.badlogic.gdx.Gdx;
import com.fenrovio.mspaslab.AdHandler;

public class DesktopAdHandler implements AdHandler {

    @Override
    public void showAds(boolean show) {
        Gdx.app.log("Ads", "showAds(" + show + ")");
    }

    @Override
    public void showAdsPager(boolean show) {
        Gdx.app.log("Ads", "showAdsPager(" + show + ")");
    }
}
