/*
 * Contract for a view: per-frame rendering, resizing and disposal.
 */
package com.fenrovio.mspaslab.view;

public interface Renderer {
    void render(float delta);
    void setSize (int w, int h);
    void dispose();
}
