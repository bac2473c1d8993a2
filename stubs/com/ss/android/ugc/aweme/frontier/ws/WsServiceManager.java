// Stand-in for the host app's websocket channel (com.ss.android.ugc.aweme.frontier.ws), which no registry serves: keeps data listeners per service/method identifier and hands each delivered message to the matching ones.
package com.ss.android.ugc.aweme.frontier.ws;

import com.ss.android.ugc.aweme.frontier.ws.callback.WsDataReceiveListener;
import com.ss.android.ugc.aweme.frontier.ws.model.PsmIdentifier;
import com.ss.android.ugc.aweme.frontier.ws.model.WsDataHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WsServiceManager {

    private static final WsChannelBridgeService BRIDGE = new WsChannelBridgeService();

    private WsServiceManager() {
    }

    public static WsChannelBridgeService getWsChannelBridgeService() {
        return BRIDGE;
    }

    public static final class WsChannelBridgeService {
        private final Map<PsmIdentifier, List<WsDataReceiveListener>> listeners = new ConcurrentHashMap<>();

        private WsChannelBridgeService() {
        }

        public void registerDataReceiveListenerForTargetData(PsmIdentifier identifier, WsDataReceiveListener listener) {
            List<WsDataReceiveListener> list = listeners.computeIfAbsent(identifier, k -> new CopyOnWriteArrayList<>());
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        public void unregisterDataReceiveListener(PsmIdentifier identifier, WsDataReceiveListener listener) {
            List<WsDataReceiveListener> list = listeners.get(identifier);
            if (list != null) {
                list.remove(listener);
            }
        }

        /** Delivers one message to the listeners registered for its identifier. */
        public void dispatch(PsmIdentifier identifier, WsDataHolder data) {
            List<WsDataReceiveListener> list = listeners.get(identifier);
            if (list != null) {
                for (WsDataReceiveListener listener : list) {
                    listener.onReceiveMsg(data);
                }
            }
        }
    }
}
