// Stand-in for the websocket channel message (com.ss.android.ugc.aweme.frontier.ws.model): the raw payload bytes.
package com.ss.android.ugc.aweme.frontier.ws.model;

public class WsChannelMsg {

    private final byte[] payload;

    public WsChannelMsg(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
