// Stand-in for the host app's websocket data wrapper (com.ss.android.ugc.aweme.frontier.ws.model): holds one received channel message.
package com.ss.android.ugc.aweme.frontier.ws.model;

public class WsDataHolder {

    private final WsChannelMsg wsChannelMsg;

    public WsDataHolder(WsChannelMsg wsChannelMsg) {
        this.wsChannelMsg = wsChannelMsg;
    }

    public WsChannelMsg getWsChannelMsg() {
        return wsChannelMsg;
    }
}
