package com.fenrovio.mspaslab.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fenrovio.mspaslab.loader.Assets;

/**
 * The frame drawn under the playing board, stretched over its own bounds.
 */
public class BoardBorder extends Actor {

    public BoardBorder(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.getInstance().getGameBoard(), getX(), getY(), getWidth(), getHeight());
    }
}
