/*
 * A large, faint, rotated texture that drifts across the screen as a background decoration. The
 * constructor picks a random size, start position, rotation and first target. act() moves it
 * toward that target at a fixed speed and picks a new target once it is close, and draw() renders
 * it in near-transparent black.
 */
package com.fenrovio.mspaslab.screens.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.loader.Assets;

public class Circle extends Actor {

    /**
     * Distance on each axis below which the circle counts as arrived and picks a new target.
     */
    private static final int precision = 5;
    private Assets assets = Assets.getInstance();

    private float x;
    private float y;
    private float targetX;
    private float targetY;

    private int size;
    private float speed;
    private float center;
    private float rotate;

    private TextureRegion textureRegion;

    public Circle() {
        super();

        size = MathUtils.random((Constants.HEIGHT / 4), (Constants.HEIGHT / 3));
        x = MathUtils.random(-size, Constants.WIDTH);
        y = MathUtils.random(-size, Constants.HEIGHT);
        speed = Constants.HEIGHT / 80;
        center = size / 2;
        textureRegion = assets.getWhiteMen();
        rotate = MathUtils.random(0, 360);

        generateTargetCoords();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(0, 0, 0, 0.07f);
        // The origin at half the size makes the rotation turn about the texture's middle.
        batch.draw(textureRegion, x, y, center, center, size, size, 1, 1, rotate);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The arguments are (dx, dy), not the usual (dy, dx), so the angle is measured from the y
        // axis and sin drives x below. For example, a target straight to the right gives dx>0 and
        // dy=0, so the angle is π/2, sin is 1 and cos is 0.
        double angle = Math.atan2(targetX - x , targetY - y);

        x += speed * delta * Math.sin(angle);
        y += speed * delta * Math.cos(angle);

        if(Math.abs(x - targetX) < precision && Math.abs(y - targetY) < precision) {
            generateTargetCoords();
        }
    }

    void generateTargetCoords() {
        // The range starts at -size, so the circle can drift off the left and bottom edges by up
        // to its own size.
        targetX = MathUtils.random(-size, Constants.WIDTH);
        targetY = MathUtils.random(-size, Constants.HEIGHT);
    }
}
