/*
 * Starts the game in the shared headless application and checks its start-up: create shows the
 * loader, and once frames have carried it to the menu, the stored session counter has risen by
 * one.
 */
package com.fenrovio.mspaslab;

import static com.fenrovio.mspaslab.GdxTestSupport.onGdx;
import static com.fenrovio.mspaslab.GdxTestSupport.renderUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.badlogic.gdx.Gdx;
import com.fenrovio.mspaslab.desktop.DesktopAdHandler;
import com.fenrovio.mspaslab.screens.LoaderScreen;
import com.fenrovio.mspaslab.screens.MenuScreen;
import org.junit.jupiter.api.Test;

class FenroVioTest {

    @Test
    void startShowsTheLoaderCountsTheSessionAndOpensTheMenu() {
        GdxTestSupport.start();
        FenroVio game = new FenroVio(new DesktopAdHandler());
        // Read before create, so the check compares against whatever value is already stored
        // rather than against zero.
        int sessions = onGdx(() -> Gdx.app.getPreferences("fenrovio_preferences").getInteger("session_counter"));

        onGdx(game::create);
        assertInstanceOf(LoaderScreen.class, game.getScreen());

        renderUntil(game, () -> game.getScreen() instanceof MenuScreen);
        assertEquals(sessions + 1, (int) onGdx(() -> Gdx.app.getPreferences("fenrovio_preferences").getInteger("session_counter")));
    }
}
