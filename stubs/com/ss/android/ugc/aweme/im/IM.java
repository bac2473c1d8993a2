// Stand-in for the host app's IM entry point (com.ss.android.ugc.aweme.im), which no registry serves: the light interaction manager keeps which interactions are supported (none by default) and records what was sent.
package com.ss.android.ugc.aweme.im;

import com.ss.android.ugc.aweme.im.service.service.SendLightInteractionExt;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IM {

    private static final IM INSTANCE = new IM();

    private final InteractionManager interactionManager = new InteractionManager();

    private IM() {
    }

    public static IM get() {
        return INSTANCE;
    }

    public InteractionManager getInteractionManager() {
        return interactionManager;
    }

    public static final class InteractionManager {
        private final Set<String> supported = new CopyOnWriteArraySet<>();
        private final List<SentInteraction> sent = new CopyOnWriteArrayList<>();

        /** Marks an interaction name as one the host can send. */
        public void addSupported(String name) {
            supported.add(name);
        }

        public boolean isSupport(String name) {
            return name != null && supported.contains(name);
        }

        public void sendLightInteractionMsg(String name, String toUid, SendLightInteractionExt ext) {
            sent.add(new SentInteraction(name, toUid, ext));
        }

        public List<SentInteraction> getSentInteractions() {
            return sent;
        }
    }

    public static final class SentInteraction {
        public final String name;
        public final String toUid;
        public final SendLightInteractionExt ext;

        SentInteraction(String name, String toUid, SendLightInteractionExt ext) {
            this.name = name;
            this.toUid = toUid;
            this.ext = ext;
        }
    }
}
