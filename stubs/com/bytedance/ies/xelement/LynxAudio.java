// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the audio component, a plain View that plays nothing; keeps the player config it is given.
package com.bytedance.ies.xelement;

import android.content.Context;
import android.view.View;

import com.bytedance.ies.xelement.defaultimpl.player.impl.DefaultLynxAudioPlayerConfig;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxAudio extends LynxUI<View> {
    private DefaultLynxAudioPlayerConfig playerConfig;

    public LynxAudio(LynxContext context) {
        super(context);
    }

    public void setPlayerConfig(DefaultLynxAudioPlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    @Override
    protected View createView(Context context) {
        return new View(context);
    }
}
