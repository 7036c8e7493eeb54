/*
 * Draws one 1×1 board cell whose look depends on two public flags that Board clears on reset.
 */
package com.fenrovio.mspaslab.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fenrovio.mspaslab.loader.Assets;

public class Tile extends Actor {
    /**
     * Highlight takes priority: a highlighted tile draws only the highlight texture, so isSelected
     * has no visible effect until isHighlighted is cleared.
     */
    public boolean isHighlighted;
    public boolean isSelected;
    private final TextureRegion textureRegion;
    private TextureRegion highlightedSelectedTextureRegion;
    private TextureRegion highlightedTextureRegion;

    public Tile(int x, int y) {
        // Grid coordinates double as the actor position, since each board cell is one unit wide.
        setBounds(x, y, 1,1);
        textureRegion = Assets.getInstance().getTileRegion();
        highlightedTextureRegion = Assets.getInstance().getTileSelectedRegion();
        highlightedSelectedTextureRegion = Assets.getInstance().getMainSelectedTile();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (isHighlighted) {
            batch.draw(highlightedTextureRegion, getX(), getY(), 1, 1);
        } else {
            batch.draw(textureRegion, getX(), getY(), 1, 1);
            if (isSelected) {
                // The selection texture is drawn over the base tile.
                batch.draw(highlightedSelectedTextureRegion, getX(), getY(), 1, 1);
            }
        }
    }
}
