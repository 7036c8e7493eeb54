/*
 * Contract for a timed transition that draws old and new screen textures according to progress.
 */
package com.fenrovio.mspaslab.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ScreenTransition {
    float getDuration();

    void render(SpriteBatch batch, Texture oldScreenContent, Texture newScreenContent, float progress);
}
