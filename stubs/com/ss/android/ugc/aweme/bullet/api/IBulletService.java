// Stand-in for the host app's Bullet service (com.ss.android.ugc.aweme.bullet.api), which no registry serves.
package com.ss.android.ugc.aweme.bullet.api;

public interface IBulletService {
    void executePreloadTask();
}
