// Stand-in for the host's live SDK service (com.bytedance.android.livesdkapi), which no registry serves: the live room actions the plug-in asks for.
package com.bytedance.android.livesdkapi.service;

public interface ILiveService {
    void muteLivePlayer();

    void closeRoom(String source);
}
