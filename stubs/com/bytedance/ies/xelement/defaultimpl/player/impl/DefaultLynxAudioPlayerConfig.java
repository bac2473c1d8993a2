// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the audio player's settings; keeps the playable transformer.
package com.bytedance.ies.xelement.defaultimpl.player.impl;

public class DefaultLynxAudioPlayerConfig {
    private ResourceLoaderPlayableTransformer transformer;

    public void setTransformer(ResourceLoaderPlayableTransformer transformer) {
        this.transformer = transformer;
    }
}
