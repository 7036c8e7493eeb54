/*
 * Tests the main menu screen through its libGDX stages. Each test starts the shared test harness
 * and stores a session counter in preferences. It then builds the game with a mocked ad handler
 * and shows a new MenuScreen. The tests find widgets by the text that text returns for a key, tap
 * them, and render until the expected screen or dialog state appears. They then check labels,
 * pictures, the current screen, or calls on the mock.
 */
package com.fenrovio.mspaslab.screens;

import static com.fenrovio.mspaslab.GdxTestSupport.find;
import static com.fenrovio.mspaslab.GdxTestSupport.findLabel;
import static com.fenrovio.mspaslab.GdxTestSupport.onGdx;
import static com.fenrovio.mspaslab.GdxTestSupport.renderUntil;
import static com.fenrovio.mspaslab.GdxTestSupport.stages;
import static com.fenrovio.mspaslab.GdxTestSupport.tap;
import static com.fenrovio.mspaslab.GdxTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fenrovio.mspaslab.AdHandler;
import com.fenrovio.mspaslab.FenroVio;
import com.fenrovio.mspaslab.GdxTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuScreenTest {

    /**
     * The mock is made fresh for each test instance, so the calls verified in the banner test come
     * only from that test's menu setups.
     */
    private final AdHandler ads = mock(AdHandler.class);
    private FenroVio game;
    private MenuScreen menu;

    @BeforeEach
    void showMenu() {
        GdxTestSupport.start();
        showMenuAfterSessions(1);
    }

    /**
     * The counter is written and flushed before the game and menu are built, so the value read for
     * the banner decision is already stored.
     */
    private void showMenuAfterSessions(int sessions) {
        onGdx(() -> {
            Gdx.app.getPreferences("fenrovio_preferences").putInteger("session_counter", sessions).flush();
            game = new FenroVio(ads);
            menu = new MenuScreen(game);
            game.setScreen(menu);
        });
    }

    /**
     * The screen being checked is read from the first stage the harness reports.
     */
    private Stage stage() {
        return stages().first();
    }

    /**
     * Matches on the exact full button text, so a changed translation or extra spacing makes this
     * return no button.
     */
    private ImageTextButton menuButton(String key) {
        return find(stage().getRoot(), ImageTextButton.class, button -> button.getText().toString().equals(text(key)));
    }

    private TextButton dialogButton(String key) {
        return find(stage().getRoot(), TextButton.class, button -> button.getText().toString().equals(text(key)));
    }

    @Test
    void menuShowsTheVersionAndItsButtons() {
        assertNotNull(findLabel(stage(), text("version") + ": " + game.getVersion()));
        for (String key : new String[]{"play", "pvp", "rules", "authors"}) {
            assertNotNull(menuButton(key), key);
        }
        // The menu is expected to hold an ImageButton; the exit test later uses the first one
        // found as the exit button.
        assertNotNull(find(stage().getRoot(), ImageButton.class, button -> true));
    }

    @Test
    void playButtonsOpenTheGameInTheirMode() {
        tap(menuButton("pvp"));
        renderUntil(game, () -> game.getScreen() instanceof GameScreen);
        // The attackers label is looked up on the third stage the harness reports, not on the
        // first.
        assertNotNull(findLabel(stages().get(2), text("attackers")));
    }

    @Test
    void rulesShowFiveTextsAndFourPicturesAndBackReturnsToTheMenu() {
        tap(menuButton("rules"));
        renderUntil(game, () -> game.getScreen() instanceof RulesScreen);

        // The rules text and pictures sit in the Table held by the screen's scroll pane.
        Table rules = (Table) find(stage().getRoot(), ScrollPane.class, pane -> true).getActor();
        for (int rule = 1; rule <= 5; rule++) {
            assertNotNull(findLabel(stage(), text("rule_" + rule)));
        }
        int pictures = 0;
        // Only direct children of that table are counted, so pictures nested deeper would not add
        // to the four.
        for (Actor child : rules.getChildren()) {
            pictures += child instanceof Image ? 1 : 0;
        }
        assertEquals(4, pictures);

        tap(find(stage().getRoot(), ImageButton.class, button -> true));
        assertSame(menu, game.getScreen());
    }

    @Test
    void authorsShowTheCreditsAndBackReturnsToTheMenu() {
        tap(menuButton("authors"));
        renderUntil(game, () -> game.getScreen() instanceof AuthorsScreen);

        for (String key : new String[]{"spaskiy", "code_design", "spaskayanv", "modeling", "spaskayaam", "testing"}) {
            assertNotNull(findLabel(stage(), text(key)), key);
        }

        tap(find(stage().getRoot(), ImageButton.class, button -> true));
        assertSame(menu, game.getScreen());
    }

    @Test
    void exitDialogCancelsOrEndsTheProgram() {
        Application application = Gdx.app;
        // Passes every call through to the real application except exit, which is stubbed so
        // confirming does not end the test run.
        Application watched = mock(Application.class, delegatesTo(application));
        doNothing().when(watched).exit();
        ImageButton exit = find(stage().getRoot(), ImageButton.class, button -> true);

        tap(exit);
        assertNotNull(findLabel(stage(), text("leave") + "?"));
        tap(dialogButton("cancel"));
        // Waits until no Dialog is left on the stage, so the next exit tap opens a new dialog
        // rather than finding the cancelled one.
        renderUntil(game, () -> find(stage().getRoot(), Dialog.class, dialog -> true) == null);

        tap(exit);
        // The application is swapped only for the confirm tap, and the finally block restores the
        // real one even if verification fails.
        Gdx.app = watched;
        try {
            tap(dialogButton("yes"));
            verify(watched).exit();
        } finally {
            Gdx.app = application;
        }
    }

    @Test
    void bannerIsAskedForAfterTheThirdSession() {
        // setUp stored a counter of 1, which must lead to showAds(false); a stored counter of 4
        // must lead to showAds(true).
        verify(ads).showAds(false);

        showMenuAfterSessions(4);
        verify(ads).showAds(true);
    }
}
