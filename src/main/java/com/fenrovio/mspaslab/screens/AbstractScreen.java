package com.fenrovio.mspaslab.screens;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;

/**
 * A screen that is also an input processor, so it can sit in an InputMultiplexer and handle keys.
 * Every method does nothing unless a subclass overrides it.
 */
public abstract class AbstractScreen extends InputAdapter implements Screen {

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
