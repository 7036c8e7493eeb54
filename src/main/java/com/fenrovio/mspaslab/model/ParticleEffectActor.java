/*
 * Wraps a ParticleEffect so the stage updates and draws it. The effect is pinned to the
 * coordinates given at construction and emits once start is called.
 */
package com.fenrovio.mspaslab.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleEffectActor extends Actor {
    private ParticleEffect effect;
    /**
     * These are separate from the actor's own position, so moving the actor leaves the effect
     * where it is.
     */
    private float x;
    private float y;

    public ParticleEffectActor(ParticleEffect effect, float x, float y) {
        this.effect = effect;
        this.x = x;
        this.y = y;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(x, y);
        effect.update(delta);
    }

    public void start() {
        effect.start();
    }
}
