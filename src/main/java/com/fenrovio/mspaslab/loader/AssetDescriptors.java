/*
 * Pairs each fire particle-effect path from Assets with the ParticleEffect type, so one typed
 * descriptor serves both to queue an effect and to fetch it from the asset manager.
 */
package com.fenrovio.mspaslab.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class AssetDescriptors {

    public static final AssetDescriptor<ParticleEffect> RED_FIRE =
            new AssetDescriptor<ParticleEffect>(Assets.RED_FIRE_EFFECT,ParticleEffect.class);
    public static final AssetDescriptor<ParticleEffect> BLUE_FIRE =
            new AssetDescriptor<ParticleEffect>(Assets.BLUE_FIRE_EFFECT,ParticleEffect.class);
}
