package com.fenrovio.mspaslab;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.fenrovio.mspaslab.loader.Assets;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * One headless libGDX application for the whole test run, with a mocked GL, a WIDTH x HEIGHT
 * screen, a fixed 1/60 s frame time and an input that keeps its processor. Whatever touches
 * libGDX runs on the application's thread through onGdx; the game's Timer tasks run there too.
 */
public final class GdxTestSupport {

    private static boolean started;

    private GdxTestSupport() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int parameter = invocation.getArgument(1);
                boolean counted = parameter == GL20.GL_ACTIVE_UNIFORMS || parameter == GL20.GL_ACTIVE_ATTRIBUTES;
                ((IntBuffer) invocation.getArgument(2)).put(0, counted ? 0 : 1);
                return null;
            }
            return invocation.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(invocation);
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Runs posted work within a millisecond, so frames are not held to 60 a second.
        config.updatesPerSecond = 1000;
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return Constants.WIDTH;
            }

            @Override
            public int getHeight() {
                return Constants.HEIGHT;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        onGdx(() -> {
            Assets.getInstance().loadGame();
            Assets.getInstance().getMainAssetManager().finishLoading();
            Assets.getInstance().configureGameAssets();
        });
        started = true;
    }

    public static <T> T onGdx(Callable<T> action) {
        FutureTask<T> task = new FutureTask<>(action);
        Gdx.app.postRunnable(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void onGdx(Runnable action) {
        onGdx(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Renders the game frame by frame until the condition holds, waiting in real time between
     * frames so that Timer tasks come due.
     */
    public static void renderUntil(Game game, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!onGdx(() -> {
            game.render();
            return condition.getAsBoolean();
        })) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Touches the centre of the actor on the screen and lets go, through the current input
     * processor. The stage is drawn first, as it is before a user sees it, so its layout is done.
     */
    public static void tap(Actor actor) {
        onGdx(() -> {
            actor.getStage().draw();
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            actor.getStage().stageToScreenCoordinates(point);
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        });
    }

    /**
     * The stages that take input now, in the order the screen added them.
     */
    public static Array<Stage> stages() {
        Array<Stage> stages = new Array<>();
        InputProcessor processor = Gdx.input.getInputProcessor();
        Array<InputProcessor> processors = processor instanceof InputMultiplexer
                ? ((InputMultiplexer) processor).getProcessors() : Array.with(processor);
        for (InputProcessor each : processors) {
            if (each instanceof Stage) {
                stages.add((Stage) each);
            }
        }
        return stages;
    }

    public static <T extends Actor> T find(Group root, Class<T> type, Predicate<T> matches) {
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child) && matches.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Label findLabel(Stage stage, String text) {
        return find(stage.getRoot(), Label.class, label -> label.getText().toString().equals(text));
    }

    public static String text(String key) {
        return Assets.getInstance().getLocalizationStrings().get(key);
    }
}
