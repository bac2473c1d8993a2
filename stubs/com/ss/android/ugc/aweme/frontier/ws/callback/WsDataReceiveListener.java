// Stand-in for the host app's websocket listener contract (com.ss.android.ugc.aweme.frontier.ws.callback).
package com.ss.android.ugc.aweme.frontier.ws.callback;

import com.ss.android.ugc.aweme.frontier.ws.model.WsDataHolder;

public interface WsDataReceiveListener {
    void onReceiveMsg(WsDataHolder data);
}
